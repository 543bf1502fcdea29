/*
 * Groups the views of one online translation panel: title row, source, content and dictionary
 * labels, expand and online-sound buttons, and the dictionary web view.
 */
package com.cylafen.holder;

import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TranslatePanelViewHolder {
    public TextView tvTranslateSource;
    public TextView tvContent;
    public TextView tvLabelDictionary;
    public RelativeLayout layoutTitle;
    public ImageButton btnExpand;
    public ImageButton btnSoundOnline;
    public WebView wvDictionary;
}
