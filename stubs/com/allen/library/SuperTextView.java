/*
 * Stand-in for the SuperTextView UI library (com.allen.library), which no registry here serves.
 * Only the members the app calls: a settings row with a left label (android:text), a centre text
 * view (setCenterString) and, when android:checkable="true", a switch (setSwitchIsChecked,
 * setSwitchCheckedChangeListener).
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
    public interface OnSwitchCheckedChangeListener {
        void onCheckedChanged(CompoundButton button, boolean isChecked);
    }

    private BaseTextView centerView;
    private OnSwitchCheckedChangeListener switchCheckedChangeListener;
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
        centerView = new BaseTextView(context);
        centerView.setGravity(Gravity.CENTER);
        LayoutParams centreParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        centreParams.addRule(CENTER_IN_PARENT);
        addView(centerView, centreParams);
        if (checkable) {
            switchView = new Switch(context);
            switchView.setOnCheckedChangeListener((button, isChecked) -> {
                if (switchCheckedChangeListener != null) switchCheckedChangeListener.onCheckedChanged(button, isChecked);
            });
            LayoutParams switchParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            switchParams.addRule(ALIGN_PARENT_END);
            switchParams.addRule(CENTER_VERTICAL);
            addView(switchView, switchParams);
        }
    }

    /** Sets the switch's checked state. */
    public SuperTextView setSwitchIsChecked(boolean checked) {
        if (switchView != null) switchView.setChecked(checked);
        return this;
    }

    public SuperTextView setSwitchCheckedChangeListener(OnSwitchCheckedChangeListener listener) {
        switchCheckedChangeListener = listener;
        return this;
    }

    /** Sets the centre text. */
    public SuperTextView setCenterString(String string) {
        if (centerView != null) centerView.setCenterTextString(string);
        return this;
    }
}
