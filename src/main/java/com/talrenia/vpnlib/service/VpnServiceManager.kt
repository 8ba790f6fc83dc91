/*
 * Acts as a started-only controller that turns incoming action intents into requests for
 * AlpsVpnService and keeps that service alive while the user wants the VPN on. onStartCommand
 * records the last user choice in userAction, updates the stored excluded-package list and
 * country, and forwards each request through startService. A single-thread watchdog, scheduled in
 * onCreate, wakes every ten seconds. After a start request, it checks the running services for
 * AlpsVpnService and, if it is absent, sends a new auto-connect with the stored country. onDestroy
 * shuts down that scheduler.
 */
package com.talrenia.vpnlib.service

import android.app.ActivityManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import com.orhanobut.logger.Logger
import com.talrenia.vpnlib.bean.VpnServer
import java.util.TimerTask
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

class VpnServiceManager : Service() {

    /**
     * Volatile because onStartCommand writes it on the main thread while the watchdog reads it on
     * the executor thread; None means the watchdog does nothing until a connect action arrives.
     */
    @Volatile
    private var userAction = UserAction.None
    /**
     * One thread, so checks never overlap; fixed delay counts ten seconds from the end of each
     * run.
     */
    private val executor: ScheduledExecutorService = Executors.newScheduledThreadPool(1)
    /**
     * Sent with every forwarded connect, including watchdog restarts; replaced wholesale only when
     * an incoming intent carries the extra, otherwise the previous list is kept.
     */
    private val disablePackages: ArrayList<String> = ArrayList<String>()
    /**
     * Starts as "all"; only AUTO_CONNECT overwrites it, and both the watchdog and a CONNECT
     * without a server reuse it.
     */
    var country: String = "all"

    companion object {
        const val TAG = "VpnServiceManager"
        const val ACTION_SET_MAX_SPEED = "VpnServiceManager.SetMaxSpeed"
        const val ACTION_STARTUP = "VpnServiceManager.StartUp"
        const val ACTION_AUTO_CONNECT = "VpnServiceManager.AUTO_CONNECT"
        const val ACTION_CONNECT = "VpnServiceManager.CONNECT"
        const val ACTION_DISCONNECT = "VpnServiceManager.DISCONNECT"
    }

    /**
     * Any Throwable from building or sending the intent is dropped, so onStartCommand still
     * returns normally.
     */
    private fun connectVpn(context: Context, vpnServer: VpnServer) {
        try {
            val startIntent = Intent(context, AlpsVpnService::class.java)
            startIntent.action = AlpsVpnService.CONNECT
            startIntent.putExtra("vpn_server", vpnServer)
            startIntent.putStringArrayListExtra("disable_packages", disablePackages)
            startIntent.putExtra("retry_auto", true)
            context.startService(startIntent)
        } catch (t: Throwable) {
        }
    }

    private fun connectAutoVpn(context: Context, country: String) {
        try {
            val startIntent = Intent(context, AlpsVpnService::class.java)
            startIntent.action = AlpsVpnService.AUTO_CONNECT
            startIntent.putStringArrayListExtra("disable_packages", disablePackages)
            startIntent.putExtra("retry_auto", true)
            startIntent.putExtra("country", country)
            context.startService(startIntent)
        } catch (t: Throwable) {
        }
    }

    /**
     * Unlike the connect helpers, this has no try, so a startService failure propagates out of
     * onStartCommand.
     */
    private fun disconnectVpn(context: Context) {
        val stopIntent = Intent(context, AlpsVpnService::class.java)
        stopIntent.action = AlpsVpnService.DISCONNECT
        context.startService(stopIntent)
    }

    private fun setMaxDownloadSpeed(context: Context, maxDownloadSpeed: Long) {
        val startIntent = Intent(context, AlpsVpnService::class.java)
        startIntent.action = AlpsVpnService.SET_MAX_SPEED
        startIntent.putExtra("max_speed", maxDownloadSpeed)
        context.startService(startIntent)
    }

    private fun loopCheckVpnServiceAlive() {
        val context = this
        // Only run is used; the TimerTask is scheduled as a plain Runnable.
        executor.scheduleWithFixedDelay(object : TimerTask() {
            override fun run() {
                try {
                    // StopVpn and None skip the check, so an explicit disconnect is never undone
                    // by the watchdog.
                    if (userAction == UserAction.StartVpn) {
                        val isRunning = isMyServiceRunning(AlpsVpnService::class.java)
                        if (!isRunning) {
                            Logger.d("VpnServiceManager alpsVpnService not running in StartMode, restarting auto")
                            connectAutoVpn(context, country)
                        } else {
                            Logger.d("VpnServiceManager watchDog: alpsVpnService running in StartMode")
                        }
                        return
                    }
                } catch (t: Throwable) {
                }
            }
        }, TimeUnit.SECONDS.toMillis(1), TimeUnit.SECONDS.toMillis(10), TimeUnit.MILLISECONDS)
    }

    /**
     * Matches by fully qualified class name against every running service the ActivityManager
     * reports.
     */
    fun isMyServiceRunning(serviceClass: Class<*>): Boolean {
        val manager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        for (service in manager.getRunningServices(Int.MAX_VALUE)) {
            if (service.service.className == serviceClass.name) {
                return true
            }
        }
        return false
    }

    override fun onCreate() {
        Logger.d("VpnServiceManager onCreate")
        // Scheduled before any start command, but idle until userAction becomes StartVpn.
        loopCheckVpnServiceAlive()
        super.onCreate()
    }

    override fun onDestroy() {
        executor.shutdown()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Logger.d("VpnServiceManager onStartCommand")
        // A null intent, as on a sticky restart, or an unknown action matches no branch and only
        // returns.
        when (intent?.action) {
            ACTION_SET_MAX_SPEED -> {
                // Defaults to 600000 when the extra is missing.
                setMaxDownloadSpeed(this, intent.getLongExtra("max_speed", (1000 * 600).toLong()))
            }
            ACTION_DISCONNECT -> {
                // Set before disconnecting so the next watchdog run no longer restarts the
                // service.
                userAction = UserAction.StopVpn
                disconnectVpn(this)
            }
            ACTION_AUTO_CONNECT -> {
                userAction = UserAction.StartVpn
                intent.getStringArrayListExtra("disable_packages")?.also {
                    disablePackages.clear()
                    disablePackages.addAll(it)
                }
                intent.getStringExtra("country")?.also { country = it }
                connectAutoVpn(this, country)
            }
            ACTION_CONNECT -> {
                userAction = UserAction.StartVpn
                intent.getStringArrayListExtra("disable_packages")?.also {
                    disablePackages.clear()
                    disablePackages.addAll(it)
                }
                // A serializable extra of another type makes this cast throw.
                val vpnServer: VpnServer? = intent.getSerializableExtra("vpn_server")?.let { it as VpnServer }
                if (vpnServer != null) {
                    connectVpn(this, vpnServer)
                } else {
                    // Without a server, falls back to auto-connect using the stored country.
                    connectAutoVpn(this, country)
                }
            }
        }
        return START_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }
}
