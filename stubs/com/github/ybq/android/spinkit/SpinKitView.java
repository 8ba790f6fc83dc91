/*
 * Stand-in for the SpinKit loading view (com.github.ybq:Android-SpinKit, not served here):
 * an indeterminate ProgressBar that shows the sprite drawable it is given.
 */
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class SpinKitView extends ProgressBar {
    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
