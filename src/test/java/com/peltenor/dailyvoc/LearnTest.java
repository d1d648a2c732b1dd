/*
 * Walks from the main list to the learn screen. The test puts cherry's image in place, opens
 * cherry's page and presses its learn button, then checks that the started intent carries id 3. It
 * builds LearnVocabularyActivity from that intent and checks the meaning, the image and that the
 * image file is closed again. It then tries an empty, a wrong and a right answer; only the right
 * one sets the learn column, and only for that word.
 */
package com.peltenor.dailyvoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.peltenor.dailyvoc.helper.TrungstormsixHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class LearnTest {
    @Test
    public void learnFromAWordsPageRecordsItOnlyForTheRightAnswer() throws Exception {
        ListVocabulariesActivity main = Robolectric.setupActivity(ListVocabulariesActivity.class);
        File image = new File(TrungstormsixHelper.getFileDir(main) + "/images/cherry.png");
        image.getParentFile().mkdirs();
        // Files.copy throws if the target already exists, so this runs on a fresh file dir.
        Files.copy(Paths.get("stubs/server/images/cherry.png"), image.toPath());
        // Row 2 is cherry in the first category's list.
        TestSupport.clickRow((ListView) main.findViewById(R.id.list), 2);
        TestSupport.idleFor(100);
        TestSupport.page(main, 2).getView().findViewById(R.id.learnVoc).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The id travels as a long extra, matching getLongExtra in LearnVocabularyActivity.
        assertEquals(3L, intent.getLongExtra("id", 0));
        LearnVocabularyActivity learn = Robolectric.buildActivity(LearnVocabularyActivity.class, intent).setup().get();
        // The shown meaning has passed through firstUpperCase.
        assertEquals("A small round red fruit with a stone", ((TextView) learn.findViewById(R.id.learnMean)).getText().toString());
        assertTrue(((ImageView) learn.findViewById(R.id.learnImage)).getDrawable() instanceof BitmapDrawable);
        assertEquals(0, TestSupport.openDescriptors(image));

        EditText answer = learn.findViewById(R.id.learnAnswer);
        // Nothing is typed yet, so the click gives the empty-answer prompt.
        learn.findViewById(R.id.learnCheck).performClick();
        assertEquals("Please type the English word.", TestSupport.toastText());
        answer.setText("grape");
        learn.findViewById(R.id.learnCheck).performClick();
        assertEquals("Not quite, try again!", TestSupport.toastText());
        // After the wrong answer "grape", word 3's learn column is still 0.
        assertEquals(0, TestSupport.wordColumn("learn", 3));

        // The leading and trailing spaces and the capital letter still match, thanks to trim and
        // equalsIgnoreCase.
        answer.setText(" Cherry ");
        learn.findViewById(R.id.learnCheck).performClick();
        assertEquals("Well done! You have learned \"cherry\".", TestSupport.toastText());
        assertEquals(1, TestSupport.wordColumn("learn", 3));
        // Word 4 stays unlearned, so only the asked word is recorded.
        assertEquals(0, TestSupport.wordColumn("learn", 4));
    }
}
