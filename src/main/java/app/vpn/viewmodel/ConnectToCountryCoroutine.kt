package app.vpn.viewmodel

import android.content.Context
import com.talrenia.vpnlib.VpnlibCore
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout

class ConnectToCountryCoroutine(
    private val viewModel: MainViewModel,
    private val context: Context,
    private val country: String
) : (CoroutineScope, Continuation<in Unit>) -> Any? {
    /** Java launches it as a coroutine block: `new ConnectToCountryCoroutine(viewModel, context, country, null)`. */
    constructor(viewModel: MainViewModel, context: Context, country: String, completion: Continuation<*>?) : this(viewModel, context, country)

    override fun invoke(scope: CoroutineScope, completion: Continuation<in Unit>): Any? =
        this::run.startCoroutineUninterceptedOrReturn(completion)

    suspend fun run() {
        VpnlibCore.disconnectVpn(context)
        // withTimeout throws after 5000 ms if still connected, so the new connection is never
        // started.
        withTimeout(5000){
            while (!viewModel.isVpnDisconnected) {
                delay(100)
            }
        }
        viewModel.startVpnByCountry(context, country)
    }
}
