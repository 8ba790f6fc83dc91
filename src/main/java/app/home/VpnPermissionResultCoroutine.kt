/*
 * Requests VPN permission by starting the given intent for a result, then suspends until the
 * matching deferred completes. On RESULT_OK it marks permission as granted and may trigger an
 * automatic connect. On any other result it marks permission as denied, cancels the connection
 * job, shows a retry label and shows a failure toast. The activity's requestCode counter and
 * pendingResults map link the result back to this call.
 */
package app.home

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import common.util.log.Logger
import app.result.ActivityResult
import com.talrenia.vpn.ui.activity.BestHomeActivity
import ui.toast.SToast
import app.vpn.viewmodel.VpnPermissionState
import com.talrenia.vpn.ui.widght.ConnectBtnView
import com.x.best.vpn.R
import kotlinx.coroutines.CompletableDeferred
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

suspend fun handleVpnPermission(observer: VpnPermissionGrantObserver<*>, intent: Intent) {
    val activity = observer.activity
    try {
        val completableDeferred = CompletableDeferred<ActivityResult?>()
        // If no activity can handle the intent, the deferred completes with null at once, and the
        // function returns without changing any state.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            // Takes the current code and then increments it, so each pending request gets its own
            // key. For example, code 5 is used here and the next request gets 6.
            val requestCode = activity.requestCode 
            activity.requestCode++
            activity.pendingResults[requestCode] = completableDeferred
            activity.startActivityForResult(intent, requestCode)

        } else {
            completableDeferred.complete(null)
        }
        // Suspends until whatever holds pendingResults completes the deferred stored under
        // requestCode. If that never happens, this call stays suspended.
        val activityResult= completableDeferred.await()
        if(activityResult!=null){
            if (activityResult!!.resultCode == Activity.RESULT_OK) {
                Logger.d("connectToVpnServer vpnPermissionRequired =  VpnPermissionState.Granted")
                activity.viewModel.permissionState = VpnPermissionState.Granted
                Logger.d(
                    "autoConnect vpnPermissionRequired (vpnPermissionState == VpnPermissionState.Granted)  = " + (activity.viewModel.permissionState == VpnPermissionState.Granted)
                )
                // The connect button is clicked only when auto-connect is on and the view model
                // reports the VPN as disconnected.
                if (activity.autoConnect && activity.viewModel.isVpnDisconnected) {
                    Logger.d("autoConnect vpnPermissionRequired connect_btn.performClick()")
                    activity.findViewById<ConnectBtnView>(R.id.connect_btn).performClick()
                    // Stores the time of the automatic connect attempt right after the click.
                    activity.connectedSinceMillis = System.currentTimeMillis()
                } 
            } else {
                Logger.e("connectToVpnServer vpnPermissionRequired =  VpnPermissionState.Deny")
                activity.viewModel.permissionState = VpnPermissionState.Deny
                // Cancels the pending connection job, because it cannot proceed without
                // permission.
                BestHomeActivity.cancelConnectionJob(activity)
                activity.findViewById<TextView>(R.id.tvConnectState).text = activity.getString(com.x.best.vpn.R.string.retry_str)
                SToast.success(false, activity.getString(com.x.best.vpn.R.string.activity_main_have_no_vpn_permission))
            }
        }

    }catch (exception : Throwable){
        // failures while requesting the permission are ignored
    }
  
}

/** The coroutine block that Java launches for handleVpnPermission. */
class VpnPermissionResultCoroutine(private val observer: VpnPermissionGrantObserver<*>, private val intent: Intent, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = handleVpnPermission(observer, intent)
}
