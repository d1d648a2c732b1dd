/*
 * Robolectric tests of the server sync against a local HTTP stub, started before each test and
 * stopped after it. They check that starting the main screen syncs new words into their categories
 * and toasts the count, and that a second start with nothing newer changes nothing. They also
 * check that the stored newest date limits the words fetched, and that the ad rate and key come
 * from the server. Finally, a like stores the server's count, and word images are downloaded into
 * the images folder by both the screen and the notification service.
 */
package com.peltenor.dailyvoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import com.peltenor.dailyvoc.adapter.LessonDataSource;
import com.peltenor.dailyvoc.helper.AppConfig;
import com.peltenor.dailyvoc.helper.TrungstormsixHelper;
import com.peltenor.dailyvoc.model.Voc;
import com.peltenor.dailyvoc.service.VocabularyNotificationService;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BackendTest {
    HttpServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = TestSupport.startBackend();
        // the sync's request runs at once, so that the test knows when it has answered
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopBackend() {
        // Stops the stub at once, with no grace period for open exchanges.
        backend.stop(0);
    }

    /**
     * Maps words to their English spellings in list order, so assertions compare plain strings.
     */
    static List<String> words(List<Voc> vocs) {
        List<String> words = new ArrayList<>();
        for (Voc voc : vocs) {
            words.add(voc.getEn());
        }
        return words;
    }

    @Test
    public void startSyncsNewWordsIntoTheirCategoriesAndCountsThem() {
        Robolectric.setupActivity(ListVocabulariesActivity.class);
        TestSupport.idleFor(100);
        // The stub serves three new words, and the toast uses the plural wording with the count.
        assertEquals("3 new Vocabularies available!!", TestSupport.toastText());
        LessonDataSource db = ListVocabulariesActivity.datasource;
        // Word 1's example text is the one delivered by the sync.
        assertEquals("An apple a day keeps the doctor away.", db.getVocById(1).getExample());
        assertTrue(words(db.getAllVocsByCat(19)).contains("plum"));
        assertEquals(List.of("rain"), words(db.getAllVocsByCat(22)));
        // After the sync, the fourth category is titled "Weather".
        assertEquals("Weather", db.getAllTypes().get(3).getTitle());

        // the server has nothing newer now: an empty answer changes nothing
        ShadowToast.reset();
        Robolectric.setupActivity(ListVocabulariesActivity.class);
        TestSupport.idleFor(100);
        // With no new words there is no toast at all.
        assertNull(ShadowToast.getLatestToast());
        // Category 19 still holds 9 words, so the second start added nothing twice.
        assertEquals(9, ListVocabulariesActivity.datasource.getAllVocsByCat(19).size());
    }

    @Test
    public void onlyWordsNewerThanTheStoredNewestDateAreSent() {
        // Word 24 is stored with a newer date before the screen starts, so the sync asks only for
        // words after it.
        LessonDataSource db = new LessonDataSource(RuntimeEnvironment.getApplication()).createDatabase();
        db.open();
        db.updateVoc(24, "spoon.png", "spoon", "a tool with a small bowl", "", 1, "2026-03-10 10:00:00", "spoon.wav", "noun", "", 21);
        db.close();
        Robolectric.setupActivity(ListVocabulariesActivity.class);
        TestSupport.idleFor(100);
        // Only one word comes back, and the toast switches to the singular wording.
        assertEquals("1 new Vocabulary available!!", TestSupport.toastText());
        assertEquals("rain", ListVocabulariesActivity.datasource.getVocById(26).getEn());
        // Word 25 is older than the stored date and never arrives; getVocById then returns a word
        // whose id is 0.
        assertEquals(0, ListVocabulariesActivity.datasource.getVocById(25).getId());
    }

    @Test
    public void theAdRateIsStoredAndALikeStoresTheServersCount() throws Exception {
        ListVocabulariesActivity activity = Robolectric.setupActivity(ListVocabulariesActivity.class);
        TrungstormsixHelper helper = ListVocabulariesActivity.helper;
        // Waits until the synced ad rate reaches the stored preferences.
        TestSupport.idleUntil(() -> helper.getIntPref("adrate") == 40);
        assertEquals(40, helper.getIntPref("adrate_percental"));
        // The StartApp key from the server is kept both in the helper's preferences and in
        // AppConfig's static field.
        assertEquals("STARTAPP-KEY-FROM-SERVER", helper.getKeyStartApp());
        assertEquals("STARTAPP-KEY-FROM-SERVER", AppConfig.KEY_STARTAPP);

        ListView list = activity.findViewById(R.id.list);
        // Builds the first row's view directly and clicks its like button.
        list.getAdapter().getView(0, null, list).findViewById(R.id.like).performClick();
        // Waits until word 1 is flagged as synced; its like count of 1 is the value sent back by
        // the stub.
        TestSupport.idleUntil(() -> ListVocabulariesActivity.datasource.getVocById(1).getIsSync());
        assertEquals(1, ListVocabulariesActivity.datasource.getVocById(1).getNumbLike());
    }

    @Test
    public void wordImagesAreDownloadedIntoTheImagesFolderAndReadFromIt() throws Exception {
        ListVocabulariesActivity activity = Robolectric.setupActivity(ListVocabulariesActivity.class);
        File cherry = new File(TrungstormsixHelper.getFileDir(activity) + "/images/cherry.png");
        // The stub file's length is the target, so matching sizes mean the download has finished.
        long size = new File("stubs/server/images/cherry.png").length();
        TestSupport.draw(activity);
        TestSupport.idleUntil(() -> cherry.length() == size);
        // Row 2 is cherry, the third word of the first category; clicking it opens the word pages
        // at that row.
        TestSupport.clickRow((ListView) activity.findViewById(R.id.list), 2);
        TestSupport.idleFor(100);
        ImageView image = TestSupport.page(activity, 2).getView().findViewById(R.id.mainImage);
        // A BitmapDrawable shows that the page decoded the downloaded file.
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
        // the row and the page read the stored file and close it again
        assertEquals(0, TestSupport.openDescriptors(cherry));
    }

    @Test
    public void serviceSyncsNewWordsAndTheirImages() throws Exception {
        VocabularyNotificationService service = Robolectric.buildService(VocabularyNotificationService.class).create().get();
        TestSupport.markRunning(service);
        // No intent, flags 0 and start id 1, as the system would pass on a restart.
        service.onStartCommand(null, 0, 1);
        File rain = new File(TrungstormsixHelper.getFileDir(service) + "/images/rain.png");
        // The stub keeps this image under "new/", but it is saved without that folder, as
        // LearnVocabularyActivity expects.
        long size = new File("stubs/server/images/new/rain.png").length();
        TestSupport.idleUntil(() -> rain.length() == size);
        // The service's own static datasource holds both new words, 25 and 26.
        assertEquals("rain", VocabularyNotificationService.datasource.getVocById(26).getEn());
        assertEquals("plum", VocabularyNotificationService.datasource.getVocById(25).getEn());
    }
}
