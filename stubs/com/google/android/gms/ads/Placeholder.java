// Part of the AdMob stand-in (the SDK is not served here): the plain placeholder content its ads
// are made of, a labelled box and solid shapes.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

public final class Placeholder {
    public static final int AD_COLOR = Color.rgb(255, 224, 130);
    public static final int ICON_COLOR = Color.rgb(66, 133, 244);

    private Placeholder() {
    }

    public static TextView label(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.rgb(33, 33, 33));
        view.setBackgroundColor(AD_COLOR);
        return view;
    }

    public static Drawable shape(int color, int width, int height) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setSize(width, height);
        return drawable;
    }
}
