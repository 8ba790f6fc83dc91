/*
 * Records a successful VPN connection. It logs an analytics event, then on the main thread raises
 * a stored success counter and hands the activity to AdPolicy. The callback given to AdPolicy sets
 * the connect button to stop, opens the speed-test screen, cancels the connection job and
 * refreshes the connection and time views. VpnConnectedCoroutine wraps the function as a block
 * that Java can launch.
 */
package app.home

import android.content.Intent
import android.view.View
import android.widget.TextView
import app.analytics.AnalyticsReporter
import common.util.log.Logger
import app.vpn.core.AdPolicy
import app.vpn.core.AdPreferences
import com.talrenia.vpn.ui.activity.BestHomeActivity
import com.talrenia.vpn.ui.common.speed.VPNTestActivity
import com.x.best.vpn.R
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

fun reportVpnConnected(scope: CoroutineScope, observer: ServerDataObserver<*>) {
    scope.javaClass.simpleName
    scope.toString()
    AnalyticsReporter.firebaseAnalytics.logEvent("connect_vpn_ok", null)
    Logger.d("reportStartConnectVpn connect_vpn_ok")


    // Work is started in a new GlobalScope coroutine rather than the given scope, so this function
    // returns at once.
    GlobalScope.launch(Dispatchers.Main) {
        try {
            // The counter starts from 0 when the key is missing. A stored 3 becomes 4.
            val successCount = AdPreferences.sharedPreferences.getInt("connect_success_number", 0)
            val editor = AdPreferences.sharedPreferences.edit()
            editor.putInt("connect_success_number", successCount + 1)
            // commit writes synchronously, so the new count is stored before AdPolicy is called.
            editor.commit()
            val activity = observer.activity

            // The lambda runs only when AdPolicy invokes it, which the log text ties to its close
            // event. None of the view updates happen before then.
            AdPolicy.onVpnConnectedEnter(activity) {
                Logger.d("AdPolicy AdPolicy.onVpnConnectedEnter onClose thread : " + Thread.currentThread().name)

                activity.findViewById<TextView>(R.id.connect_btn_info)
                    .setVisibility(View.VISIBLE)
                activity.findViewById<TextView>(R.id.connect_btn_info)
                    .setText(activity.getString(com.x.best.vpn.R.string.stop))
                activity.startActivity(
                    Intent(
                        activity,
                        VPNTestActivity::class.java
                    )
                )
                BestHomeActivity.cancelConnectionJob(activity)
                activity.updateConnectionView(true, activity.vpnStatistics)
                activity.updateTimeView(true, activity.vpnStatistics)
                // The shared startup flag is set only after the views show the connected state.
                BestHomeActivity.sStartupFlag = true
            }

        } catch (exception: Throwable) {
            // Any failure, including one thrown by AdPolicy synchronously, is printed, and the
            // coroutine ends without updating the views.
            exception.printStackTrace()
        }
    }

}

/** The coroutine block that Java launches for reportVpnConnected. */
class VpnConnectedCoroutine(private val observer: ServerDataObserver<*>, completion: Continuation<*>?) : (CoroutineScope, Continuation<in Unit>) -> Any? {
    override fun invoke(scope: CoroutineScope, completion: Continuation<in Unit>): Any? = reportVpnConnected(scope, observer)
}
