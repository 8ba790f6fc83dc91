/*
 * Holds one installed app's row data for per-app proxy selection: display name, package, icon, a
 * mutable selected flag and a system-app flag, with value-style equality, hashing and a
 * comma-joined text form.
 */
package app.proxy.model;

import android.graphics.drawable.Drawable;

import kotlin.jvm.internal.Intrinsics;

public final class AppInfo {
    public final String appName;

    public final String packageName;

    public final Drawable appIcon;

    /**
     * The only mutable field; SelectAllListener sets it on every app at once.
     */
    public boolean selected;

    public final boolean isSystemApp;

    public String toString() {
        return this.packageName + ',' + this.appName + ',' + this.selected + ',' + this.isSystemApp + ".  ";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AppInfo)) {
            return false;
        }
        AppInfo other = (AppInfo) o;
        // Equality includes selected, so flipping it changes both equals and hashCode; an instance
        // must not sit in a hash set or serve as a map key while it is toggled.
        return Intrinsics.areEqual(this.appName, other.appName) && Intrinsics.areEqual(this.packageName, other.packageName) && Intrinsics.areEqual(this.appIcon, other.appIcon) && this.selected == other.selected && this.isSystemApp == other.isSystemApp;
    }

    @Override
    public int hashCode() {
        int result = this.appName != null ? this.appName.hashCode() : 0;
        result = result * 31 + (this.packageName != null ? this.packageName.hashCode() : 0);
        result = result * 31 + (this.appIcon != null ? this.appIcon.hashCode() : 0);
        result = result * 31 + (this.selected ? 1 : 0);
        return result * 31 + (this.isSystemApp ? 1 : 0);
    }

    /**
     * A null appName, packageName or appIcon throws here at construction.
     */
    public AppInfo(String appName, String packageName, Drawable appIcon, boolean selected, boolean isSystemApp) {
        Intrinsics.checkNotNullParameter(appName, "appName");
        Intrinsics.checkNotNullParameter(packageName, "packageName");
        Intrinsics.checkNotNullParameter(appIcon, "appIcon");
        this.appName = appName;
        this.packageName = packageName;
        this.appIcon = appIcon;
        this.selected = selected;
        this.isSystemApp = isSystemApp;
    }
}
