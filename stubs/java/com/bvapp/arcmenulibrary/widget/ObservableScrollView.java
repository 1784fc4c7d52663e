/*
 * Stand-in for the arcmenu library's ObservableScrollView, which no registry serves: a ScrollView.
 */
package com.bvapp.arcmenulibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
