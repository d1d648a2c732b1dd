/*
 * Tests word search in two ways: through the content provider's suggestion query, and through the
 * detail screen's handling of view and search intents. suggestions queries the provider the way
 * the search framework would and returns each row as "text/id". shownWords opens the detail
 * activity for an intent and returns the words of its first page fragment.
 */
package com.peltenor.dailyvoc;

import static org.junit.Assert.assertEquals;

import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /** Asks the provider for suggestions as the search system does with the searchable configuration. */
    static List<String> suggestions(String typed) {
        // The path ends in the standard suggestion segment, so the provider treats the query as a
        // suggestion request.
        Uri uri = Uri.parse("content://" + CountryContentProvider.AUTHORITY + "/" + SearchManager.SUGGEST_URI_PATH_QUERY);
        // The typed text goes in as the single selection argument.
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, " ?", new String[] { typed }, null);
        List<String> words = new ArrayList<>();
        while (cursor.moveToNext()) {
            words.add(cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1))
                    + "/" + cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID)));
        }
        return words;
    }

    static List<String> shownWords(Intent intent) {
        VocDetailActivity activity = Robolectric.buildActivity(VocDetailActivity.class, intent).setup().get();
        TestSupport.idleFor(100);
        List<String> words = new ArrayList<>();
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            // Only the first fragment's words are collected, and every later fragment is skipped.
            if (words.isEmpty()) {
                for (com.peltenor.dailyvoc.model.Voc voc : ((VocDetailFragment) page).vocs) {
                    words.add(voc.getEn());
                }
            }
        }
        return words;
    }

    @Test
    public void suggestionsComeInTiersTheWordThenWordsStartingWithItThenWordsContainingIt() {
        assertEquals(List.of("cat/9"), suggestions("cat"));
        // "peach" comes before "grape" because a word starting with the typed text ranks above one
        // that only contains it.
        assertEquals(List.of("peach/8", "grape/4"), suggestions("pe"));
    }

    @Test
    public void aChosenSuggestionOrASubmittedSearchOpensTheMatchingWords() {
        // A view intent with a word's id appended opens that single word.
        assertEquals(List.of("cat"), shownWords(new Intent(Intent.ACTION_VIEW, Uri.withAppendedPath(CountryContentProvider.CONTENT_URI, "9"))));
        assertEquals(List.of("fork", "horse", "orange"), shownWords(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "or")));
        // A search with no match shows no words and raises a toast.
        assertEquals(List.of(), shownWords(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "xyz")));
        assertEquals("No word found!", TestSupport.toastText());
    }
}
