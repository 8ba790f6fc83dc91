/*
 * Stand-in for SuperTextView's BaseTextView (the centre text of a row), part of the SuperTextView
 * UI library that no registry here serves. Only the member the app calls.
 */
package com.allen.library;

import android.content.Context;
import android.widget.TextView;

public class BaseTextView extends TextView {
    public BaseTextView(Context context) {
        super(context);
    }

    public void setCenterTextString(String text) {
        setText(text);
    }
}
