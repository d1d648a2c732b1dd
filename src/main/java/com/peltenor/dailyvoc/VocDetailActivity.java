package com.peltenor.dailyvoc;

import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.peltenor.dailyvoc.adapter.LessonDataSource;
import com.peltenor.dailyvoc.helper.TrungstormsixHelper;
import com.peltenor.dailyvoc.model.Voc;

import java.util.ArrayList;

/**
 * The main screen showing the pages of the words that a notification ("id"), a search suggestion
 * (countries/id) or a submitted search (the words that contain it) names, through
 * CountryContentProvider.
 */
public class VocDetailActivity extends ListVocabulariesActivity {
	// the screen left under this one shares the static datasource and helper: given back on finish
	private LessonDataSource underDatasource;
	private TrungstormsixHelper underHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		underDatasource = datasource;
		underHelper = helper;
		super.onCreate(savedInstanceState);
		showWords(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		showWords(intent);
	}

	private void showWords(Intent intent) {
		Cursor cursor;
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			cursor = getContentResolver().query(CountryContentProvider.CONTENT_URI, null, null,
					new String[] { intent.getStringExtra(SearchManager.QUERY) }, null);
		} else {
			Uri uri = Intent.ACTION_VIEW.equals(intent.getAction()) ? intent.getData()
					: Uri.withAppendedPath(CountryContentProvider.CONTENT_URI, intent.getStringExtra("id"));
			cursor = getContentResolver().query(uri, null, null, null, null);
		}
		ArrayList<Voc> vocs = new ArrayList<Voc>();
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			vocs.add(datasource.cursorToVoc(cursor));
		}
		cursor.close();
		if (vocs.isEmpty()) {
			helper.toast("No word found!");
			return;
		}
		getFragmentManager().beginTransaction().replace(R.id.frame_container, new VocPagerFragment(vocs, 0)).commit();
	}

	@Override
	public void finish() {
		super.finish();
		if (underDatasource != null) {
			datasource = underDatasource;
			helper = underHelper;
		}
	}
}
