/*
 * Robolectric tests of the menu, store links, ads and toasts, each on a freshly set-up main screen
 * whose shared helper the @Before step keeps. They cover sharing and the pro app link, and the
 * store and rating helpers. They check how leaving through an ad and the "lastclickad" time hold
 * popups back, and when the start interstitial is asked for. The rest cover the alternating banner
 * networks, the toast durations and the category cell icons.
 */
package com.peltenor.dailyvoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mikepenz.iconics.IconicsDrawable;
import com.peltenor.dailyvoc.adapter.CatGridViewAdapter;
import com.peltenor.dailyvoc.helper.TrungstormsixHelper;
import com.peltenor.dailyvoc.model.TypeData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MenuAndAdsTest {
    ListVocabulariesActivity main;
    TrungstormsixHelper helper;

    @Before
    public void start() {
        main = Robolectric.setupActivity(ListVocabulariesActivity.class);
        helper = ListVocabulariesActivity.helper;
    }

    /**
     * Returns the data of the next started activity; each call takes one recorded start off the
     * queue.
     */
    String started() {
        return shadowOf(main).getNextStartedActivity().getDataString();
    }

    void offline() {
        // A null active network is how these tests go offline.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void menuSharesTheAppAndBuyProOpensTheProAppOrItsStorePage() {
        shadowOf(main).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text ends with this app's store id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=com.peltenor.dailyvoc"));

        String pro = "com.trungstormsix.photodicpropro";
        shadowOf(main).clickMenuItem(R.id.buyPro);
        // While the pro app is not installed, buyPro opens its store details page.
        assertEquals("market://details?id=" + pro, started());
        ComponentName proMain = new ComponentName(pro, pro + ".Main");
        // Once a launcher activity is registered for the pro package, buyPro starts that activity
        // instead.
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(proMain);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(proMain, launcher);
        shadowOf(main).clickMenuItem(R.id.buyPro);
        assertEquals(proMain, shadowOf(main).getNextStartedActivity().getComponent());
    }

    @Test
    public void storeHelpersOpenTheirPagesAndRecordTheRating() {
        main.rateApp();
        assertEquals("market://details?id=com.peltenor.dailyvoc", started());
        // Rating also records "rated" in the "ilvoc" preferences.
        assertTrue(main.getSharedPreferences("ilvoc", Context.MODE_PRIVATE).getBoolean("rated", false));
        main.myApp();
        // myApp and otherApps both open the developer's store page.
        assertEquals("market://developer?id=Example+Developer", started());
        helper.otherApps();
        assertEquals("market://developer?id=Example+Developer", started());
        helper.gotoApp("com.example.other");
        assertEquals("market://details?id=com.example.other", started());
        helper.rateUs("com.example.other");
        assertEquals("market://details?id=com.example.other", started());

        // The positive button of the rating dialog opens the store page, and the negative one
        // finishes the activity; idleFor lets the posted click work run.
        helper.rateUsFinish(main.getPackageName());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idleFor(10);
        assertEquals("market://details?id=com.peltenor.dailyvoc", started());
        helper.rateUsFinish(main.getPackageName());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.idleFor(10);
        assertTrue(main.isFinishing());
    }

    @Test
    public void leavingThroughAnAdForLongEnoughHoldsPopupsBackForFiveMinutes() throws Exception {
        // The listener is an inner class, so it is created on the main screen instance.
        BaseActivity.MyAdListener listener = main.new MyAdListener();
        main.setPreference("lastclickad", 0L);
        // Closing the ad right after leaving is too short, so "lastclickad" stays 0.
        listener.onAdLeftApplication();
        listener.onAdClosed();
        assertEquals(0L, (long) main.getCPreference("lastclickad"));
        // Sleeping past TIME_AD makes the time away from the app count as long enough.
        Thread.sleep(BaseActivity.TIME_AD + 100);
        long before = System.currentTimeMillis();
        listener.onAdClosed();
        long expiry = main.getCPreference("lastclickad");
        // The expiry is the close time plus 300000 ms, five minutes: closed at t, the value is
        // t+300000, bounded by the clock before and after the call.
        assertTrue(expiry >= before + 300000L && expiry <= System.currentTimeMillis() + 300000L);
    }

    @Test
    public void popupsWaitForTheStoredTimeAndNeedTheNetwork() throws Exception {
        // "lastclickad" lies 300 ms ahead, so popups are held back until that time passes.
        helper.setLongPref("lastclickad", System.currentTimeMillis() + 300);
        assertFalse(helper.isShowPopup());
        Thread.sleep(300);
        assertTrue(helper.isShowPopup());
        // Even after the time has passed, being offline blocks popups.
        offline();
        assertFalse(helper.isShowPopup());
    }

    @Test
    public void theStartInterstitialIsAskedForOnlyWhenPopupsAreAllowed() {
        SharedPreferences prefs = main.getSharedPreferences(main.getPackageName(), Context.MODE_PRIVATE);
        long later = System.currentTimeMillis() + 60000;
        // With "lastclickad" a minute ahead, popups are not allowed, so starting leaves the stored
        // time untouched even with a rate of 120.
        prefs.edit().putInt("adrate_percental", 120).putLong("lastclickad", later).commit();
        Robolectric.setupActivity(ListVocabulariesActivity.class);
        TestSupport.idleFor(100);
        assertEquals(later, prefs.getLong("lastclickad", 0));

        // A time of 1 lies in the past, so the start asks for the interstitial and stores a new
        // time.
        prefs.edit().putLong("lastclickad", 1).commit();
        long before = System.currentTimeMillis();
        Robolectric.setupActivity(ListVocabulariesActivity.class);
        TestSupport.idleFor(100);
        long shown = prefs.getLong("lastclickad", 0);
        // The new time is about 20000 ms after showing, bounded by the clock before and after the
        // start.
        assertTrue(shown >= before + 20000 && shown <= System.currentTimeMillis() + 20000);
    }

    @Test
    public void eachChosenRowAlternatesTheBannerNetworksAndOfflineHidesIt() {
        LinearLayout banner = main.findViewById(R.id.adView);
        ListView drawer = main.findViewById(R.id.list_slidermenu);
        // The class of the banner's first child tells which network shows.
        Class<?> first = banner.getChildAt(0).getClass();
        TestSupport.clickRow(drawer, 3);
        Class<?> second = banner.getChildAt(0).getClass();
        // Each chosen row switches network, so two choices later the first one is back.
        assertNotEquals(first, second);
        TestSupport.clickRow(drawer, 4);
        assertEquals(first, banner.getChildAt(0).getClass());
        // The first network's child is a TextView whose text contains "banner".
        assertTrue(((TextView) banner.getChildAt(0)).getText().toString().contains("banner"));

        // Offline, the next chosen row hides the banner.
        offline();
        TestSupport.clickRow(drawer, 2);
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void toastsShowTheToastLayout() {
        // toast shows for the long duration, and shortToast for the short one.
        helper.toast("long");
        assertEquals("long", TestSupport.toastText());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        helper.shortToast("short");
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
        // The resource-id form shows the resolved string.
        helper.toast(R.string.app_name);
        assertEquals("DailyVoc", TestSupport.toastText());
    }

    @Test
    public void categoryCellsShowTheTitleWithTheHeartTheNewIconOrTheLauncherIcon() {
        TypeData[] cats = new TypeData[3];
        // Ids 1000 and 1001 get the heart and the new icon, while the ordinary category 19 shows
        // the launcher icon.
        long[] ids = { 1000, 1001, 19 };
        for (int i = 0; i < 3; i++) {
            cats[i] = new TypeData();
            cats[i].setId(ids[i]);
            cats[i].setTitle("cat " + ids[i]);
        }
        CatGridViewAdapter adapter = new CatGridViewAdapter(main, List.of(cats));
        View heart = adapter.getView(0, null, null);
        assertEquals("cat 1000", ((TextView) heart.findViewById(R.id.catTitle)).getText().toString());
        assertTrue(((ImageView) heart.findViewById(R.id.catImg)).getDrawable() instanceof IconicsDrawable);
        ImageView newIcon = adapter.getView(1, null, null).findViewById(R.id.catImg);
        assertEquals(R.drawable.ic_new, shadowOf(newIcon.getDrawable()).getCreatedFromResId());
        ImageView launcher = adapter.getView(2, null, null).findViewById(R.id.catImg);
        assertEquals(R.mipmap.ic_launcher, shadowOf(launcher.getDrawable()).getCreatedFromResId());
    }
}
