/*
 * Runs a repeating multiple-choice test on one category. nextWord loads candidates with
 * getTestVocsByCat, asks the meaning of the first one and lists all of them, shuffled, as choices.
 * A right pick marks that word through updateTested and loads the next set. When the query returns
 * nothing, the marks are reset and the query is run again. answer reads the asked word from the
 * same vocs field that nextWord fills.
 */
package com.peltenor.dailyvoc;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.peltenor.dailyvoc.adapter.LessonDataSource;
import com.peltenor.dailyvoc.helper.CommonHelper;
import com.peltenor.dailyvoc.helper.TrungstormsixHelper;
import com.peltenor.dailyvoc.model.Voc;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A multiple-choice test on the words of the category "catId": the meaning of the first word that
 * getTestVocsByCat returns is asked, among that word and the others, shuffled.
 */
public class testActivity extends BaseActivity {
	LessonDataSource datasource;
	TrungstormsixHelper helper;
	ArrayList<Voc> vocs;
	TextView question;
	ListView choices;
	int catId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);
		helper = new TrungstormsixHelper(this);
		// A missing extra gives category 0.
		catId = getIntent().getIntExtra("catId", 0);
		datasource = new LessonDataSource(this);
		datasource.createDatabase();
		datasource.open();
		question = (TextView) findViewById(R.id.testQuestion);
		choices = (ListView) findViewById(R.id.testChoices);
		choices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				answer((Voc) parent.getItemAtPosition(position));
			}
		});
		nextWord();
	}

	private void nextWord() {
		// Index 0 is the word being asked; the rest serve as the other choices.
		vocs = datasource.getTestVocsByCat(catId);
		if (vocs.isEmpty()) {
			// every word is tested: a new round starts, unless there is no word to test at all
			datasource.updateTested(0L, 0);
			vocs = datasource.getTestVocsByCat(catId);
			helper.toast(vocs.isEmpty() ? "There is no word to test here." : "You have tested all the words. A new round starts!");
		}
		// Returns before vocs.get(0), which would throw on an empty list.
		if (vocs.isEmpty()) {
			return;
		}
		question.setText(CommonHelper.firstUpperCase(vocs.get(0).getMean()));
		// A copy is shuffled so that vocs keeps the asked word at index 0.
		ArrayList<Voc> shuffled = new ArrayList<Voc>(vocs);
		Collections.shuffle(shuffled);
		// Each choice is shown through the Voc's toString.
		choices.setAdapter(new ArrayAdapter<Voc>(this, android.R.layout.simple_list_item_1, shuffled));
	}

	private void answer(Voc choice) {
		Voc asked = vocs.get(0);
		// Words are compared by id, so a separately read copy of the same word still counts as
		// right.
		if (choice.getId() == asked.getId()) {
			datasource.updateTested(asked.getId(), 1);
			helper.shortToast("Right!");
			// Only a right answer moves on; a wrong one leaves the same question and choices.
			nextWord();
		} else {
			helper.shortToast("Wrong, try again!");
		}
	}

	@Override
	protected void onDestroy() {
		datasource.close();
		super.onDestroy();
	}
}
