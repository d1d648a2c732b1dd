/*
 * Turns a list of Voc entries into list rows, each showing an image, the word, a "new" badge and a
 * like heart. Images are read from an images folder under TrungstormsixHelper.getFileDir; when
 * none is on disk, Ion shows the remote image, and its callback downloads the same image again to
 * the local path, so later rows load from disk. Clicking the heart flips the entry's like flag,
 * stores it through the LessonDataSource opened in the constructor, and may call syncLike. The
 * constructor creates and opens that data source once, and every row uses it.
 */
package com.peltenor.dailyvoc.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;
import com.peltenor.dailyvoc.ListVocabulariesActivity;
import com.peltenor.dailyvoc.R;
import com.peltenor.dailyvoc.helper.CommonHelper;
import com.peltenor.dailyvoc.helper.TrungstormsixHelper;
import com.peltenor.dailyvoc.model.Voc;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CustomListAdapter extends BaseAdapter {
	private Activity activity;
	private LayoutInflater inflater;
	private ArrayList<Voc> vocs;
	ImageView like;
	LessonDataSource datasource;

	public CustomListAdapter(Activity activity,
			ArrayList<Voc> vocs) {
		this.activity = activity;
		this.vocs = vocs;
		try {
			datasource = new LessonDataSource(activity);
			datasource.createDatabase();
			datasource.open();
		} catch (Exception e) {

		}
	}

	public int getCount() {
		return vocs.size();
	}

	public Object getItem(int location) {
		return vocs.get(location);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (inflater == null)
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (convertView == null)
			convertView = inflater.inflate(R.layout.list_group, null);
		ImageView imgIntro = (ImageView) convertView.findViewById(R.id.imgIntro);	
		// A 3-degree turn about the view's centre, used for both the load animation and the
		// fade-in animation.
		RotateAnimation anim = new RotateAnimation(0.0f, 3.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		String pathImageDir = TrungstormsixHelper.getFileDir(activity) + "/images/";
		File dirImage = new File(pathImageDir);
		// Creates the folder so the later download has a directory to write into.
		if(!dirImage.exists()) {
			dirImage.mkdirs();
		}
		// The local name drops "new/", so "new/cat.jpg" is stored as "images/cat.jpg", while the
		// remote request below keeps the full "new/cat.jpg".
		String filenameImage = vocs.get(position).getImage().replace("new/", "");
		String fullPathImage = TrungstormsixHelper.getFileDir(activity) + "/images/" + filenameImage;
		File file = new File(fullPathImage);
		Bitmap bitmap = null;
		// The loading icon is set first so that a recycled row does not keep showing the previous
		// word's picture.
		imgIntro.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_loading));
		try {
			if(file.exists()) {
				try {
					BitmapFactory.Options options = new BitmapFactory.Options();
		            // Tell to gc that whether it needs free memory, the Bitmap can be cleared
		            options.inPurgeable = true;
		            FileInputStream in = new FileInputStream(file);
		            bitmap = BitmapFactory.decodeStream(in, null, options);
		            in.close();
		            // A file that does not decode is deleted, so file.exists() becomes false and
		            // the remote branch below runs in this same call.
		            if(bitmap == null) file.delete();
		            else imgIntro.setImageBitmap(bitmap);
				} catch (IOException e) {
		            e.printStackTrace();
		        } catch (OutOfMemoryError e) {
		            bitmap.recycle();
		        }
			}
			
			// Reached when there was no local file, or when the local file was just deleted as
			// unreadable.
			if(bitmap == null && !file.exists()) {
				// show the remote image, then save a local copy of it
				Ion.with(activity)
		        .load("http://api.vocab-images.example/image/picvoc/" + vocs.get(position).getImage())
		        .withBitmap()
		        .placeholder(R.drawable.ic_loading)
		        .error(R.drawable.ic_no_wifi)
		        .animateLoad(anim)
		        .animateIn(anim)
		        .intoImageView(imgIntro)
		        .setCallback(new FutureCallback<ImageView>() {
		        	@Override
		        	public void onCompleted(Exception e, ImageView result) {
		        		// The path is recomputed from position inside the callback because the
		        		// outer locals are not final.
		        		String filenameImage = vocs.get(position).getImage().replace("new/", "");
		        		String fullPathImage = TrungstormsixHelper.getFileDir(activity) + "/images/" + filenameImage;
		        		// A second request fetches the same image and writes it to disk; its
		        		// completion handler ignores the result.
		        		Ion.with(activity)
		        		.load("http://api.vocab-images.example/image/picvoc/" + vocs.get(position).getImage())
		        		.write(new File(fullPathImage))
		        		.setCallback(new FutureCallback<File>() {
		        			
		        			@Override
		        			public void onCompleted(Exception e, File file) {
		        			}
		        		});
		        	}
				});
			}
		} catch (Exception e) {
		}

		TextView enWord = (TextView) convertView.findViewById(R.id.lblListHeader);
		enWord.setText(Html.fromHtml(CommonHelper.firstUpperCase(vocs.get(position).getEn())));
		
		TextView isNew = (TextView) convertView.findViewById(R.id.isNew);
		// A reused row's badge is hidden first, so a word with no or no readable update date shows none.
		isNew.setVisibility(View.GONE);
		try {
			if(vocs.get(position).getUpdated() != null) {
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date dateTime = format.parse(vocs.get(position).getUpdated());
	            // Shown only when updated is strictly after newDate; a value not matching the
	            // pattern throws ParseException and leaves the badge hidden.
	            if(dateTime.after(ListVocabulariesActivity.newDate)) isNew.setVisibility(View.VISIBLE);
	            else isNew.setVisibility(View.GONE);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		} catch(NullPointerException e2) {
			isNew.setVisibility(View.GONE);
		}
		
		// The like field is overwritten for every row, so the listener uses v, the clicked view,
		// to update the right icon.
		like = (ImageView) convertView.findViewById(R.id.like);
		setImage(like, vocs.get(position).getLike());
		like.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// Toggles the flag in the in-memory list first, so the database write and the icon
				// both use the new value.
				vocs.get(position).setLike(vocs.get(position).getLike() == true ? false : true);
				datasource.updateLike(vocs.get(position).getId(), vocs.get(position).getLike());
				setImage((ImageView) v, vocs.get(position).getLike());
				// Syncing happens only when a word becomes liked and is not yet synced, and only
				// with a connection; unliking is stored locally only.
				if(vocs.get(position).getLike() == true && !vocs.get(position).getIsSync()) {
					 TrungstormsixHelper cm = new TrungstormsixHelper(activity);
					 if(cm.isInternetConnected()) {
						 TrungstormsixHelper.syncLike(activity, vocs.get(position).getId(), 1, datasource);
					 }
				}
			}
		});
		return convertView;
	}

	/**
	 * Draws a 35dp heart: faw_heart in red when liked, otherwise faw_heart2 in white.
	 */
	private void setImage (ImageView image, boolean isLike) {
		IconicsDrawable iicon = new IconicsDrawable(activity).sizeDp(35);
		if(isLike) {
			image.setImageDrawable(iicon.icon(FontAwesome.Icon.faw_heart).color(Color.RED));
		} else {
			image.setImageDrawable(iicon.icon(FontAwesome.Icon.faw_heart2).color(Color.WHITE));
		}
	}
}
