/*
 * Exercises the word quiz screen opened from the list screen's test button.
 * openTestFromTheWordList follows the started intent into the quiz. choose clicks a right or wrong
 * answer by comparing each choice with the asked word, which the quiz keeps first in its vocs
 * list. The tests then read the tested column straight from the database file.
 */
package com.peltenor.dailyvoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.peltenor.dailyvoc.adapter.LessonDataSource;
import com.peltenor.dailyvoc.helper.CommonHelper;
import com.peltenor.dailyvoc.model.Voc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    static testActivity openTestFromTheWordList() {
        ListVocabulariesActivity main = Robolectric.setupActivity(ListVocabulariesActivity.class);
        main.findViewById(R.id.test).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The intent must carry category 19; the default of 0 comes back only when the extra is
        // missing, so that case fails here.
        assertEquals(19, intent.getIntExtra("catId", 0));
        return Robolectric.buildActivity(testActivity.class, intent).setup().get();
    }

    static void choose(testActivity test, boolean right) {
        ListView choices = test.findViewById(R.id.testChoices);
        for (int i = 0; i < choices.getAdapter().getCount(); i++) {
            // A row is clicked when "its id matches the asked word" equals the wanted outcome.
            // With right false, the first non-matching row is taken; if no row fits, nothing is
            // clicked.
            if ((((Voc) choices.getAdapter().getItem(i)).getId() == test.vocs.get(0).getId()) == right) {
                TestSupport.clickRow(choices, i);
                return;
            }
        }
    }

    @Test
    public void aRightChoiceMarksTheAskedWordTestedAndMovesOnAWrongOneMarksNothing() {
        testActivity test = openTestFromTheWordList();
        Voc asked = test.vocs.get(0);
        assertEquals(CommonHelper.firstUpperCase(asked.getMean()), ((TextView) test.findViewById(R.id.testQuestion)).getText().toString());
        // A round asks about five words.
        assertEquals(5, test.vocs.size());

        choose(test, false);
        assertEquals("Wrong, try again!", TestSupport.toastText());
        assertEquals(0, TestSupport.wordColumn("tested", asked.getId()));
        // After a wrong answer, the same word stays asked.
        assertEquals(asked.getId(), test.vocs.get(0).getId());

        choose(test, true);
        assertEquals("Right!", TestSupport.toastText());
        assertEquals(1, TestSupport.wordColumn("tested", asked.getId()));
        assertNotEquals(asked.getId(), test.vocs.get(0).getId());
    }

    @Test
    public void aCategoryWithEveryWordTestedStartsANewRound() {
        // Words 1 to 8 are marked tested directly in the database before the quiz opens, so the
        // quiz finds none left untested.
        LessonDataSource db = new LessonDataSource(RuntimeEnvironment.getApplication()).createDatabase();
        db.open();
        for (long id = 1; id <= 8; id++) {
            db.updateTested(id, 1);
        }
        db.close();
        testActivity test = openTestFromTheWordList();
        assertEquals("You have tested all the words. A new round starts!", TestSupport.toastText());
        assertEquals(5, test.vocs.size());
        // Starting the new round clears the tested mark, as word 8 shows.
        assertEquals(0, TestSupport.wordColumn("tested", 8));
    }
}
