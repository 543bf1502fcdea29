/*
 * Backs a list of ExampleSentence rows: each row inflates the layout given to the constructor and
 * fills its two text views from the sentence and its translation, both rendered through
 * Html.fromHtml. The layout and view ids are passed in, so any row layout holding two TextViews
 * can be used.
 */
package com.cylafen.holder;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylafen.model.ExampleSentence;

import java.util.List;

/**
 * One row per example: the sentence (which may carry HTML marks) and its translation.
 */
public class ExampleSentenceAdapter extends BaseAdapter {
    /**
     * Kept by reference, so the caller's later changes show up after notifyDataSetChanged.
     */
    private List<ExampleSentence> list;
    private Context context;
    private int itemLayout;
    private int fromViewId;
    private int toViewId;

    public ExampleSentenceAdapter(List<ExampleSentence> list, Context context, int itemLayout, int fromViewId, int toViewId) {
        this.list = list;
        this.context = context;
        this.itemLayout = itemLayout;
        this.fromViewId = fromViewId;
        this.toViewId = toViewId;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as id, so ids stay stable only while the list is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is refilled as it is; attachToRoot false applies the parent's layout
        // params without adding the view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(itemLayout, parent, false);
        }
        ExampleSentence example = list.get(position);
        ((TextView) convertView.findViewById(fromViewId)).setText(Html.fromHtml(example.sentence));
        ((TextView) convertView.findViewById(toViewId)).setText(Html.fromHtml(example.translate));
        return convertView;
    }
}
