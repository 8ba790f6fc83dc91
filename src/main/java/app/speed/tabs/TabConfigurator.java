package app.speed.tabs;

import b.m.b.e.w.e;

import com.talrenia.vpn.ui.common.speed.VPNTestActivity;
import com.google.android.material.tabs.TabLayout;

import l.t.b.j_2;

public final class TabConfigurator implements e.b_2 {
    public final VPNTestActivity activity;

    public final void a(TabLayout.g tab, int position) {
        j_2.e(tab, "tab");
        String[] strArr = this.activity.tabTitles;
        j_2.c(strArr);
        // Position indexes tabTitles directly, so there must be at least one title per tab.
        tab.a(strArr[position]);
    }

    public TabConfigurator(VPNTestActivity activity) {
        this.activity = activity;
    }
}
