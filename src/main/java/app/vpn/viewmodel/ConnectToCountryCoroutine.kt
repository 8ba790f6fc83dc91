/*
 * Disconnects the VPN, waits up to five seconds for the view model to report it disconnected, then
 * starts a connection to the given country; the class is itself a suspend function of a
 * CoroutineScope, so it can be launched as a coroutine block.
 */
package app.vpn.viewmodel

import android.content.Context
import com.talrenia.vpnlib.VpnlibCore
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout

class ConnectToCountryCoroutine(
    private val viewModel: MainViewModel,
    private val context: Context,
    private val country: String
) : suspend (CoroutineScope) -> Unit {
    /** Java launches it as a coroutine block: `new ConnectToCountryCoroutine(viewModel, context, country, null)`. */
    constructor(viewModel: MainViewModel, context: Context, country: String, completion: Continuation<*>?) : this(viewModel, context, country)

    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        VpnlibCore.disconnectVpn(context)
        // If the VPN is still connected after 5000 ms of checks every 100 ms, withTimeout throws,
        // so startVpnByCountry is never reached.
        withTimeout(5000){
            while (!viewModel.isVpnDisconnected) {
                delay(100)
            }
        }
        viewModel.startVpnByCountry(context, country)
    }
}
