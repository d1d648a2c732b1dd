/*
 * Feeds a list of TypeData to a grid, one CatItemView per cell. getView reuses a recycled cell
 * when given one and always calls setCat, so a reused cell shows the entry for its new position.
 */
package com.peltenor.dailyvoc.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.peltenor.dailyvoc.model.TypeData;
import com.peltenor.dailyvoc.view.CatItemView;

import java.util.List;

public class CatGridViewAdapter extends BaseAdapter {
	private List<TypeData> cats;
	private LayoutInflater inflater;
	private Context mContext;
	
	/**
	 * This constructor leaves cats unset, while getCount and getView both read it.
	 */
	public CatGridViewAdapter(Context ctx) {
		mContext = ctx;
	}
	public CatGridViewAdapter(Context ctx, List<TypeData> cats){
		mContext = ctx;
		this.cats = cats;
		
	}
	@Override
	public int getCount() {
		return cats.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public View getView(int position, View convertView, ViewGroup parent) {
	    if (convertView == null) {
	      // Only CatItemView instances are created here, which is why the cast below holds for
	      // recycled views.
	      convertView = new CatItemView(mContext,null);
	    }
	    CatItemView cat = (CatItemView) convertView;
	    cat.setCat(cats.get(position));
	    
	    return convertView;
	}

}
