/*
 * Builds the list of installed apps whose VPN use the user can toggle and shows it in the
 * activity's RecyclerView. On the main thread it hides the list and shows a loading dialog; it
 * then reads and filters packages, turns them into AppInfo entries and sorts them by label into
 * activity.packageList. A new PackageListAdapter is then set over that same list on the main
 * thread. Any failure clears packageList, shows the list again, hides the dialog and shows an
 * error toast.
 */
package app.proxy.settings

import android.content.pm.PackageManager
import android.text.TextUtils
import android.view.View
import app.proxy.model.AppInfo
import app.proxy.model.PackageListAdapter
import com.talrenia.vpn.ui.common.appproxy.PackageVpnSettingsActivity
import com.talrenia.vpnlib.VpnlibCore
import com.x.best.vpn.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ui.toast.SToast
import kotlin.coroutines.Continuation

/** The body that PackageVpnSettingsActivity launches; the continuation argument is unused. */
class LoadPackagesCoroutine(
        private val activity: PackageVpnSettingsActivity,
        completion: Continuation<Unit>?
        ) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) = loadPackages()

    suspend fun loadPackages() {
        try {
            withContext(Dispatchers.Main){
                    activity.recyclerView.visibility = View.GONE
                    activity.showLoadingDialog(activity)
            }

            val defaultForbidPackages = VpnlibCore.defaultForbidPackages

            val apps = ArrayList<AppInfo>()

            val appsInSettings = VpnlibCore.getDisableVpnPackageList()

                val pm = activity.packageManager
                val ownPackage = activity.packageName
                fun hasInternetPermission(packageName:String):Boolean{
                    return try {
                        // Any throwable, such as a package that is gone or a null permission
                        // array, counts as lacking INTERNET.
                        var packageInfo = activity.packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS)
                        var requestedPermissions =  packageInfo.requestedPermissions
                        requestedPermissions.any { TextUtils.equals(it, "android.permission.INTERNET")}
                    }catch (t: Throwable){
                        false
                    }
                }

                val list = pm.getInstalledPackages(0)
                // Keeps packages outside defaultForbidPackages that request INTERNET, are not this
                // app and have a launch intent; the cheap set check runs before the per-package
                // permission lookup.
                list.filter { packageInfo ->
                    !defaultForbidPackages.contains(packageInfo.packageName)
                }
                        .filter { packageInfo ->
                            hasInternetPermission(packageInfo.packageName)
                        }
                        .filter { packageInfo ->
                            packageInfo.packageName != ownPackage
                        }.filter { packageInfo ->
                            pm.getLaunchIntentForPackage(packageInfo.packageName) != null
                        }
                        .forEach {

                            // Packages in the disabled list start unchecked; all others start with
                            // VPN on.
                            val useVpn = !appsInSettings.contains(it.packageName)

                            val appName = it.applicationInfo.loadLabel(pm).toString()
                            val pkgName = it.packageName
                            val icon = it.applicationInfo.loadIcon(pm)
                            val appInfo = AppInfo(appName, pkgName, icon, useVpn, false)
                            apps.add(appInfo)
                        }

            activity.packageList.clear()
            activity.packageList.addAll(apps.sortedWith(AppLabelComparator()))
            withContext(Dispatchers.Main){
                activity.recyclerView.visibility = View.VISIBLE
                // The adapter wraps activity.packageList itself, so checkbox changes update the
                // AppInfo objects the activity holds.
                activity.recyclerView.adapter = PackageListAdapter(activity.packageList)
                activity.hideLaodingDialog()
            }
        } catch (t: Throwable) {
            activity.packageList.clear()
            withContext(Dispatchers.Main) {
                activity.recyclerView.visibility = View.VISIBLE
                activity.hideLaodingDialog()
                SToast.success(false, activity.getString(R.string.package_vpn_setting_get_error))
            }
        }

    }
}
