/*
 * Lists the words of one category and opens the pager on a tapped word. The category comes from
 * the "catID" argument (default 1) and is loaded through the shared
 * ListVocabulariesActivity.datasource. A tap replaces the frame container with a VocPagerFragment
 * and stores the tapped position.
 */
package com.peltenor.dailyvoc;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.peltenor.dailyvoc.adapter.CustomListAdapter;
import com.peltenor.dailyvoc.adapter.LessonDataSource;
import com.peltenor.dailyvoc.helper.CommonHelper;
import com.peltenor.dailyvoc.model.TypeData;
import com.peltenor.dailyvoc.model.Voc;

import java.util.ArrayList;

public class HomeFragment extends Fragment{
	ArrayList<TypeData> types;
    /**
     * Read once from the static field when the fragment is constructed, so it must be set before
     * this fragment is created.
     */
    LessonDataSource datasource = ListVocabulariesActivity.datasource;
	Fragment fragment = null;
	private ListView listView;
	private CustomListAdapter adapter;
	private CommonHelper myhelper = new CommonHelper(getActivity());
	ArrayList<Voc> vocs;
	public HomeFragment(){
	}
	@Override
	  public View onCreateView(
	          LayoutInflater inflater, ViewGroup container,
	          Bundle savedInstanceState) {
		// getArguments() must return a bundle, so the fragment has to be created with arguments.
		int catId = getArguments().getInt("catID",1);
        vocs = datasource.getAllVocsByCat(catId);
        View rootView = inflater.inflate(R.layout.fragment_list_vocs, container, false);
		

		listView = (ListView)rootView.findViewById(R.id.list);
		
	    adapter = new CustomListAdapter(getActivity(), vocs);
	    listView.setAdapter(adapter);
	    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// position indexes the same vocs list that goes to the pager, so the pager opens
				// on the tapped word.
				fragment = new VocPagerFragment(vocs, position);
				if (fragment != null) {
				
		            FragmentManager fragmentManager = getFragmentManager();
		            fragmentManager.beginTransaction().replace(R.id.frame_container, fragment).commit();
		            
		            //save position
					SharedPreferences settings = getActivity().getSharedPreferences(getActivity().getPackageName(), getActivity().MODE_PRIVATE);
					// Uses a preferences file named after the package, separate from
					// BaseActivity's "ilvoc" file.
					SharedPreferences.Editor editor = settings.edit();
					editor.putInt("voc_pos", position);
					editor.commit();
				}
				
			}
		});
		
		
		return rootView;
	  }
	
}
