/*
 * Reacts to the select-all checkbox by setting selected on every app in the activity's packageList
 * to the box's new state, then asking the list's adapter to redraw all rows; unchecking also shows
 * a toast. The adapter is read fresh from the activity's RecyclerView on each change.
 */
package app.proxy.settings;

import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import app.proxy.model.AppInfo;

import com.orhanobut.logger.Logger;

import com.talrenia.vpn.ui.common.appproxy.PackageVpnSettingsActivity;

import ui.toast.SToast;

public final class SelectAllListener implements CompoundButton.OnCheckedChangeListener {
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Logger.d("checkbox_select_all isChecked = " + isChecked);
        if (!isChecked) {
            for (AppInfo app : this.activity.packageList) {
                app.selected = false;
            }
            RecyclerView.Adapter adapter = this.activity.getRecyclerView().getAdapter();
            if (adapter != null) {
                // A full refresh is needed because every row's check state may have changed.
                adapter.notifyDataSetChanged();
            }
            SToast.success(false, "Select 5 package at least ");
            return;
        }
        for (AppInfo app : this.activity.packageList) {
            app.selected = true;
        }
        RecyclerView.Adapter adapter = this.activity.getRecyclerView().getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public SelectAllListener(PackageVpnSettingsActivity activity) {
        this.activity = activity;
    }

    public final PackageVpnSettingsActivity activity;
}
