/*
 * Builds every adapter row as a direct child in one pass whenever an adapter is set, with no view
 * recycling and no tracking of later adapter changes.
 */
package com.cylafen.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A LinearLayout that shows one child per adapter row, so a list can sit inside a ScrollView.
 */
public class LinearLayoutForListView extends LinearLayout {
    private ListAdapter adapter;

    public LinearLayoutForListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        // Clearing first makes a new adapter replace the rows instead of appending to them.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i, null, this));
        }
    }
}
