/*
 * Turns a drawer switch change into one system screen, chosen by the type fixed at construction.
 * For type 0 it first reads the real battery-optimisation exemption and starts an intent only when
 * the switch disagrees with it; the activity then receives that screen's result. Any other type
 * scans the installed apps for a package in VENDOR_PACKAGES that has a launch intent, and starts
 * the first one found.
 */
package unnamed;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.Settings;
import android.widget.CompoundButton;

import com.allen.library.SuperTextView;
import com.talrenia.vpn.ui.activity.BestHomeActivity;

import java.util.Arrays;
import java.util.List;

/**
 * The drawer's switches, by type: 0 battery optimisation (asks the system for the exemption, or
 * opens its settings to give it back; the result comes back with request code 4112), 1 auto start
 * (opens the vendor's power manager app).
 */
public final class AutoStartSwitchListener implements SuperTextView.OnSwitchCheckedChangeListener {
    /**
     * Packages are matched by exact name. The loop walks the package manager's list, so when
     * several are installed, the first one listed there wins, not the first one in this list.
     */
    static final List<String> VENDOR_PACKAGES = Arrays.asList("com.asus.mobilemanager", "com.miui.securitycenter", "com.letv.android.letvsafe", "com.huawei.systemmanager", "com.coloros.safecenter", "com.oppo.safe", "com.iqoo.secure", "com.vivo.permissionmanager", "com.evenwell.powersaving.g3", "com.samsung.android.lool", "com.oneplus.security");
    public final int type;
    public final BestHomeActivity activity;

    public AutoStartSwitchListener(int type, BestHomeActivity activity) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (this.type == 0) {
            PowerManager powerManager = (PowerManager) this.activity.getSystemService("power");
            // A null PowerManager counts as not exempt, so turning the switch on still asks for
            // the exemption.
            boolean ignoring = powerManager != null && powerManager.isIgnoringBatteryOptimizations(this.activity.getPackageName());
            // A change that only mirrors the current system state opens nothing, so setting the
            // switch to the real state does not send the user back into settings.
            if (isChecked == ignoring) {
                return;
            }
            // Turning the switch on asks for this package's exemption by its package URI. Turning
            // it off opens the general optimisation settings list, where the user changes the app
            // by hand.
            Intent intent = isChecked
                    ? new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:" + this.activity.getPackageName()))
                    : new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
            this.activity.startActivityForResult(intent, 4112);
            return;
        }
        // Every type other than 0 lands here. If no listed package is installed, or none has a
        // launcher entry, nothing opens and the switch keeps the user's new position.
        for (ApplicationInfo info : this.activity.getPackageManager().getInstalledApplications(0)) {
            Intent launch = VENDOR_PACKAGES.contains(info.packageName) ? this.activity.getPackageManager().getLaunchIntentForPackage(info.packageName) : null;
            if (launch != null) {
                this.activity.startActivity(launch);
                return;
            }
        }
    }
}
