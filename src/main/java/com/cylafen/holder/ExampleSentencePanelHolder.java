/*
 * Groups the views of an example-sentence panel: source label, network progress bar, expand button
 * and title row.
 */
package com.cylafen.holder;

import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ExampleSentencePanelHolder {
    public TextView tvTranslateSource;
    public ProgressBar progressNet;
    public ImageButton btnExpand;
    public RelativeLayout layoutTitle;
}
