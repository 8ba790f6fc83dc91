/*
 * Hosts a three-tab screen. onCreate sets the title and layout, fills tabTitles, then attaches
 * TabPagerAdapter to view_pager and links tab_layout to the same pager through TabLayoutMediator
 * with a TabConfigurator. The adapter's page count comes from tabTitles, so tabTitles must be
 * assigned before the adapter is set. Views are found through _$_findCachedViewById, which fills
 * _$_findViewCache lazily. Back finishes the activity and posts TRUE on the close_other_activity
 * event key.
 */
package com.talrenia.vpn.ui.common.speed;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.analytics.AnalyticsReporter;
import app.speed.tabs.TabConfigurator;

import androidx.fragment.app.Fragment;

import com.talrenia.vpn.base.CommonBaseActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.x.best.vpn.R;

import java.util.HashMap;

public final class VPNTestActivity extends CommonBaseActivity {

    /**
     * Titles in page order. getItemCount returns its length, so it is null until onCreate fills
     * it, and the adapter cannot report a count before then.
     */
    public String[] tabTitles;
    /**
     * Maps a boxed view id to the View found for it. It is created on the first lookup and emptied
     * by _$_clearFindViewByIdCache.
     */
    public HashMap _$_findViewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String string = getString(R.string.menu_summary);
        setTitle(string);
        View inflate = LayoutInflater.from(this).inflate(R.layout.activity_test_connection, null);
        setView(inflate);

        // The first tab reuses the string that was set as the activity title.
        String string2 = getString(R.string.menu_summary);

        String string3 = getString(R.string.ip_info_change_network_test);
        String string4 = getString(R.string.ip_info_change_check_location);
        this.tabTitles = new String[]{string2, string3, string4};

        ViewPager2 viewPager = (ViewPager2) _$_findCachedViewById(R.id.view_pager);
        viewPager.setAdapter(new TabPagerAdapter(this));

        // Bind the tab layout to the pager and sync its tabs with the adapter
        TabLayout tabLayout = (TabLayout) _$_findCachedViewById(R.id.tab_layout);
        // This second lookup of view_pager is answered from _$_findViewCache.
        ViewPager2 tabPager = (ViewPager2) _$_findCachedViewById(R.id.view_pager);
        // attach() comes after setAdapter because TabLayoutMediator throws if the pager has no
        // adapter when it is attached.
        new TabLayoutMediator(tabLayout, tabPager, new TabConfigurator(this)).attach();
    }

    public final class TabPagerAdapter extends FragmentStateAdapter {

        public TabPagerAdapter(FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @Override
        public int getItemCount() {
            String[] strArr = VPNTestActivity.this.tabTitles;
            return strArr.length;
        }

        @Override
        public Fragment createFragment(int position) {
            // Summary, network test and location, in the order of tabTitles.
            switch (position) {
                case 0:
                    return SummaryFragment.getInstance();
                case 1:
                    return new NetworkTestFragment();
                // Every position from 2 upward gets an IPInfoFragment. With three titles, only
                // position 2 reaches this branch.
                default:
                    return new IPInfoFragment();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed. Every other key returns false without going to the superclass
        // handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            LiveEventBus.get("close_other_activity").post(Boolean.TRUE);
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsReporter.INSTANCE.logCurrentScreen(this, "VPNTestActivity", null);
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        // A null from findViewById is stored too, but this check sends such an id back to
        // findViewById on every call.
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this._$_findViewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }
}
