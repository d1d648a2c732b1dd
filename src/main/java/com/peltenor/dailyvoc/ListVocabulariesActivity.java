/*
 * Runs the vocabulary app's main screen: a navigation drawer with a favorites row, a new-words row
 * and one row per category from the local lesson database, and the chosen row's content shown as a
 * fragment in the frame container. onCreate opens the static datasource and helper, builds the
 * drawer rows, shows or restores the current category, then fetches ad settings and newer
 * vocabulary from the server in the background and merges them into the database. Banner and
 * interstitial ads appear on random schedules governed by preferences. displayView, onBackPressed,
 * startTest and the saved-state bundle all pass the category id through current_cat, and finish
 * closes the shared datasource.
 */
package com.peltenor.dailyvoc;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.koushikdutta.ion.builder.Builders;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;
import com.ocoder.dictionarylibrary.DictionaryDialogGlobe;
import com.peltenor.dailyvoc.adapter.LessonDataSource;
import com.peltenor.dailyvoc.adapter.NavDrawerListAdapter;
import com.peltenor.dailyvoc.helper.AppConfig;
import com.peltenor.dailyvoc.helper.CommonHelper;
import com.peltenor.dailyvoc.helper.SyncServer;
import com.peltenor.dailyvoc.helper.TrungstormsixHelper;
import com.peltenor.dailyvoc.model.NavDrawerItem;
import com.peltenor.dailyvoc.model.TypeData;
import com.peltenor.dailyvoc.service.VocabularyNotificationService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListVocabulariesActivity extends BaseActivity implements InterstitialAdListener {
	/**
	 * Public static so code outside the activity can reach the database opened in onCreate; finish
	 * closes it.
	 */
	public static LessonDataSource datasource;
	private TypedArray navMenuIcons;
	private LinearLayout adLayout;
	protected AdRequest adRequest;
	/**
	 * Static preference and connectivity helper, created in onCreate and created again in onResume
	 * if it has been cleared.
	 */
	public static TrungstormsixHelper helper;
	private ActionBar ab;
	SyncServer sync;
	private AdView adView;
	private com.facebook.ads.AdView adViewFace;

	CommonHelper myhelper;
	private CharSequence mTitle;
	/**
	 * Parsed from datasource.getNewDate() in onCreate and parsed again after a sync brings in at
	 * least one row.
	 */
	public static Date newDate;
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	// nav drawer title
	private CharSequence mDrawerTitle;
	private Toolbar toolbar;
	// slide menu items
	private NavDrawerListAdapter adapter;
	ArrayList<TypeData> types;
	private ArrayList<NavDrawerItem> navDrawerItems;
	/**
	 * Set by displayView or from the saved bundle, and read by onSaveInstanceState, onBackPressed
	 * and startTest; only its id is used.
	 */
	private TypeData current_cat = null;
	/**
	 * Set true by onBackPressed when back is pressed while the drawer is already open over a home
	 * or list fragment; onInterstitialDismissed finishes the activity when it is true.
	 */
	public Boolean is_last = false;
	private InterstitialAd interstitialAd;
	public int cl_count = 0;
	/**
	 * While above zero, every setTitle call reloads the AdMob banner; a successful banner load
	 * resets it to 0.
	 */
	public int is_adblock = 0;
	DictionaryDialogGlobe dicDialog;

	private void onConfigActionBar() {
		ab = getSupportActionBar();
	}

	/**
	 * The word goes to the dictionary dialog and a preference records that a lookup happened; with
	 * popups enabled, nextInt(100) < 30 matches 30 of the 100 values 0–99, so about 30% of lookups
	 * also load the dictionary interstitial.
	 */
	public void translateWord(String key) {
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		dicDialog.translate(key);
		helper.setBoolPref("remind_lookup", true);
		if (helper.isShowPopup()) {
			Random r = new Random();
			if (r.nextInt(100) < 30) {
				loadInterstitialAdDic();
			}

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Preference and ad setup run before super.onCreate; any exception here is swallowed so
		// the screen still builds.
		try {
			helper = new TrungstormsixHelper(this);
			// On first run lastclickad is 0, so it is set two minutes (120000 ms) ahead.
			if (helper.getLongPref("lastclickad") == 0) {
				helper.setLongPref("lastclickad", System.currentTimeMillis() + 120000);
			}
			if (helper.isShowPopup() && helper.getLongPref("lastclickad") != 0) {
				int adrate = helper.getIntPref("adrate_percental", AppConfig.adratePercental);
				adrate = adrate - 5;
				Random r = new Random();
				// The stored rate loses 5 and then 8 more, so a rate of 50 gives nextInt(100) <=
				// 37, which matches 38 of 100 values; a hit loads an interstitial and pushes
				// lastclickad 15 s ahead.
				if (r.nextInt(100) <= adrate - 8) {
					loadInterstitialAd();
					helper.setLongPref("lastclickad", System.currentTimeMillis() + 15000);
				}
			}
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} catch (Exception e) {
		}
		super.onCreate(savedInstanceState);
		analytics = MyApp.analytics();
		setContentView(R.layout.activity_list_vocabulary);
		toolbar = (Toolbar) findViewById(R.id.tool_bar);
		setSupportActionBar(toolbar);
		onConfigActionBar();

		myhelper = new CommonHelper(this);
		try {
			datasource = new LessonDataSource(this);
			datasource.createDatabase();
			datasource.open();
		} catch (Exception e) {

		}
		try {
			// A ParseException is only printed, so newDate keeps whatever value the static field
			// already held.
			newDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(datasource.getNewDate());
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// Config for navigation bar
		mTitle = mDrawerTitle = getTitle();
		// load slide menu items
		String[] navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
		// nav drawer icons from resources
		navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.list_slidermenu);
		navDrawerItems = new ArrayList<NavDrawerItem>();

		// Rows are tagged 0 for favorites, 1 for new words and 2 upward for categories, so a
		// category's row position equals its index in types plus 2, which displayView relies on;
		// types [A, B] gives rows Favorite, New, A at 2, B at 3.
		types = datasource.getAllTypes();

		//add favorite
		navDrawerItems.add(new NavDrawerItem("Favorite Vocabularies", R.drawable.ic_action_favorite, false, Integer.toString(0)));
		
		//Add types
		navDrawerItems.add(new NavDrawerItem("New Vocabularies", R.drawable.ic_new, false, Integer.toString(1)));
		if (types.size() > 0) {
			int id = 2;
			for (TypeData type : types) {
				String title = type.getTitle();
				navDrawerItems.add(new NavDrawerItem(title, R.drawable.ic_folder, false, Integer.toString(id)));
				id++;
			}
		}

	
		// Recycle the typed array
		navMenuIcons.recycle();

		mDrawerList.setOnItemClickListener(new SlideMenuClickListener());
		// setupping adapter
		adapter = new NavDrawerListAdapter(getApplicationContext(), navDrawerItems);
		mDrawerList.setAdapter(adapter);
		ab.setDisplayHomeAsUpEnabled(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			try {
				ab.setHomeButtonEnabled(true);
			} catch (Exception e) {
			}
		}
		// When the drawer opens, the current title is saved and replaced by the drawer title, and
		// closing the drawer restores it; invalidateOptionsMenu makes the menu get prepared again
		// each time.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.drawer_open, R.string.app_name) {
			public void onDrawerClosed(View view) {
				ab.setTitle(mTitle);
				// calling onPrepareOptionsMenu() to show action bar icons
				invalidateOptionsMenu();
			}

			public void onDrawerOpened(View drawerView) {
				mTitle = ab.getTitle();
				ab.setTitle(mDrawerTitle);
				// calling onPrepareOptionsMenu() to hide action bar icons
				invalidateOptionsMenu();
				super.onDrawerOpened(drawerView);
			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				// Passing 0 instead of the real offset keeps the toggle icon from animating while
				// the drawer slides.
				super.onDrawerSlide(drawerView, 0f);
			}
		};
		mDrawerLayout.setDrawerListener(mDrawerToggle);

		ab.setDisplayHomeAsUpEnabled(true);
		ab.setHomeButtonEnabled(true);

		// Both banner views are built here but left unattached; loadBanner decides which one goes
		// into the layout.
		if (!AppConfig.isPro) {
			adLayout = (LinearLayout) findViewById(R.id.adView);
			adView = new AdView(this);
			adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice("ACC8856B7BC8CE4ACF0CFAAC37F1A3CF").build();

			adLayout.setVisibility(View.VISIBLE);
			adView.setAdSize(AdSize.SMART_BANNER);
			adView.setAdUnitId("YOUR_ADMOB_BANNER_UNIT_ID");
			adViewFace = new com.facebook.ads.AdView(this, "YOUR_FACEBOOK_BANNER_PLACEMENT_ID", com.facebook.ads.AdSize.BANNER_HEIGHT_50);
		}

		try {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} catch (Exception e) {
		}
		try {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);

		} catch (Exception e) {
		}

		if (helper.isInternetConnected()) {
			_getPromoteApps();
		}
		// The default 2 is the first category row.
		int catPos = helper.getIntPref("cat_pos", 2);
		// After recreation the fragment manager restores the previous fragment, so a new one is
		// shown only on first creation; the row's catID comes back from the saved state.
		if (savedInstanceState == null) {
			// on first creation show the last selected category
			displayView(catPos);
		} else {
			current_cat = new TypeData();
			current_cat.setId(savedInstanceState.getLong("catID"));
		}
		mDrawerLayout.openDrawer(mDrawerList);
		initTextToSpeech();
		syncDialogs();
		// The notification service is started only when it is not already running.
		if (!isMyServiceRunning(VocabularyNotificationService.class)) {
			startService(new Intent(this, VocabularyNotificationService.class));
		}
	}

	private void initTextToSpeech() {
		dicDialog = new DictionaryDialogGlobe(this);
	}

	/**
	 * Sends an asynchronous GET. A null result ends the callback. On HTTP 200 the raw body is
	 * stored and the last object of the JSON array supplies the ad settings; an empty array makes
	 * getJSONObject(-1) throw JSONException, which is printed.
	 */
	private void _getPromoteApps() {
		String url = "http://api.example/promote/v1" + "?package=" + getPackageName();
		Builders.Any.B ion = Ion.with(this).load(url);
		ion.asString().withResponse().setCallback(new FutureCallback<Response<String>>() {
			@Override
			public void onCompleted(Exception e, Response<String> result) {
				if (result == null) {
					return;
				}
				if (result.getHeaders().code() == 200) {
					helper.setPrefString("promote", result.getResult());
					String jsonResponse = result.getResult();
					JSONArray array;
					try {
						JSONObject obj;
						array = new JSONArray(jsonResponse);
						obj = array.getJSONObject(array.length() - 1);
						helper.setIntPref("adrate", obj.getInt("adrate"));
						// The percentage never drops below the app default: a server rate of 20
						// against a default of 40 stores 40.
						helper.setIntPref("adrate_percental", Math.max((obj.getInt("adrate")), AppConfig.adratePercental));
						// key_startapp is stored and copied into AppConfig only when the server
						// sends a non-empty value.
						if (!obj.getString("key_startapp").isEmpty()) {
							helper.setPrefString("key_startapp", obj.getString("key_startapp"));
							AppConfig.KEY_STARTAPP = obj.getString("key_startapp");
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}

				}
			}
		});
	}

	/**
	 * Alternates between the two banner networks. clicked is read before the increment, so clicked
	 * = 1 gives 1 % 2 == 1 and the AdMob view, leaves clicked at 2, and the next call shows the
	 * other network's view. removeAllViews stops the previous banner from staying in the layout.
	 * When offline, the layout is hidden instead.
	 */
	public void loadBanner() {
		if (AppConfig.isPro) {
			return;
		}
		if (helper.isInternetConnected()) {
			adLayout.setVisibility(View.VISIBLE);
			adLayout.removeAllViews();
			if (clicked++ % 2 == 1) {
				adLayout.addView(adView);
				adView.loadAd(adRequest);
			} else {
				adLayout.addView(adViewFace);
				adViewFace.loadAd();
			}
		} else {
			adLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * A random start of 0 or 1 means either network may supply the first banner.
	 */
	int clicked = new Random().nextInt(2);

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		if (AppConfig.isPro) {
			menu.removeItem(R.id.buyPro);
		}
		MenuItem shareIcon = menu.findItem(R.id.share);

		shareIcon.setIcon(new IconicsDrawable(this).icon(FontAwesome.Icon.faw_share_alt).sizeDp(25).color(Color.WHITE));
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		// Links the toolbar search box to the searchable configuration declared for this activity.
		SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
		searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The drawer toggle handles the home button before any menu item.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		switch (item.getItemId()) {
		case R.id.buyPro:
			String pr = "com.trungstormsix.photodicpropro";
			// Opens the store page when the pro package has no launch intent, and launches the
			// package otherwise.
			if (!isAppInstalled(pr)) {
				gotoApp(pr);
			} else {
				openApp(pr);
			}
			return true;
		case R.id.share:
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			String url = "This is a  wonderful app for learning English Vocabulary. https://play.google.com/store/apps/details?id=" + this.getPackageName();
			String title = "English Vocabulary - PicVoc";

			sendIntent.putExtra(Intent.EXTRA_SUBJECT, title);
			sendIntent.putExtra(Intent.EXTRA_TEXT, url);
			this.startActivity(Intent.createChooser(sendIntent, "Share this app"));
			return true;
		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	private class SlideMenuClickListener implements ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			displayView(position);
		}
	}

	/**
	 * Maps a drawer position to a catID: 0 for favorites, -1 for new words, or the id of
	 * types[position - 2]; for example, position 3 loads types.get(1). The position is saved as
	 * cat_pos so the next launch reopens it, and only category rows also store catId. The new
	 * VocsListFragment replaces whatever is in the frame container.
	 */
	private void displayView(int position) {
		loadBanner();
		// update the main content by replacing fragments
		mDrawerList.setItemChecked(position, true);
		mDrawerList.setSelection(position);

		Fragment fragment = new VocsListFragment();
		Bundle bundle = new Bundle();
		if (position == 0) {
			helper.setIntPref("cat_pos", 0);
			bundle.putInt("catID", 0);
			setTitle("Favorite vocabularies");

		} else if (position == 1) {
			//new vocabulary
			helper.setIntPref("cat_pos", 1);
			bundle.putInt("catID", -1);
			setTitle("New vocabularies");
		} else {
			helper.setIntPref("cat_pos", position);
			position = position - 2;
			bundle.putInt("catID", (int) types.get(position).getId());
			setTitle(types.get(position).getTitle());
			helper.setLongPref("catId", types.get(position).getId());
		}
		// current_cat carries the row's catID: 0 for favorites, -1 for new words, else the category's id.
		current_cat = new TypeData();
		current_cat.setId(bundle.getInt("catID"));

		fragment.setArguments(bundle);

		final FragmentManager fragmentManager = getFragmentManager();
		final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.frame_container, fragment).commit();

		// close the drawer
		mDrawerLayout.closeDrawer(mDrawerList);

	}

	/**
	 * Sending titles to the toolbar and to mTitle lets onDrawerClosed restore the title
	 * displayView set.
	 */
	@Override
	public void setTitle(CharSequence title) {
		mTitle = title;
		ab.setTitle(mTitle);
		if (is_adblock > 0) {
			adView.loadAd(adRequest);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// onCreate sets current_cat on both of its paths, so it is non-null by the time state is
		// saved.
		outState.putLong("catID", current_cat.getId());
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Pass any configuration change to the drawer toggles
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public void finish() {
		datasource.close();
		super.finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (helper == null) {
			helper = new TrungstormsixHelper(this);
		}
		mDrawerLayout.setVisibility(View.VISIBLE);
		if (!AppConfig.isPro) {
			// A banner that fails to load while offline produces a connection toast; a successful
			// load resets is_adblock.
			adView.setAdListener(new AdListener() {
				@Override
				public void onAdFailedToLoad(int errorCode) {
					super.onAdFailedToLoad(errorCode);
					if (!helper.isInternetConnected()) {
						helper.toast("Please connect to internet for getting images if image does not load!");
					}
				}

				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					is_adblock = 0;
				}
			});
			// isShowAd decides whether the banner area is visible; the request is rebuilt whenever
			// it is.
			if (helper.isShowAd()) {
				adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice("ACC8856B7BC8CE4ACF0CFAAC37F1A3CF").build();
				adLayout.setVisibility(View.VISIBLE);

			} else {
				adLayout.setVisibility(View.GONE);
			}
		}

		AppEventsLogger.activateApp(this);
	}

	public Boolean getIsLast() {
		return is_last;
	}

	public void setIsLast(Boolean b) {
		is_last = b;
	}

	/**
	 * Back from ConfigFragment rebuilds the word pager for the current category at the saved
	 * voc_pos. From HomeFragment or VocsListFragment with the drawer closed, back opens the drawer
	 * and also swaps in HomeFragment; pressed again with the drawer open, it finishes. Any other
	 * fragment goes back to HomeFragment. Exceptions are swallowed, so a failing press does
	 * nothing.
	 */
	public void onBackPressed() {
		try {
			Fragment curFragment = getFragmentManager().findFragmentById(R.id.frame_container);
			if (curFragment instanceof ConfigFragment) {
				Fragment fragment = new VocPagerFragment(datasource.getAllVocsByCat((int) current_cat.getId()), helper.getIntPref("voc_pos"));
				Bundle bundle = new Bundle();
				bundle.putInt("catID", (int) current_cat.getId());
				fragment.setArguments(bundle);
				final FragmentManager fragmentManager = getFragmentManager();
				final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.replace(R.id.frame_container, fragment).commit();
				return;
			} else if (curFragment instanceof HomeFragment || curFragment instanceof VocsListFragment) {
				if (!mDrawerLayout.isDrawerOpen(mDrawerList)) {
					mDrawerLayout.openDrawer(mDrawerList);
					is_last = false;
				} else {
					is_last = true;
				}
			} else {
				is_last = false;
			}
			if (is_last) {
				finish();
				return;
			} else {
				Fragment fragment = new HomeFragment();

				Bundle bundle = new Bundle();
				bundle.putInt("catID", (int) current_cat.getId());
				fragment.setArguments(bundle);
				final FragmentManager fragmentManager = getFragmentManager();
				final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.replace(R.id.frame_container, fragment).commit();
				// Showing HomeFragment is no exit request: the next back press decides that again.
				is_last = false;
				return;
			}
		} catch (Exception | NoSuchFieldError e) {
			return;
		}
	}

	public void openApp(String app) {
		startActivity(getPackageManager().getLaunchIntentForPackage(app));
	}

	/**
	 * A package counts as installed when the package manager returns a launch intent for it.
	 */
	protected boolean isAppInstalled(String uri) {
		return getPackageManager().getLaunchIntentForPackage(uri) != null;
	}

	/**
	 * Tries the store app first and falls back to the web store page when no activity handles the
	 * market scheme.
	 */
	public void gotoApp(String app) {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app)));
		} catch (android.content.ActivityNotFoundException anfe) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + app)));
		}
	}

	GoogleAnalytics analytics;

	/**
	 * If start reporting throws NullPointerException, the activity finishes instead of crashing.
	 */
	@Override
	protected void onStart() {
		try {
			super.onStart();
			analytics.reportActivityStart(this);
		} catch (NullPointerException e) {
			finish();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		analytics.reportActivityStop(this);
	}

	/**
	 * Asks the server for words updated after the newest local date. The reply reaches the handler
	 * as a JSON string under RESPONSE. The handler opens its own LessonDataSource, writes each
	 * object's category and then its word, toasts the count, and finally refreshes newDate from
	 * the static datasource. The request is sent only when the device is online.
	 */
	private void syncDialogs() {
		sync = new SyncServer();
		// The no-argument Handler is tied to the looper of the thread running onCreate, so
		// database writes and toasts run there.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				Bundle b = message.getData();
				String jsonResponse = b.getString("RESPONSE");
				JSONArray array;
				try {

					array = new JSONArray(jsonResponse);
					int length = array.length();

					LessonDataSource datasource = new LessonDataSource(ListVocabulariesActivity.this);
					datasource.createDatabase();
					datasource.open();
					if (length > 0) {
						for (int i = 0; i < length; i++) {

							JSONObject obj = array.getJSONObject(i);
							int voc_id = obj.getInt("voc_id");
							String image = obj.getString("image");
							String en_us = obj.getString("en_us");
							String en_mean = obj.getString("en_us_mean");
							String en_us_ex = obj.getString("en_us_ex");
							String en_us_audio = obj.getString("en_us_audio");
							String en_us_type = obj
									.getString("en_us_type");
							String en_us_pr = obj.getString("en_us_pr");

							String updated = obj
									.getString("updated");
							int status = obj.getInt("status");

							int cat_id = obj.getInt("cat_id");
							int parent_id = obj.getInt("parent_id");
							String title = obj.getString("title");
							String description = obj
									.getString("description");
							// Each object carries both a category and a word: the category is
							// written first, then the word with that cat_id.
							datasource.updateCat(cat_id, title,
									description, parent_id);
							datasource.updateVoc(voc_id, image, en_us, en_mean, en_us_ex, status, updated, en_us_audio, en_us_type, en_us_pr,
									cat_id);

						}
					}

					// A count of 1 uses the singular message and larger counts the plural; zero
					// rows shows no message and leaves newDate unchanged.
					if (length >= 1) {
						if (length == 1) {
							helper.toast(length + " new Vocabulary available!!");
						} else {
							helper.toast(length + " new Vocabularies available!!");
						}
						try {
							newDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(ListVocabulariesActivity.datasource.getNewDate());
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
					datasource.close();
				} catch (NullPointerException e) {
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		};
		sync.setHandle(handler);
		try {
			ArrayList<String[]> params = new ArrayList<String[]>();
			params.add(new String[] { "type", "getLatestVocs" });
			// The newest update date in the local database, so the server can return only rows
			// changed after it.
			params.add(new String[] { "updated", datasource.getMaxDate() });

			sync.setParams(params);
			if (SyncServer.isInternetConnected(this)) {
				sync.execute(new String[] { "http://api.example/apipicvoc" });
			}
		} catch (NullPointerException e) {
			helper.toast(e.toString());
		} catch (Exception e) {
			helper.toast(e.toString());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppEventsLogger.deactivateApp(this);
	}

	/**
	 * Opens the test screen for the category currently shown, passing its id as catId.
	 */
	public void startTest(View view) {
		Intent intent = new Intent(this, testActivity.class);
		intent.putExtra("catId", (int) current_cat.getId());
		startActivity(intent);
	}

	/**
	 * The activity is the listener, so onAdLoaded shows this interstitial as soon as it arrives.
	 */
	private void loadInterstitialAd() {
		interstitialAd = new InterstitialAd(this, "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID");
		interstitialAd.setAdListener(this);
		interstitialAd.loadAd();

	}

	/**
	 * Uses the dictionary placement and also sets nextShowAd 20 s ahead.
	 */
	private void loadInterstitialAdDic() {
		interstitialAd = new InterstitialAd(this, "YOUR_FACEBOOK_DICTIONARY_INTERSTITIAL_PLACEMENT_ID");
		interstitialAd.setAdListener(this);
		interstitialAd.loadAd();
		helper.setLongPref("nextShowAd", System.currentTimeMillis() + 20000);
	}

	public void onInterstitialDisplayed(Ad ad) {
	}

	/**
	 * When back was pressed to leave and an ad was on screen, closing the ad finishes the
	 * activity.
	 */
	public void onInterstitialDismissed(Ad ad) {
		if (is_last) {
			finish();
		}
	}

	public void onError(Ad ad, AdError error) {
		// some error happened
	}

	/**
	 * Each loaded interstitial is shown at once, and lastclickad moves 20 s ahead.
	 */
	public void onAdLoaded(Ad ad) {
		interstitialAd.show();
		helper.setLongPref("lastclickad", System.currentTimeMillis() + 20000);
	}

	public void onAdClicked(Ad ad) {
	}

	public void onLoggingImpression(Ad ad) {
	}
}
