/*
 * onStartCommand turns each action into work: CONNECT and AUTO_CONNECT go through startVpn, which
 * under sessionLock resets the statistics, restarts the state job and launches a session job that
 * fetches servers and hands them to StartConnectVpnContinuation, while DISCONNECT marks userAction
 * and runs DisconnectVpnContinuation. In a session, startConnectVpn connects the VNS channel,
 * builds the tun, then runs a stop-wait loop and the tun and wan reader loops until
 * cancelActiveJobs returns. userAction, onStopChannel, vpnLooperCoroutineJob,
 * vpnParcelFileDescriptor and readyStopForWanAndTun are read and written from several IO
 * coroutines, hence @Volatile.
 */
package com.talrenia.vpnlib.service

import androidx.core.app.NotificationCompat
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageManager
import android.net.VpnService
import android.os.Build
import android.os.ParcelFileDescriptor
import com.talrenia.vpnlib.VpnlibCore
import com.talrenia.vpnlib.bean.VpnServer
import com.talrenia.vpnlib.bean.VpnState
import com.talrenia.vpnlib.bean.VpnStatistics
import com.talrenia.vpnlib.config.Constraint
import com.talrenia.vpnlib.remote.Api
import com.talrenia.vpnlib.service.base.SpeedControl
import com.talrenia.vpnlib.utils.Utils
import com.talrenia.vpnlib.vns.VnsMultipleChannel
import common.util.log.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.io.FileOutputStream

/**
 * The VPN service: picks servers, opens the VNS channels, builds the tun interface and carries
 * packets between them, and broadcasts statistics and connect/disconnect events to VpnlibCore.
 */
class AlpsVpnService : VpnService() {
    val TAG = "AlpsVpnService"

    /**
     * startVpn sets StartVpn and DISCONNECT sets StopVpn; startConnectVpn builds the tun only
     * while this is StartVpn, so a disconnect that arrives during connecting ends that session
     * without a tun.
     */
    @Volatile
    var userAction = UserAction.None
    /**
     * One instance for the service's life: each start resets it instead of replacing it, and every
     * broadcast sends it as the vpn_statistics extra.
     */
    val vpnStatistics = VpnStatistics()

    /** Receives the stop signal of the running session; a new one per session. */
    @Volatile
    var onStopChannel = Channel<Int>(Channel.CONFLATED)

    /** The running session: server selection, connecting, and the packet loops until stopped. */
    @Volatile
    var vpnLooperCoroutineJob: Job? = null
    /**
     * The current session's tun, set only after establishTun succeeds.
     */
    @Volatile
    var vpnParcelFileDescriptor: ParcelFileDescriptor? = null
    /**
     * Started in onCreate and stopped in onDestroy, so it lives as long as the service;
     * SET_MAX_SPEED changes its limit.
     */
    val speedControl = SpeedControl()
    var notificationBuilder: NotificationCompat.Builder? = null
    var notificationIconResourceId = 0

    /**
     * Cleared at each connect; waitUntilStopLoop sets it through its callback, and the tun and wan
     * loops read it through isStopped.
     */
    @Volatile
    private var readyStopForWanAndTun = false
    private var showSpeedHandler: ShowSpeedHandler? = null
    private var computeVpnStateJob: Job? = null
    /**
     * Makes start requests run one at a time, so two quick CONNECT intents cannot each launch a
     * session.
     */
    private val sessionLock = Mutex()
    private var disablePackages: List<String> = emptyList()

    companion object {
        const val CONNECT = "AlpsVpnService.CONNECT"
        const val AUTO_CONNECT = "AlpsVpnService.AUTO_CONNECT"
        const val DISCONNECT = "AlpsVpnService.DISCONNECT"
        const val SET_MAX_SPEED = "AlpsVpnService.SetMaxSpeed"
        const val STARTUP = "AlpsVpnService.StartUp"
        const val NOTIFICATION_ID = 37780
        const val NOTIFICATION_CHANNEL = "alps_vpn"

        /** How long VnsMultipleChannel gives its channels to register. */
        const val CONNECT_TIMEOUT = 3000L
    }

    override fun onCreate() {
        super.onCreate()
        // The app's own icon, later used as the notification's small icon.
        notificationIconResourceId = applicationInfo.icon
        showSpeedHandler = ShowSpeedHandler(this)
        speedControl.start()
    }

    override fun onDestroy() {
        computeVpnStateJob?.cancel()
        speedControl.stop()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            CONNECT -> {
                // CONNECT needs a vpn_server extra: without one the cast throws here.
                val server = intent.getSerializableExtra("vpn_server") as VpnServer
                startVpn(intent) { listOf(withTicket(server)) }
            }
            AUTO_CONNECT -> {
                // With no country extra, every country is allowed.
                val country = intent.getStringExtra("country") ?: "all"
                startVpn(intent) { autoServers(country) }
            }
            DISCONNECT -> {
                userAction = UserAction.StopVpn
                // userAction changes before the coroutine starts, so a session still connecting
                // sees StopVpn at its tun check.
                GlobalScope.launch(Dispatchers.IO) { DisconnectVpnContinuation(this@AlpsVpnService).run() }
            }
            // 600000 is used when the intent has no max_speed extra.
            SET_MAX_SPEED -> speedControl.setMaxSpeed(intent.getLongExtra("max_speed", 600000L))
            STARTUP -> Logger.debug("$TAG warmed up")
        }
        // The system does not restart the service after killing it; a null intent would match no
        // branch anyway.
        return START_NOT_STICKY
    }

    private fun startVpn(intent: Intent, fetchServers: suspend () -> List<VpnServer>) {
        // Read outside the lock, so even a start that is then dropped as a duplicate replaces the
        // list that a later tun build uses.
        disablePackages = intent.getStringArrayListExtra("disable_packages") ?: emptyList()
        GlobalScope.launch(Dispatchers.IO) {
            sessionLock.withLock {
                // A session starting or up stays: StartConnectVpnContinuation would count its end as
                // an error and stop the service. Only one the user is stopping is waited out.
                if (vpnLooperCoroutineJob?.isActive == true) {
                    if (userAction == UserAction.StartVpn) return@withLock
                    // Awaited inside the lock, so the new session begins only after
                    // InnerDisconnectVpnStopContinuation returns.
                    innerDisconnectVpn()
                }
                userAction = UserAction.StartVpn
                // A fresh channel per session, so a stop signal meant for the old session cannot
                // end the new one; CONFLATED keeps only the latest value and trySend never blocks.
                onStopChannel = Channel(Channel.CONFLATED)
                vpnStatistics.reset()
                vpnStatistics.vpnState = VpnState.FetchingServer
                broadcastVpnStatistics()
                // Only one state job runs at a time: the previous session's is cancelled before a
                // new one starts.
                computeVpnStateJob?.cancel()
                computeVpnStateJob = GlobalScope.launch(Dispatchers.IO) { ComputeVpnStateContinuation(this@AlpsVpnService).run() }
                vpnLooperCoroutineJob = GlobalScope.launch(Dispatchers.IO) {
                    // A failed fetch becomes an empty list, and StartConnectVpnContinuation still
                    // runs with it.
                    val servers = try {
                        fetchServers()
                    } catch (t: Throwable) {
                        Logger.error(t, "$TAG fetching servers failed")
                        emptyList()
                    }
                    StartConnectVpnContinuation(this@AlpsVpnService, servers).run()
                }
            }
        }
    }

    /** The API's recommended servers, else the DNS lists: all of them, or the country's. */
    private suspend fun autoServers(country: String): List<VpnServer> {
        val recommended = try {
            RecommendServersContinuation(this, country).run()
        } catch (t: Throwable) {
            Logger.error(t, "$TAG recommended servers failed")
            arrayListOf()
        }
        if (recommended.isNotEmpty()) return recommended
        // With "all" every DNS-listed server is a candidate; with any other code, such as "de",
        // only that country's list is asked for.
        return if (country == "all") DnsServersContinuation(this).run() else CountryDnsServersContinuation(this, country).run()
    }

    /** A chosen server without a ticket gets one from the API. */
    private suspend fun withTicket(server: VpnServer): VpnServer {
        // A server that already has a ticket goes back unchanged, with no API call.
        if (!server.ticket.isNullOrEmpty()) return server
        // When the API gives no data the server goes on without a ticket; otherwise the passed
        // object itself is updated.
        val ticket = Api.getVpnServerTicket(10000L, server).data ?: return server
        server.ticket = ticket.ticket
        // An empty sn from the API leaves the server's existing sn in place.
        if (ticket.sn.isNotEmpty()) server.sn = ticket.sn
        return server
    }

    /**
     * Connects to the best of the servers and carries packets until the session is stopped, by
     * the user or by the link to the node failing. Returns normally when no channel connects.
     */
    suspend fun startConnectVpn(servers: List<VpnServer>, withNotification: Boolean) {
        vpnStatistics.vpnState = VpnState.Connecting
        broadcastVpnStatistics()
        val channel = VnsMultipleChannel(ArrayList(servers))
        try {
            // On failure the channel is closed and the method returns while the state still reads
            // Connecting.
            channel.connectVns(CONNECT_TIMEOUT)
        } catch (t: Throwable) {
            Logger.error(t, "$TAG connectVns failed")
            channel.close()
            return
        }
        // Done before the tun exists, passing the service, whose protect call keeps a socket's
        // traffic out of the VPN.
        channel.protect(this)
        // Skipped when the user has asked to stop while the channel was connecting.
        val tun = if (userAction == UserAction.StartVpn) establishTun() else null
        if (tun == null) {
            channel.close()
            return
        }
        vpnParcelFileDescriptor = tun
        // Writes into the tun; the wan loop gets it through the lambda passed below.
        val tunOut = FileOutputStream(tun.fileDescriptor).channel
        readyStopForWanAndTun = false
        vpnStatistics.vpnServer = channel.getSelectedVpnServer()
        vpnStatistics.socketType = channel.getSockType()
        vpnStatistics.mtu = Constraint.mtu
        vpnStatistics.connectedTimestamp = System.currentTimeMillis()
        vpnStatistics.vpnState = VpnState.Connected
        // The notification is up before Connected is broadcast and the connect event sent.
        if (withNotification) startForegroundNotification()
        broadcastVpnStatistics()
        broadcastVpnEvent(true)

        // Lambdas rather than values, so each loop reads the flag's current value on every check.
        val isStopped = { readyStopForWanAndTun }
        val vnsChannel = { channel }
        val waitUntilStop = GlobalScope.async(Dispatchers.IO) {
            waitUntilStopLoop(this@AlpsVpnService, vnsChannel) { readyStopForWanAndTun = it }
        }
        val tunReader = GlobalScope.async(Dispatchers.IO) { tunReaderLoop(this@AlpsVpnService, isStopped, vnsChannel) }
        val wanReader = GlobalScope.async(Dispatchers.IO) { wanReaderLoop(this@AlpsVpnService, isStopped, vnsChannel) { tunOut } }
        // Launched, not async, so this reader is not among the jobs given to cancelActiveJobs.
        GlobalScope.launch(Dispatchers.IO) {
            channel.vnsPacketReaderLoop()
            // The link ended: stop the session (a no-op when it is already stopping).
            onStopChannel.trySend(1)
        }
        // The method stays here until cancelActiveJobs returns; only then is the foreground
        // dropped and the disconnect event sent.
        cancelActiveJobs(this, waitUntilStop, tunReader, wanReader)
        if (withNotification) stopForeground(STOP_FOREGROUND_REMOVE)
        broadcastVpnEvent(false)
    }

    private fun establishTun(): ParcelFileDescriptor? {
        val builder = Builder()
            .addAddress(Constraint.tunAddress, 32)
            .addRoute("0.0.0.0", 0)
            .addDnsServer(Constraint.primaryDnsAddress)
            .addDnsServer(Constraint.secondDnsAddress)
            .setMtu(Constraint.mtu)
        // The user's list from the start intent plus the library defaults, e.g.
        // com.android.vending is always left out of the tunnel.
        for (name in disablePackages + VpnlibCore.defaultForbidPackages) {
            try {
                // An uninstalled package throws and is skipped, so one missing name does not stop
                // the tun from being built.
                builder.addDisallowedApplication(name)
            } catch (e: PackageManager.NameNotFoundException) {
                // not installed
            }
        }
        return try {
            // establish returns null when the app is not prepared as a VPN, for example after the
            // permission is revoked; both that and a throw end as null.
            builder.establish()
        } catch (t: Throwable) {
            Logger.error(t, "$TAG establish failed")
            null
        }
    }

    private fun startForegroundNotification() {
        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Notification channels exist only from Android O on; low importance keeps the
        // notification silent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(NOTIFICATION_CHANNEL, applicationInfo.loadLabel(packageManager), NotificationManager.IMPORTANCE_LOW)
            )
        }
        val builder = NotificationCompat.Builder(this, NOTIFICATION_CHANNEL)
        builder.setSmallIcon(notificationIconResourceId)
        builder.setContentTitle(vpnStatistics.vpnServer?.title ?: "")
        builder.setOngoing(true)
        notificationBuilder = builder
        // A fixed id, so later updates built from notificationBuilder replace this notification
        // instead of adding one.
        startForeground(NOTIFICATION_ID, builder.build())
    }

    suspend fun innerDisconnectVpn() {
        InnerDisconnectVpnStopContinuation(this).run()
    }

    fun broadcastVpnStatistics() {
        // setPackage keeps the broadcast inside this app, so other apps' receivers do not get the
        // statistics.
        sendBroadcast(Intent(Constraint.actionVpnStatistic).setPackage(packageName).putExtra("vpn_statistics", vpnStatistics))
        val handler = showSpeedHandler
        // Speed text is sent only while connected and once onCreate has made the handler.
        if (vpnStatistics.vpnState == VpnState.Connected && handler != null) {
            val recv = vpnStatistics.recvBytes1S
            val send = vpnStatistics.sendBytes1S
            // The payload order is received count, its unit per second, sent count, its unit per
            // second, then the server title; the handler reads it by position.
            handler.obtainMessage(0, arrayOf(
                Utils.humanReadableByteCountNoSI(recv), Utils.humanReadableByteUnitSI(recv) + "/s",
                Utils.humanReadableByteCountNoSI(send), Utils.humanReadableByteUnitSI(send) + "/s",
                vpnStatistics.vpnServer?.title ?: "",
            )).sendToTarget()
        }
    }

    private fun broadcastVpnEvent(connected: Boolean) {
        // Sent once with true after connecting and once with false when startConnectVpn's loops
        // end.
        sendBroadcast(Intent(Constraint.actionVpnEvent).setPackage(packageName).putExtra("connected", connected))
    }
}
