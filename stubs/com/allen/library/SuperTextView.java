/*
 * Stand-in for the SuperTextView UI library (com.allen.library), which no registry here serves.
 * Only the members the app calls: a settings row with a left label (android:text), a centre text
 * view (field e) and, when android:checkable="true", a switch (q = set checked, x1 = listener).
 */
package com.allen.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

public class SuperTextView extends RelativeLayout {
    /** Called when the row's switch changes. */
    public interface a {
        void onCheckedChanged(CompoundButton button, boolean isChecked);
    }

    public b.e.a.a e;
    public a x1;
    public Switch switchView;

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text, android.R.attr.checkable});
        CharSequence label = ta.getText(0);
        boolean checkable = ta.getBoolean(1, false);
        ta.recycle();
        TextView left = new TextView(context);
        left.setText(label);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        leftParams.addRule(ALIGN_PARENT_START);
        leftParams.addRule(CENTER_VERTICAL);
        addView(left, leftParams);
        e = new b.e.a.a(context);
        e.setGravity(Gravity.CENTER);
        LayoutParams centreParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        centreParams.addRule(CENTER_IN_PARENT);
        addView(e, centreParams);
        if (checkable) {
            switchView = new Switch(context);
            switchView.setOnCheckedChangeListener((button, isChecked) -> {
                if (x1 != null) x1.onCheckedChanged(button, isChecked);
            });
            LayoutParams switchParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            switchParams.addRule(ALIGN_PARENT_END);
            switchParams.addRule(CENTER_VERTICAL);
            addView(switchView, switchParams);
        }
    }

    /** Sets the switch's checked state. */
    public SuperTextView q(boolean checked) {
        if (switchView != null) switchView.setChecked(checked);
        return this;
    }
}
