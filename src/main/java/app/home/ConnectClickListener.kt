/*
 * Handles a click by launching a main-thread coroutine that asks VpnlibCore to refresh the server
 * list for the observer's activity.
 */
package app.home

import android.view.View
import com.talrenia.vpnlib.VpnlibCore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class ConnectClickListener(private val observer: ServerListObserver<*>) : View.OnClickListener {
    override fun onClick(view: View) {
        GlobalScope.launch(Dispatchers.Main) {
            val activity = observer.activity

            activity.viewModel
            VpnlibCore.refreshServers(activity)
        }
    }
}
