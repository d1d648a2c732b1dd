/*
 * Inflates the category grid item layout into itself and fills it from a TypeData: the title text,
 * a progress bar shown empty, and an icon chosen by category id. Both constructors perform the
 * same inflation, so the view works when built in code or from XML. setCat must run after
 * construction because it finds its children by id in the inflated layout.
 */
package com.peltenor.dailyvoc.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;
import com.peltenor.dailyvoc.R;
import com.peltenor.dailyvoc.model.TypeData;

public class CatItemView extends LinearLayout {
    Context mContext;

    public CatItemView(Context context) {
        super(context);
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing true attaches the inflated layout directly under this LinearLayout.
        inflater.inflate(R.layout.item_grid_cat, this, true);
    }

    public CatItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.item_grid_cat, this, true);
    }

    public void setCat(TypeData typeData) {
        TextView catTitle = (TextView) findViewById(R.id.catTitle);
        catTitle.setText(typeData.getTitle());

        ProgressBar firstBar = (ProgressBar) findViewById(R.id.firstBar);
        firstBar.setVisibility(VISIBLE);
        // A maximum of 0 with progress 0 makes the bar show nothing filled.
        firstBar.setMax(0);
        firstBar.setProgress(0);

        final ImageView catImg = (ImageView) findViewById(R.id.catImg);

        // The base drawable is a gray 90dp icon; its color is overridden only for the heart case.
        IconicsDrawable icon = new IconicsDrawable(getContext()).color(0xff78909c).sizeDp(90);
        // region favourite
        if (typeData.getId() == 1000) {
            icon.icon(FontAwesome.Icon.faw_heart)
                    .color(Color.RED);
            catImg.setImageDrawable(icon);
        } else if(typeData.getId() == 1001) {
            catImg.setImageResource(R.drawable.ic_new);
        } else {
            icon.icon(FontAwesome.Icon.faw_leanpub);
            catImg.setImageResource(R.mipmap.ic_launcher);
        }
        //endregion
    }
}
