/*
 * Lets the user learn one word. onCreate opens the lesson database and loads the word whose id
 * arrives as a long extra. It shows the word's meaning and, when checkImage returns a bitmap, its
 * picture, then wires the check button to check. check compares the trimmed answer with the
 * English word, ignoring case, and on a match marks the word learned through the same datasource
 * that onDestroy closes.
 */
package com.peltenor.dailyvoc;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltenor.dailyvoc.adapter.LessonDataSource;
import com.peltenor.dailyvoc.helper.CommonHelper;
import com.peltenor.dailyvoc.helper.TrungstormsixHelper;
import com.peltenor.dailyvoc.model.Voc;

import java.io.File;

/**
 * Shows the meaning and image of the word "id" and asks for the English word; the right answer
 * records the word learned.
 */
public class LearnVocabularyActivity extends BaseActivity {
	LessonDataSource datasource;
	TrungstormsixHelper helper;
	Voc voc;
	EditText answer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_learn);
		helper = new TrungstormsixHelper(this);
		datasource = new LessonDataSource(this);
		datasource.createDatabase();
		datasource.open();
		// The extra is read as a long with default 0 and narrowed to int for getVocById, so a
		// missing extra asks for id 0.
		voc = datasource.getVocById((int) getIntent().getLongExtra("id", 0));
		((TextView) findViewById(R.id.learnMean)).setText(CommonHelper.firstUpperCase(voc.getMean()));
		// The "new/" part of the stored image name is dropped, so "new/rain.png" is looked up as
		// images/rain.png under the app's file dir.
		Bitmap image = TrungstormsixHelper.checkImage(new File(TrungstormsixHelper.getFileDir(this) + "/images/"
				+ voc.getImage().replace("new/", "")));
		if (image != null) {
			((ImageView) findViewById(R.id.learnImage)).setImageBitmap(image);
		}
		answer = (EditText) findViewById(R.id.learnAnswer);
		findViewById(R.id.learnCheck).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimming lets " Cherry " match "cherry", and an all-space answer becomes empty
				// and gets the prompt instead.
				check(answer.getText().toString().trim());
			}
		});
	}

	private void check(String word) {
		if (word.isEmpty()) {
			helper.toast("Please type the English word.");
		} else if (word.equalsIgnoreCase(voc.getEn())) {
			// Only a match writes to the database; empty and wrong answers just show a toast.
			datasource.updateVocLearn(voc.getId());
			helper.toast("Well done! You have learned \"" + voc.getEn() + "\".");
		} else {
			helper.toast("Not quite, try again!");
		}
	}

	@Override
	protected void onDestroy() {
		datasource.close();
		super.onDestroy();
	}
}
