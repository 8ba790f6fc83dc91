/*
 * Drawer listener that only writes a debug line for each of the four drawer callbacks; it changes
 * no state and does not log the state, offset or view values.
 */
package app.home;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import kotlin.jvm.internal.Intrinsics;
import common.util.log.Logger;

public final class DrawerStateLogger implements DrawerLayout.DrawerListener {
    @Override
    public void onDrawerStateChanged(int state) {
        Logger.log("dl_drawer_main onDrawerStateChanged start...");
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        // checkNotNullParameter throws if the drawer view is null, before anything is logged.
        Intrinsics.checkNotNullParameter(drawerView, "drawerView");
        Logger.log("dl_drawer_main onDrawerSlide start...");
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        Intrinsics.checkNotNullParameter(drawerView, "drawerView");
        Logger.log("dl_drawer_main onDrawerOpened start...");
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        Intrinsics.checkNotNullParameter(drawerView, "drawerView");
        Logger.log("dl_drawer_main onDrawerClosed start...");
    }
}
