/*
 * Pulls new vocabulary from a remote server into a local lesson database every few minutes. At 7,
 * 11 and 20 o'clock, when no activity is visible, it posts a notification quizzing the user on a
 * random word from the chosen category. onStartCommand opens the database and starts a timer whose
 * task calls syncLessons and then the hour check; a "noted" preference limits each of those hours
 * to one notification. syncLessons sends the newest stored updated value, writes each returned
 * category and word through the data source, fetches missing images, and adjusts delay_min by the
 * size of the reply.
 */
package com.peltenor.dailyvoc.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.peltenor.dailyvoc.MyApp;
import com.peltenor.dailyvoc.R;
import com.peltenor.dailyvoc.VocDetailActivity;
import com.peltenor.dailyvoc.adapter.LessonDataSource;
import com.peltenor.dailyvoc.helper.CommonHelper;
import com.peltenor.dailyvoc.helper.TrungstormsixHelper;
import com.peltenor.dailyvoc.model.Voc;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VocabularyNotificationService extends Service {

	NotificationManager mNotificationManager;
	ArrayList<Voc> vocs;
	CommonHelper myhelper;
	boolean isNoted = false;
	String maxDate;
	/**
	 * Static, so every instance in the process shares it; onStartCommand and openNotification each
	 * replace it with a freshly opened data source.
	 */
	public static LessonDataSource datasource;
	/**
	 * Timer period in minutes. syncLessons lowers it by 1 when rows arrive and raises it by 2 when
	 * none do, never below 3. It grows only while under 50, so it can reach 51 (49 + 2). Example:
	 * 5 followed by three non-empty replies gives 4, 3, 3.
	 */
	int delay_min = 5;
	Timer timer;

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		myhelper = new CommonHelper(this);
		// Any setup failure is swallowed, so the service continues with whatever datasource was
		// assigned.
		try {
			datasource = new LessonDataSource(this);
			datasource.createDatabase();
			datasource.open();
		} catch (Exception e) {
		}
		// one timer at a time: a new start replaces the running one
		if (timer != null) timer.cancel();
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// The sync runs on every tick, even while an activity is visible; only the
				// notification step is skipped.
				syncLessons();
				if (MyApp.isActivityVisible()) return;
				Calendar cal = Calendar.getInstance();
				if (myhelper == null) {
					myhelper = new CommonHelper(VocabularyNotificationService.this);
				}
				int hour = cal.get(Calendar.HOUR_OF_DAY);
				// The task runs many times within each listed hour. Setting "noted" to 1 after the
				// first notification blocks repeats, and any tick outside those hours resets it to
				// 0. Example: 7:02 posts and sets 1, 7:07 skips, 8:00 resets, 11:01 posts again.
				if (hour == 7 || hour == 11 || hour == 20) {
					int noted = myhelper.getIntPref("noted", 0);
					if (noted == 0) {
						openNotification();
						myhelper.setIntPref("noted", 1);
					}
				} else {
					myhelper.setIntPref("noted", 0);
				}
			}
		}, 1000, 1000 * 60 * delay_min);
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (timer != null) timer.cancel();
		if (mNotificationManager != null) {
			mNotificationManager.cancel(1);
		}
	}

	public void openNotification() {
		myhelper = new CommonHelper(this);
		try {
			datasource = new LessonDataSource(this);
			datasource.createDatabase();
			datasource.open();
		} catch (Exception e) {
		}

		// getLongPref returns 0 when no category was stored, and that case falls back to category
		// 19.
		long catId = getLongPref("catId");
		if (catId == 0) {
			catId = 19;
		}
		vocs = datasource.getAllVocsByCat((int) catId);
		Random rand = new Random();
		// An empty category triggers a sync instead of a notification, so a later tick can notify
		// once words exist.
		if (vocs.size() <= 0) {
			syncLessons();
			return;
		}
		// index lies in 0..size-1 and is passed as "position" along with the category, word and
		// id, so the detail activity can locate the entry.
		int index = rand.nextInt(vocs.size());
		Voc voc = vocs.get(index);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
		mBuilder.setTicker("Time to learn - " + voc.getEn() + "!!!");
		mBuilder.setContentTitle("Remember '" + voc.getEn() + "' mean?");
		mBuilder.setContentText("Click here to learn!");
		Intent resultIntent = new Intent(this, VocDetailActivity.class);
		resultIntent.putExtra("position", index);
		resultIntent.putExtra("cat_id", catId);
		resultIntent.putExtra("notification", true);
		resultIntent.putExtra("word", voc.getEn());
		resultIntent.putExtra("id", String.valueOf(voc.getId()));

		// The stack builder object will contain an artificial back stack for
		// the
		// started Activity.
		// This ensures that navigating backward from the Activity leads out of
		// your app to the Home screen.
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
		// Adds the back stack for the Intent (but not the Intent itself)
		Intent parentIntent = new Intent(this, VocDetailActivity.class);
		stackBuilder.addParentStack(VocDetailActivity.class);
		// Adds the Intent that starts the Activity to the top of the stack
		stackBuilder.addNextIntent(resultIntent);
		// With request code 0 and FLAG_UPDATE_CURRENT, each new notification reuses one
		// PendingIntent and overwrites its extras with the latest word.
		PendingIntent resultPendingIntent =
				stackBuilder.getPendingIntent(
						0,
						PendingIntent.FLAG_UPDATE_CURRENT
				);
		mBuilder.setContentIntent(resultPendingIntent);
		mBuilder.setAutoCancel(true);
		mNotificationManager =
				(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Before Lollipop the launcher image serves as the small icon; from Lollipop on a
		// dedicated notification icon is used, with the launcher image as the large icon plus an
		// accent color.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			mBuilder.setSmallIcon(R.mipmap.ic_launcher);
		} else {
			mBuilder.setSmallIcon(R.drawable.ic_notification);
			mBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(),
					R.mipmap.ic_launcher));
			mBuilder.setColor(0x0daaaa);
		}
		// Fixed id 1, so a new notification replaces the previous one, and onDestroy cancels it by
		// the same id.
		mNotificationManager.notify(1, mBuilder.build());
		isNoted = true;
	}

	// region sync lessons with list categories
	private void syncLessons() {
		// With no connection nothing is requested and delay_min stays unchanged.
		if (!TrungstormsixHelper.isInternetConnected(this)) {
			return;
		}
		// The largest stored updated value goes out as the "updated" parameter of a getLatestVocs
		// request.
		String maxDate = datasource.getMaxDate();
		Ion.with(this)
				.load("http://vocab-server.example/apipicvoc")
				.setBodyParameter("type", "getLatestVocs")
				.setBodyParameter("updated", maxDate)
				.asString()
				.setCallback(new FutureCallback<String>() {
					@Override
					public void onCompleted(Exception e, String result) {
						// Any parsing or database exception stops the loop at that row; rows
						// already written stay written and delay_min is not adjusted.
						try {
							JSONArray jsonArray = new JSONArray(result);
							int lent = jsonArray.length();
							for (int i = 0; i < lent; i++) {
								JSONObject jsonObject = jsonArray.getJSONObject(i);
								int vocId = jsonObject.getInt("voc_id");
								String image = jsonObject.getString("image");
								String en_us = jsonObject.getString("en_us");
								String en_us_mean = jsonObject.getString("en_us_mean");
								String en_us_ex = jsonObject.getString("en_us_ex");
								String en_us_audio = jsonObject.getString("en_us_audio");
								String en_us_type = jsonObject.getString("en_us_type");
								String en_us_pr = jsonObject.getString("en_us_pr");
								String updated = jsonObject.getString("updated");
								int status = jsonObject.getInt("status");
								int catId = jsonObject.getInt("cat_id");
								int parentId = jsonObject.getInt("parent_id");
								String title = jsonObject.getString("title");
								String description = jsonObject.getString("description");

								// Each row carries both its category and its word; the category is
								// written first, then the word with that catId.
								datasource.updateCat(catId, title, description, parentId);
								datasource.updateVoc(vocId, image, en_us, en_us_mean,
										en_us_ex, status,
										updated, en_us_audio, en_us_type,
										en_us_pr, catId);
								_getImage(image);
							}
							// A non-empty reply shortens the period by one minute, while an empty
							// one lengthens it by two.
							if (lent > 0) {
								delay_min--;
							} else if(delay_min < 50) {
								delay_min += 2;
							}
							delay_min = Math.max(delay_min, 3);
						} catch (JSONException e1) {
							e1.printStackTrace();
						} catch (Exception e2) {
						}
					}
				});
	}
	// endregion

	// region _getImage
	private void _getImage(String image) {
		// Images are stored under the app file directory in an images folder, which is created on
		// first use.
		String filePath = TrungstormsixHelper.getFileDir(this) + "/images/";
		File mediaStorageDir = new File(filePath);
		if (!mediaStorageDir.exists()) {
			mediaStorageDir.mkdirs();
		}
		// Every occurrence of "new/" is removed from the local file name, while the URL keeps the
		// full value: "new/cat.jpg" is saved as cat.jpg but fetched from .../picvoc/new/cat.jpg.
		String image_name = image.replace("new/", "");
		String imagePath = filePath + image_name;
		File file_img = new File(imagePath);
		// Names that resolve outside the images folder, for example through "..", are skipped.
		if (!isInsideDir(mediaStorageDir, file_img)) {
			return;
		}
		// Existing files are never fetched again, so a changed image under the same name is not
		// refreshed.
		if (file_img.exists() == false) {
			Ion.with(this)
					.load("http://api.vocab-server.example/image/picvoc/" + image)
					.write(new File(imagePath));
		}
	}

	private boolean isInsideDir(File dir, File file) {
		try {
			// Appending the separator keeps a sibling such as images2 from matching the prefix
			// images.
			String dirPath = dir.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(dirPath);
		} catch (IOException e) {
			// A path that cannot be resolved counts as outside the folder.
			return false;
		}
	}
	// endregion

	public Long getLongPref(String key) {
		String pkgName = getPackageName();
		SharedPreferences settings = getSharedPreferences(pkgName, MODE_PRIVATE);
		// Returns 0 when the key is absent, which openNotification turns into category 19.
		return settings.getLong(key, 0);
	}
}
