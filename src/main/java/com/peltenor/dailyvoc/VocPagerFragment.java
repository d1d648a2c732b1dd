package com.peltenor.dailyvoc;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltenor.dailyvoc.adapter.VocsPagerAdapter;
import com.peltenor.dailyvoc.helper.TrungstormsixHelper;
import com.peltenor.dailyvoc.model.Voc;

import java.util.ArrayList;

/**
 * The word pages, opened at one word. It moves on to the next word every "waiting_time" seconds;
 * after the last word it starts again from the first when "isRepeat" is on, else it stays.
 */
@SuppressLint("ValidFragment")
public class VocPagerFragment extends Fragment {
	ArrayList<Voc> vocs;
	int pos;
	ViewPager pager;
	TrungstormsixHelper helper;
	private final Handler handler = new Handler();
	private final Runnable nextWord = new Runnable() {
		@Override
		public void run() {
			int next = nextPosition(pager.getCurrentItem(), vocs.size(), helper.getBoolPref("isRepeat", true));
			if (next != pager.getCurrentItem()) {
				pager.setCurrentItem(next);
			}
		}
	};

	public VocPagerFragment() {
	}

	public VocPagerFragment(ArrayList<Voc> vocs, int pos) {
		this.vocs = vocs;
		this.pos = pos;
	}

	/** The words' ids, which a fragment saves so that the framework can recreate it. */
	static long[] ids(ArrayList<Voc> vocs) {
		long[] ids = new long[vocs.size()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = vocs.get(i).getId();
		}
		return ids;
	}

	/** The saved words, read again from the database. */
	static ArrayList<Voc> vocs(long[] ids) {
		ArrayList<Voc> vocs = new ArrayList<Voc>();
		for (long id : ids) {
			vocs.add(ListVocabulariesActivity.datasource.getVocById((int) id));
		}
		return vocs;
	}

	static int nextPosition(int current, int count, boolean isRepeat) {
		if (current < count - 1) {
			return current + 1;
		}
		return isRepeat ? 0 : current;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		helper = new TrungstormsixHelper(getActivity());
		// recreated by the framework: the words come back from their saved ids, and the pager
		// restores its page itself
		if (vocs == null && savedInstanceState != null) {
			vocs = vocs(savedInstanceState.getLongArray("ids"));
		}
		View rootView = inflater.inflate(R.layout.fragment_voc_pager, container, false);
		pager = (ViewPager) rootView.findViewById(R.id.pager);
		pager.setAdapter(new VocsPagerAdapter(((AppCompatActivity) getActivity()).getSupportFragmentManager(), vocs));
		pager.setCurrentItem(pos);
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				helper.setIntPref("voc_pos", position);
				scheduleNextWord();
			}
		});
		rootView.findViewById(R.id.config).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ConfigFragment config = new ConfigFragment(vocs, pager.getCurrentItem());
				getFragmentManager().beginTransaction().replace(R.id.frame_container, config).commit();
			}
		});
		return rootView;
	}

	private void scheduleNextWord() {
		handler.removeCallbacks(nextWord);
		handler.postDelayed(nextWord, helper.getIntPref("waiting_time", 8) * 1000L);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLongArray("ids", ids(vocs));
	}

	@Override
	public void onResume() {
		super.onResume();
		scheduleNextWord();
	}

	@Override
	public void onPause() {
		super.onPause();
		handler.removeCallbacks(nextWord);
	}

	@Override
	public void onDestroyView() {
		// the pages live in the activity's support FragmentManager: remove them with the pager
		pager.setAdapter(null);
		super.onDestroyView();
	}
}
