package com.peltenor.dailyvoc;

import static org.junit.Assert.assertEquals;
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
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    @Test
    public void dailyWordOfTheChosenCategoryOpensItsPage() {
        ListVocabulariesActivity main = Robolectric.setupActivity(ListVocabulariesActivity.class);
        assertEquals(VocabularyNotificationService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
        TestSupport.clickRow((ListView) main.findViewById(R.id.list_slidermenu), 3);

        VocabularyNotificationService service = Robolectric.buildService(VocabularyNotificationService.class).create().get();
        service.openNotification();
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(1);
        String title = shadowOf(notification).getContentTitle().toString();
        String word = title.replaceAll("^Remember '(.*)' mean\\?$", "$1");
        assertTrue(title, List.of("cat", "dog", "horse", "rabbit", "sheep", "tiger", "whale", "zebra").contains(word));
        Intent[] intents = shadowOf(notification.contentIntent).getSavedIntents();
        Intent open = intents[intents.length - 1];
        assertEquals(VocDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(word, open.getStringExtra("word"));

        VocDetailActivity detail = Robolectric.buildActivity(VocDetailActivity.class, open).setup().get();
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
}
