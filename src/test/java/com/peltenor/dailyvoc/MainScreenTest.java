package com.peltenor.dailyvoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;

import com.peltenor.dailyvoc.model.NavDrawerItem;
import com.peltenor.dailyvoc.model.Voc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    static List<String> words(ListVocabulariesActivity activity) {
        ListView list = activity.findViewById(R.id.list);
        List<String> words = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            words.add(((Voc) list.getAdapter().getItem(i)).getEn());
        }
        return words;
    }

    @Test
    public void startShowsDrawerOpenWithCategoriesAndFirstCategoryWords() {
        ListVocabulariesActivity activity = Robolectric.setupActivity(ListVocabulariesActivity.class);
        shadowOf(Looper.getMainLooper()).idle();

        ListView drawer = activity.findViewById(R.id.list_slidermenu);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            rows.add(((NavDrawerItem) drawer.getAdapter().getItem(i)).getTitle());
        }
        assertEquals(List.of("Favorite Vocabularies", "New Vocabularies", "Fruits", "Animals", "Kitchen"), rows);
        assertTrue(((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(drawer));
        assertEquals("Fruits", activity.getSupportActionBar().getTitle());
        assertEquals(List.of("apple", "banana", "cherry", "grape", "lemon", "mango", "orange", "peach"), words(activity));
    }
}
