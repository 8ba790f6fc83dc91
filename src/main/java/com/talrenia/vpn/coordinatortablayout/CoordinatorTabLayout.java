/*
 * Builds a CoordinatorLayout that inflates its own child layout, which holds a collapsing toolbar,
 * a tab strip and an image, and then colors those children from XML attributes. The constructor
 * looks up the three children and sets the scrim color, which falls back to the theme's
 * colorPrimary. It also sets the tab indicator and tab text colors, both of which default to
 * white. In the layout editor's edit mode all of this is skipped, so the child fields stay null
 * and both getters return null. Callers reach the image and the tabs through the two getters to
 * fill them.
 */
package com.talrenia.vpn.coordinatortablayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.x.best.vpn.R;

/**
 * View with a CollapsingToolbarLayout, a TabLayout and a header image
 */
public class CoordinatorTabLayout extends CoordinatorLayout {
    public static final int defaultIndex = 0;
    public int[] tabColors;
    public Context context;
    public CollapsingToolbarLayout collapsingToolbar;
    public TabLayout tabLayout;
    public ImageView imageView;

    public CoordinatorTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        if (!isInEditMode()) {
            LayoutInflater.from(context).inflate(R.layout.view_coordinatortablayout, this, true);
            collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsingtoolbarlayout);
            tabLayout = (TabLayout) findViewById(R.id.tabLayout);
            imageView = (ImageView) findViewById(R.id.imageview);
            // Every color must be read before recycle() is called at the end, because the array
            // must not be used once it has been returned.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, com.x.best.vpn.R.styleable.CoordinatorTabLayout);
            TypedValue typedValue = new TypedValue();
            // The theme's colorPrimary is only the fallback value; a contentScrim set in XML takes
            // precedence over it.
            this.context.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
            int colorPrimary = typedArray.getColor(com.x.best.vpn.R.styleable.CoordinatorTabLayout_contentScrim, typedValue.data);
            collapsingToolbar.setContentScrimColor(colorPrimary);
            int selectedUnderline = typedArray.getColor(com.x.best.vpn.R.styleable.CoordinatorTabLayout_tabIndicatorColor, Color.WHITE);
            tabLayout.setSelectedTabIndicatorColor(selectedUnderline);
            int tabTextColor = typedArray.getColor(com.x.best.vpn.R.styleable.CoordinatorTabLayout_tabTextColor, Color.WHITE);
            // valueOf builds a list with one color for every state, so selected and unselected
            // tabs share the same text color.
            tabLayout.setTabTextColors(ColorStateList.valueOf(tabTextColor));
            typedArray.recycle();
        }
    }

    public ImageView getImageView() {
        return imageView;
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }
}
