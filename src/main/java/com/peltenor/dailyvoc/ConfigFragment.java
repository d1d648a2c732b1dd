/*
 * Settings page shown in place of the word pager. It fills a repeat toggle and a waiting-time
 * field from the helper's stored values. On button press it saves both, then puts back a
 * VocPagerFragment with the same word list and position. Across recreation the list is kept as an
 * id array and rebuilt through VocPagerFragment.vocs.
 */
package com.peltenor.dailyvoc;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.peltenor.dailyvoc.helper.TrungstormsixHelper;
import com.peltenor.dailyvoc.model.Voc;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class ConfigFragment extends Fragment{
	ToggleButton toggle;
	int pos;
	ArrayList<Voc> vocs;
	TrungstormsixHelper helper;
    EditText waiting_time;
	/**
	 * The framework recreates fragments through this no-argument constructor, which sets none of
	 * the fields; onCreateView then makes the helper and reads the saved words and position.
	 */
	public ConfigFragment(){
		
	}
	/**
	 * Reuses ListVocabulariesActivity.helper when it is set, so both share one helper;
	 * onCreateView makes a helper if none is set by then.
	 */
	public ConfigFragment(ArrayList<Voc> tdata, int p){
		vocs = tdata;
		pos = p;
		if(ListVocabulariesActivity.helper == null)
			helper = new TrungstormsixHelper(getActivity());
		else
			helper = ListVocabulariesActivity.helper;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (helper == null)
			helper = new TrungstormsixHelper(getActivity());
		// State is restored only when no list came through the constructor and saved state exists.
		// A fresh no-argument instance without saved state keeps vocs null.
		if (vocs == null && savedInstanceState != null) {
			vocs = VocPagerFragment.vocs(savedInstanceState.getLongArray("ids"));
			pos = savedInstanceState.getInt("pos");
		}
		View rootView = inflater.inflate(R.layout.fragment_pages, container, false);
		//toggle
		Boolean isRepeat = helper.getBoolPref("isRepeat", true);
		toggle = (ToggleButton)rootView.findViewById(R.id.isRepeat);
		toggle.setChecked(isRepeat);

        //waiting time
        waiting_time = (EditText)rootView.findViewById(R.id.waitingTime);
        // When nothing is stored, repeat defaults to on and the waiting time to 8.
        Integer wt = helper.getIntPref("waiting_time",8);
        waiting_time.setText(wt.toString());
        // Puts the cursor after the text; for "8" that is index 1.
        waiting_time.setSelection(waiting_time.getText().length());

		Button btn = (Button)rootView.findViewById(R.id.button1);
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both settings are stored before the pager replaces this fragment; a waiting time
				// that is empty or no number keeps the saved one.
				helper.setBoolPref("isRepeat", toggle.isChecked());
				try {
					helper.setIntPref("waiting_time",Integer.parseInt(waiting_time.getText().toString()));
				} catch (NumberFormatException e) {
				}
				VocPagerFragment vocpage = new VocPagerFragment(vocs, pos);
				FragmentManager fragmentManager = getFragmentManager();
				fragmentManager.beginTransaction().replace(R.id.frame_container, vocpage).commit();
		
				
			}
		});
		
		return rootView;
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only ids and the position are saved, and onCreateView turns them back into the list.
		outState.putLongArray("ids", VocPagerFragment.ids(vocs));
		outState.putInt("pos", pos);
	}
	@Override 
	public void onDestroy(){ 
		super.onDestroy();
		// Hides a keyboard left open by the waiting-time field; any failure, such as the activity
		// already being gone, is ignored.
		try{
			InputMethodManager inputManager = (InputMethodManager) getActivity()
		            .getSystemService(Context.INPUT_METHOD_SERVICE); 
            inputManager.hideSoftInputFromWindow(waiting_time.getWindowToken(), 0);
		}catch(Exception e){
			
		}
			
}
}
