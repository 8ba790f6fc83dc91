package app.tracking

import android.os.Build
import com.talrenia.vpnlib.VpnlibCore

/**
 * The device and app facts that the tracking posts carry. They are read from VpnlibCore, which
 * sets them up at start; gaid is filled in once the advertising id is known.
 */
object AppInfo {
    var gaid: String = ""
    val appVersion: String get() = VpnlibCore.appVersion
    val versionCode: Long
        get() = VpnlibCore.appContext.packageManager.getPackageInfo(VpnlibCore.appBundleName, 0).longVersionCode
    val ua: String get() = System.getProperty("http.agent") ?: ""
    val timezone: String get() = VpnlibCore.timezone
    val osVersion: String get() = Build.VERSION.RELEASE
    val aid: String get() = VpnlibCore.aid
    val mcc: String get() = VpnlibCore.mcc
    val icc: String get() = VpnlibCore.icc
    val nt: String get() = VpnlibCore.networkType
    val networkType: String get() = VpnlibCore.networkType
    val appBundleName: String get() = VpnlibCore.appBundleName
    // The app's id towards the tracking service: its package name.
    val shareitAppId: String get() = VpnlibCore.packageName
}
