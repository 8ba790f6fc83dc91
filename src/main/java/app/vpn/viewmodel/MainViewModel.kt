/*
 * Holds the VPN screen's state as LiveData, most of it shared objects from VpnlibCore and
 * VpnStateHolder rather than owned here. On creation it restores the saved server and subscribes
 * to connected events, relaying them to startResult and stopResult until onCleared unsubscribes.
 * startVpnByCountry requests the VPN permission through permissionRequest, waits for
 * permissionState to become Granted, and only then connects. Nothing in this class sets
 * permissionState to Granted, so code outside it must do so.
 */
package app.vpn.viewmodel

import android.content.Context
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import common.util.log.Logger
import app.analytics.AnalyticsReporter
import app.api.NetworkStatusHolder
import app.vpn.core.VpnStateHolder
import app.result.ValueHolder
import com.talrenia.vpnlib.VpnlibCore
import com.talrenia.vpnlib.base.Event
import com.talrenia.vpnlib.base.SpSetting
import com.talrenia.vpnlib.bean.VpnAvailableCountry
import com.talrenia.vpnlib.bean.VpnServer
import com.talrenia.vpnlib.bean.VpnServerRepoLiveData
import com.talrenia.vpnlib.bean.VpnStatistics
import com.google.gson.Gson
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

class MainViewModel : ViewModel(), CoroutineScope {
    /**
     * SupervisorJob keeps one failing child coroutine from cancelling the others launched in this
     * scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    val permissionRequest = MutableLiveData(false)

    val statistics: MutableLiveData<VpnStatistics> = VpnlibCore.vpnStatisticLiveData

    val isOnline: MutableLiveData<Boolean> = NetworkStatusHolder.isOnline

    val statisticsEvents: MutableLiveData<Event<VpnStatistics>> = VpnStateHolder.vpnDisconnectedEvent

    val serverRepo: MutableLiveData<VpnServerRepoLiveData> = VpnStateHolder.vpnServerRepoLiveData

    val availableCountries: MutableLiveData<ArrayList<VpnAvailableCountry>> =
        VpnStateHolder.vpnServerInfoByCountryLiveData

    val selectedServer: MutableLiveData<VpnServer?> = MutableLiveData()

    val statusMessage: MutableLiveData<String> = MutableLiveData()
    val selectedCountry: MutableLiveData<String> = MutableLiveData()

    val startResult = MutableLiveData<ValueHolder<Boolean>>()
    val stopResult = MutableLiveData<ValueHolder<Boolean>>()
    /**
     * Each connected event is relayed at most once, only when getContentIfNotHandled yields
     * content, and it marks both a start and a stop as successful.
     */
    private val connectedEventObserver = Observer<Event<Boolean>> { it.getContentIfNotHandled()?.let {
        startResult.postValue(ValueHolder(true))
        stopResult.postValue(ValueHolder(true))
    } }

    init {
        VpnlibCore.defaultForbidPackages
        val str =
            SpSetting.getSharedPreferences().getString("selected_vpn_server", "") ?: ""
        // An empty preference or JSON that Gson cannot parse both leave the selected server null.
        val server = if (str.isEmpty()) null else try {
            Gson().fromJson(str, VpnServer::class.java)
        } catch (t: Throwable) {
            null
        }

        // postValue delivers the value later on the main thread rather than setting it right away.
        selectedServer.postValue(server)

        // observeForever has no lifecycle to detach it, so the removal in onCleared is what stops
        // the relay.
        VpnStateHolder.vpnConnectedEvent.observeForever(connectedEventObserver)
    }

    /** A cleared view model stops taking the connected events, which the next home's needs. */
    override fun onCleared() {
        VpnStateHolder.vpnConnectedEvent.removeObserver(connectedEventObserver)
    }

    val isVpnConnected: Boolean
        get() = VpnStateHolder.isVpnConnected()

    /**
     * This reads VpnlibCore while isVpnConnected reads VpnStateHolder, so the two need not be
     * exact opposites at every moment.
     */
    val isVpnDisconnected: Boolean
        get() = VpnlibCore.isVpnNotConnected()

    var permissionState = VpnPermissionState.NotGrant

    fun startVpnByCountry(context: Context, country: String) {
        Logger.log("fragmentLife startVpn start country = $country")
        // GlobalScope, not this view model's scope, so the attempt continues after the view model
        // is cleared.
        GlobalScope.launch(Dispatchers.IO) {
            if (permissionState != VpnPermissionState.Granted) {
                // signals that the VPN permission has to be requested
                permissionRequest.postValue(true)
                // Polls every 500 ms, about ten checks within 5000 ms; on timeout it returns null
                // and execution falls through to the recheck below.
                withTimeoutOrNull(5000) {
                    while (permissionState != VpnPermissionState.Granted) {
                        delay(500)
                    }
                }
            }

            if (permissionState != VpnPermissionState.Granted) {
                // A Toast has to be shown on the main thread, hence the switch away from the IO
                // dispatcher.
                withContext(Dispatchers.Main) { Toast.makeText(context, "no vpn permission", Toast.LENGTH_SHORT).show() }
                return@launch
            }

            AnalyticsReporter.logConnectVpn()
            VpnlibCore.connectAutoVpn(context, country)
        }
    }
}
