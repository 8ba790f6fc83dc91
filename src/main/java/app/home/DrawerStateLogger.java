package app.home;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import l.t.b.j_2;
import logging.Logger;

/**
 * Each callback only checks its view argument and logs; none changes drawer or app state.
 */
public final class DrawerStateLogger implements DrawerLayout.c {
    @Override
    public void a(int state) {
        Logger.log("dl_drawer_main onDrawerStateChanged start...");
    }

    @Override
    public void b(View drawerView, float slideOffset) {
        j_2.e(drawerView, "drawerView");
        Logger.log("dl_drawer_main onDrawerSlide start...");
    }

    @Override
    public void c(View drawerView) {
        j_2.e(drawerView, "drawerView");
        Logger.log("dl_drawer_main onDrawerOpened start...");
    }

    @Override
    public void d(View drawerView) {
        j_2.e(drawerView, "drawerView");
        Logger.log("dl_drawer_main onDrawerClosed start...");
    }
}
