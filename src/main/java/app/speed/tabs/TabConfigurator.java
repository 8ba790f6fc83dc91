/*
 * Names each tab created by a TabLayoutMediator with the title at the same index in the activity's
 * tabTitles array.
 */
package app.speed.tabs;

import com.google.android.material.tabs.TabLayoutMediator;

import com.talrenia.vpn.ui.common.speed.VPNTestActivity;
import com.google.android.material.tabs.TabLayout;

import kotlin.jvm.internal.Intrinsics;

public final class TabConfigurator implements TabLayoutMediator.TabConfigurationStrategy {
    public final VPNTestActivity activity;

    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        Intrinsics.checkNotNullParameter(tab, "tab");
        String[] strArr = this.activity.tabTitles;
        // Throws if tabTitles is null, so set it before attaching the mediator; position must stay
        // below its length.
        Intrinsics.checkNotNull(strArr);
        tab.setText(strArr[position]);
    }

    public TabConfigurator(VPNTestActivity activity) {
        this.activity = activity;
    }
}
