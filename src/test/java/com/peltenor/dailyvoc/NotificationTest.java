/*
 * Drives the vocabulary notification service under Robolectric and checks what it posts and when.
 * The first test picks a category from the side menu and has the service post its notification. It
 * then follows the notification's intent into the word detail screen and goes back to the list.
 * The second test checks that repeated starts and a destroy leave no new timer thread alive. The
 * third moves the default time zone so the local hour is 7, then checks posting against the
 * visible-screen flag kept by MyApp; the zone is put back in a finally block so later tests see
 * the real one.
 */
package com.peltenor.dailyvoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.peltenor.dailyvoc.service.VocabularyNotificationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    @Test
    public void dailyWordOfTheChosenCategoryOpensItsPage() {
        ListVocabulariesActivity main = Robolectric.setupActivity(ListVocabulariesActivity.class);
        // Opening the list screen is expected to start the notification service, so its component
        // is checked before anything else.
        assertEquals(VocabularyNotificationService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
        // The service is built after this category row is clicked, so the choice is already made
        // when it posts.
        TestSupport.clickRow((ListView) main.findViewById(R.id.list_slidermenu), 3);

        VocabularyNotificationService service = Robolectric.buildService(VocabularyNotificationService.class).create().get();
        service.openNotification();
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is expected at id 1, and the shadow manager returns it by that id.
        Notification notification = shadowOf(manager).getNotification(1);
        String title = shadowOf(notification).getContentTitle().toString();
        // The regex keeps only the quoted part of the title, e.g. "Remember 'cat' mean?" gives
        // "cat"; a title of any other shape passes through whole and fails the next check.
        String word = title.replaceAll("^Remember '(.*)' mean\\?$", "$1");
        // The title is the failure message, so a mismatch shows what was actually posted.
        assertTrue(title, List.of("cat", "dog", "horse", "rabbit", "sheep", "tiger", "whale", "zebra").contains(word));
        Intent[] intents = shadowOf(notification.contentIntent).getSavedIntents();
        // The pending intent can carry a stack of intents, and the last one is the screen the user
        // lands on.
        Intent open = intents[intents.length - 1];
        assertEquals(VocDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(word, open.getStringExtra("word"));

        VocDetailActivity detail = Robolectric.buildActivity(VocDetailActivity.class, open).setup().get();
        // Idling 100 ms lets the pager build its pages before they are counted.
        TestSupport.idleFor(100);
        ViewPager pager = detail.findViewById(R.id.pager);
        assertEquals(1, pager.getAdapter().getCount());
        VocDetailFragment page = (VocDetailFragment) detail.getSupportFragmentManager().getFragments().get(0);
        assertEquals(word, page.vocs.get(0).getEn());
        page.getView().findViewById(R.id.btGoogleTranslate).performClick();
        assertEquals(word, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // the screen under it still lists words once it has finished
        detail.finish();
        TestSupport.clickRow((ListView) main.findViewById(R.id.list_slidermenu), 2);
        assertEquals("apple", MainScreenTest.words(main).get(0));
    }

    /**
     * java.util.Timer names its threads "Timer-" plus a number, so this picks out each timer
     * thread alive in the JVM.
     */
    static Set<Thread> timerThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).collect(Collectors.toSet());
    }

    @Test
    public void aNewStartReplacesTheServicesTimerAndDestroyStopsIt() throws Exception {
        // Timer threads left over from earlier tests are recorded here and skipped below.
        Set<Thread> before = timerThreads();
        ServiceController<VocabularyNotificationService> controller = Robolectric.buildService(VocabularyNotificationService.class).create();
        controller.get().onStartCommand(null, 0, 1);
        controller.get().onStartCommand(null, 0, 2);
        controller.destroy();
        // Each timer thread that appeared during this test must end within 2 s of destroy,
        // including the one from the first start that the second start replaced.
        for (Thread timer : timerThreads()) {
            if (!before.contains(timer)) {
                timer.join(2000);
                assertFalse(timer.isAlive());
            }
        }
    }

    @Test
    public void theServicePostsAtItsHoursOnlyWhileNoScreenIsVisible() throws Exception {
        TimeZone saved = TimeZone.getDefault();
        int hourUtc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // The offset brings the local hour to 7. For UTC hour 22, ((7 − 22) % 24 + 24) % 24 = 9,
        // giving GMT+9. For UTC hour 18 the result is 13, which the next line turns into −11,
        // giving GMT−11.
        int offset = ((7 - hourUtc) % 24 + 24) % 24;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset > 12 ? offset - 24 : offset)));
        try {
            // While a screen is marked visible, the service must post nothing.
            MyApp.activityResumed();
            VocabularyNotificationService visible = Robolectric.buildService(VocabularyNotificationService.class).create().get();
            visible.onStartCommand(null, 0, 1);
            // The timer fires on its own thread rather than the main looper, so the test sleeps
            // real time instead of idling.
            Thread.sleep(1500);
            NotificationManager manager = (NotificationManager) visible.getSystemService(Context.NOTIFICATION_SERVICE);
            assertEquals(0, shadowOf(manager).size());

            MyApp.activityPaused();
            Robolectric.buildService(VocabularyNotificationService.class).create().get().onStartCommand(null, 0, 1);
            Thread.sleep(1500);
            // Once no screen is visible, a fresh service posts at id 1.
            assertTrue(shadowOf(shadowOf(manager).getNotification(1)).getContentTitle().toString().startsWith("Remember '"));
        } finally {
            TimeZone.setDefault(saved);
        }
    }
}
