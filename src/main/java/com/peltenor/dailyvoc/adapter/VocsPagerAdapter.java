/*
 * Feeds a pager with one VocDetailFragment per word in the list it is given. Each fragment
 * receives the whole list and its own position, and the base class creates fragments on demand
 * through getItem.
 */
package com.peltenor.dailyvoc.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;
import android.view.View;

import com.peltenor.dailyvoc.VocDetailFragment;
import com.peltenor.dailyvoc.model.Voc;

import java.util.ArrayList;

public class VocsPagerAdapter extends FragmentStatePagerAdapter {

    int position;
    ArrayList<Voc> vocs;

    public VocsPagerAdapter(FragmentManager fm, ArrayList<Voc> vocs) {
        super(fm);
        this.vocs = vocs;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        if (this.vocs != null) {
            return vocs.size();
        }
        return 0;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public Fragment getItem(int position) {

        Log.v("d", Integer.toString(position));

        // Each call builds a new fragment; the base class decides when a page is recreated.
        VocDetailFragment vocFragment = new VocDetailFragment();

        vocFragment.set(vocs, position);

        return vocFragment;
    }
}
