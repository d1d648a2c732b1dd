/*
 * Robolectric tests of the main screen's drawer and word list. At start the drawer is open with
 * two fixed rows followed by the categories, and the first category's words are listed. Each
 * drawer row lists its own words, and the last chosen row returns at the next start. The lists
 * still show with few words or a renamed column, and the row heart toggles a word's like, which
 * the favourites row then lists.
 */
package com.peltenor.dailyvoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.peltenor.dailyvoc.model.NavDrawerItem;
import com.peltenor.dailyvoc.model.Voc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Collects the English word of every item in the main list's adapter, in order.
     */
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
        // Runs posted main-looper work so that the drawer state and list are settled before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();

        ListView drawer = activity.findViewById(R.id.list_slidermenu);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            rows.add(((NavDrawerItem) drawer.getAdapter().getItem(i)).getTitle());
        }
        // Two fixed rows come first, then the three categories.
        assertEquals(List.of("Favorite Vocabularies", "New Vocabularies", "Fruits", "Animals", "Kitchen"), rows);
        assertTrue(((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(drawer));
        // The action bar shows the first category, whose eight words fill the list.
        assertEquals("Fruits", activity.getSupportActionBar().getTitle());
        assertEquals(List.of("apple", "banana", "cherry", "grape", "lemon", "mango", "orange", "peach"), words(activity));
    }

    @Test
    public void drawerRowsListTheirWordsAndTheLastChosenShowsAtNextStart() {
        ListVocabulariesActivity activity = Robolectric.setupActivity(ListVocabulariesActivity.class);
        ListView drawer = activity.findViewById(R.id.list_slidermenu);
        ListView list = activity.findViewById(R.id.list);
        // Index 7 is peach; its row view is built straight from the adapter.
        View peach = list.getAdapter().getView(7, null, list);
        assertEquals("Peach", ((TextView) peach.findViewById(R.id.lblListHeader)).getText().toString());
        // Peach carries the new marker and apple, at row 0, does not.
        assertEquals(View.VISIBLE, peach.findViewById(R.id.isNew).getVisibility());
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.isNew).getVisibility());

        // Drawer row 1 is "New Vocabularies": it lists 21 words, and only the set of the first
        // seven is checked, not their order.
        TestSupport.clickRow(drawer, 1);
        List<String> newest = words(activity);
        assertEquals(21, newest.size());
        assertEquals(Set.of("peach", "tiger", "whale", "zebra", "kettle", "oven", "plate"), new HashSet<>(newest.subList(0, 7)));

        // Row 3 is "Animals".
        TestSupport.clickRow(drawer, 3);
        assertEquals(List.of("cat", "dog", "horse", "rabbit", "sheep", "tiger", "whale", "zebra"), words(activity));
        activity.finish();

        ListVocabulariesActivity next = Robolectric.setupActivity(ListVocabulariesActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // A new screen opens on "Animals", the row chosen before the first one finished.
        assertEquals("Animals", next.getSupportActionBar().getTitle());
        assertEquals("cat", words(next).get(0));
    }

    @Test
    public void listsStillShowWithTwentyWordsOrFewerOrAMissingColumn() {
        ListVocabulariesActivity activity = Robolectric.setupActivity(ListVocabulariesActivity.class);
        ListView drawer = activity.findViewById(R.id.list_slidermenu);
        // With only ids 1 to 10 left, the new-words row lists all 10, fewer than twenty.
        TestSupport.changeDatabase("DELETE FROM vocabularies WHERE id > 10");
        TestSupport.clickRow(drawer, 1);
        assertEquals(10, words(activity).size());

        // Once numb_vote is renamed, the category list comes back empty instead of failing.
        TestSupport.changeDatabase("ALTER TABLE vocabularies RENAME COLUMN numb_vote TO votes");
        TestSupport.clickRow(drawer, 3);
        assertEquals(List.of(), words(activity));
    }

    @Test
    public void rowHeartLikesTheWordAndFavouritesListIt() {
        ListVocabulariesActivity activity = Robolectric.setupActivity(ListVocabulariesActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(R.id.list);
        // Row 1 is banana; its heart sets the like.
        list.getAdapter().getView(1, null, list).findViewById(R.id.like).performClick();
        assertTrue(ListVocabulariesActivity.datasource.getVocById(2).getLike());

        // The favourites row, at index 0, now lists only banana.
        TestSupport.clickRow((ListView) activity.findViewById(R.id.list_slidermenu), 0);
        assertEquals(List.of("banana"), words(activity));
        list = activity.findViewById(R.id.list);
        // The list is looked up again after the row change, and unliking banana there clears the
        // like.
        list.getAdapter().getView(0, null, list).findViewById(R.id.like).performClick();
        assertFalse(ListVocabulariesActivity.datasource.getVocById(2).getLike());
    }
}
