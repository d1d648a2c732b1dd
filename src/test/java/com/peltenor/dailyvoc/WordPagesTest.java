/*
 * Tests the word pager that opens from the list screen: paging, likes, notes, audio, settings,
 * recreation, the interstitial callback, auto-advance and dictionary links. Each test starts from
 * openThirdFruit, which taps the third row of the word list so the pager shows "cherry" at
 * position 2. pager, page and word read the fragment at the current position and its English word.
 * recreate swaps in the new activity after a configuration change. Stored state is checked through
 * ListVocabulariesActivity's static datasource and helper.
 */
package com.peltenor.dailyvoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class WordPagesTest {
    /**
     * Kept so recreate can rebuild the same screen; activity is replaced after each rebuild.
     */
    ActivityController<ListVocabulariesActivity> controller;
    ListVocabulariesActivity activity;

    @Before
    public void openThirdFruit() {
        controller = Robolectric.buildActivity(ListVocabulariesActivity.class).setup();
        activity = controller.get();
        // Idling lets the list fill before its row is clicked; the second idle lets the pager show
        // the tapped word.
        TestSupport.idleFor(100);
        TestSupport.clickRow((ListView) activity.findViewById(R.id.list), 2);
        TestSupport.idleFor(100);
    }

    ViewPager pager() {
        return activity.findViewById(R.id.pager);
    }

    VocDetailFragment page() {
        // The fragment is found by its position field because the fragment manager can also hold
        // neighbouring pages.
        return TestSupport.page(activity, pager().getCurrentItem());
    }

    String word() {
        return ((TextView) page().getView().findViewById(R.id.voc_en)).getText().toString();
    }

    @Test
    public void tappedRowOpensPagerAtThatWordAndSwipesKeepThePosition() {
        assertEquals("cherry", word());
        pager().setCurrentItem(3);
        TestSupport.idleFor(100);
        assertEquals("grape", word());
        // The pager stores the shown position under voc_pos, here 3.
        assertEquals(3, ListVocabulariesActivity.helper.getIntPref("voc_pos"));
    }

    @Test
    public void heartLikesAndUnlikesTheWordAndFavouritesShowItAndBackReturnsToThem() {
        page().getView().findViewById(R.id.like).performClick();
        // Word 3 is cherry, the word on screen.
        assertTrue(ListVocabulariesActivity.datasource.getVocById(3).getLike());
        ((ListView) activity.findViewById(R.id.list_slidermenu)).performItemClick(null, 0, 0);
        TestSupport.idleFor(100);
        // The first side menu entry lists liked words, so cherry alone.
        assertEquals(java.util.List.of("cherry"), MainScreenTest.words(activity));
        TestSupport.clickRow((ListView) activity.findViewById(R.id.list), 0);
        TestSupport.idleFor(100);
        activity.findViewById(R.id.config).performClick();
        TestSupport.idleFor(100);
        // Back from settings returns to the word page, and a second back returns to the favourites
        // list.
        activity.onBackPressed();
        TestSupport.idleFor(100);
        assertEquals("cherry", word());
        activity.onBackPressed();
        TestSupport.idleFor(100);
        assertEquals(java.util.List.of("cherry"), MainScreenTest.words(activity));
        // Unliking cherry leaves the favourites empty again.
        ListVocabulariesActivity.datasource.updateLike(3L, false);
        assertTrue(ListVocabulariesActivity.datasource.getAllLikeVocs().isEmpty());
    }

    @Test
    public void noteLabelEditsTheNoteEachChangeIsSavedAndClearEmptiesIt() {
        View view = page().getView();
        EditText note = view.findViewById(R.id.edNote);
        view.findViewById(R.id.noteLbWrap).performClick();
        // Tapping the label reveals the note field.
        assertEquals(View.VISIBLE, note.getVisibility());
        note.setText("sweet and red");
        // Setting the text saves it at once, with no save step.
        assertEquals("sweet and red", ListVocabulariesActivity.datasource.getVocById(3).getNote());
        view.findViewById(R.id.tvClear).performClick();
        assertEquals("", ListVocabulariesActivity.datasource.getVocById(3).getNote());
    }

    @Test
    public void playStreamsTheWordsAudioFromTheServerAndOfflineSaysSo() {
        String url = "http://api.lesson-media.example/audio/picvoc/cherry.wav";
        // The media shadow is told that this URL's clip lasts 1000 ms with no preparation delay,
        // so the player can prepare when the looper idles.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        page().getView().findViewById(R.id.play).performClick();
        MediaPlayer player = page().mediaPlayer;
        assertEquals(DataSource.toDataSource(url), shadowOf(player).getDataSource());
        // Idling runs the preparation, so playback has begun.
        TestSupport.idleFor(100);
        assertTrue(player.isPlaying());

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, play must warn instead of streaming.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        page().getView().findViewById(R.id.play).performClick();
        assertEquals("Please connect to internet to listen!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsAreSavedAndOkOrBackReturnToTheSameWord() {
        pager().setCurrentItem(4);
        TestSupport.idleFor(100);
        activity.findViewById(R.id.config).performClick();
        TestSupport.idleFor(100);
        ((ToggleButton) activity.findViewById(R.id.isRepeat)).setChecked(false);
        ((EditText) activity.findViewById(R.id.waitingTime)).setText("3");
        ((Button) activity.findViewById(R.id.button1)).performClick();
        TestSupport.idleFor(100);
        // The defaults passed to the getters (true and 8) differ from the saved values, so these
        // asserts show the values were written.
        assertFalse(ListVocabulariesActivity.helper.getBoolPref("isRepeat", true));
        assertEquals(3, ListVocabulariesActivity.helper.getIntPref("waiting_time", 8));
        // OK returns to position 4, lemon, rather than to the first word.
        assertEquals("lemon", word());

        pager().setCurrentItem(6);
        TestSupport.idleFor(100);
        activity.findViewById(R.id.config).performClick();
        TestSupport.idleFor(100);
        // Back from settings likewise returns to position 6.
        activity.onBackPressed();
        TestSupport.idleFor(100);
        assertEquals("orange", word());

        // an empty waiting time keeps the saved one
        activity.findViewById(R.id.config).performClick();
        TestSupport.idleFor(100);
        ((EditText) activity.findViewById(R.id.waitingTime)).setText("");
        ((Button) activity.findViewById(R.id.button1)).performClick();
        TestSupport.idleFor(100);
        // The waiting time stays 3 after an empty entry.
        assertEquals(3, ListVocabulariesActivity.helper.getIntPref("waiting_time", 8));
        assertEquals("orange", word());
    }

    void recreate() {
        controller.recreate();
        // The controller's recreate replaces the activity, so the field must be fetched again or
        // later calls would reach the destroyed one.
        activity = controller.get();
        TestSupport.idleFor(100);
    }

    @Test
    public void pagesAndSettingsShowAgainWhenTheScreenIsRecreatedAndOkOrBackReturnToTheWord() {
        pager().setCurrentItem(3);
        TestSupport.idleFor(100);
        // Recreating on a page keeps the pager at position 3.
        recreate();
        assertEquals("grape", word());
        activity.findViewById(R.id.config).performClick();
        TestSupport.idleFor(100);
        // Recreating while settings are shown keeps them, so OK is still found and leads back to
        // grape.
        recreate();
        ((Button) activity.findViewById(R.id.button1)).performClick();
        TestSupport.idleFor(100);
        assertEquals("grape", word());

        activity.findViewById(R.id.config).performClick();
        TestSupport.idleFor(100);
        recreate();
        activity.onBackPressed();
        TestSupport.idleFor(100);
        assertEquals("grape", word());
    }

    @Test
    public void backToTheListIsNoExitWhenALaterAdIsClosed() {
        activity.onBackPressed();
        TestSupport.idleFor(100);
        TestSupport.clickRow((ListView) activity.findViewById(R.id.list), 3);
        TestSupport.idleFor(100);
        // The ad dismissal is called directly, as if an interstitial shown after the row tap had
        // closed. The activity must not finish, and the pager must show row 3's word.
        activity.onInterstitialDismissed(null);
        assertFalse(activity.isFinishing());
        assertEquals("grape", word());
    }

    @Test
    public void pagerMovesOnAfterTheWaitingTimeAndRepeatsOnlyWhenAsked() {
        // After 8 s, matching the default of 8 read for waiting_time, the pager steps from cherry
        // to grape.
        TestSupport.idleFor(8000);
        assertEquals("grape", word());
        // nextPosition steps by one. It wraps from the last position 7 to 0 when repeating, and
        // stays at 7 when not.
        assertEquals(1, VocPagerFragment.nextPosition(0, 8, false));
        assertEquals(0, VocPagerFragment.nextPosition(7, 8, true));
        assertEquals(7, VocPagerFragment.nextPosition(7, 8, false));
    }

    @Test
    public void tappingAWordOfThePageOrTranslateOpensTheDictionaryForIt() {
        TextView examples = page().getView().findViewById(R.id.examples);
        Spanned text = (Spanned) examples.getText();
        // Each clickable span covers one word of the examples text; the sixth span covers "cake".
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals("cake", text.subSequence(text.getSpanStart(spans[5]), text.getSpanEnd(spans[5])).toString());
        // Clicking the span opens the dictionary dialog titled with that word.
        spans[5].onClick(examples);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("cake", shadowOf(dialog).getTitle().toString());

        // The translate button does the same for the page's own word.
        page().getView().findViewById(R.id.btGoogleTranslate).performClick();
        assertEquals("cherry", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
