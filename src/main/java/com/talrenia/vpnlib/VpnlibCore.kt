/*
 * Serves as the app-facing entry point for a VPN whose work runs in separate service components.
 * initialize sets up, in order, logging, preferences, device and app properties, and the
 * Room-backed repository. Outside the service process it also starts a background worker and
 * registers a receiver. That receiver turns statistic and connect/disconnect broadcasts into
 * LiveData, which the state and server query methods read. Commands such as connect, disconnect
 * and speed limits are sent as Intents to VpnServiceManager, so the query methods change only
 * after the service's broadcasts come back.
 */
package com.talrenia.vpnlib

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.room.Room
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy
import com.talrenia.vpnlib.base.DefaultForbidPackages
import com.talrenia.vpnlib.base.Event
import com.talrenia.vpnlib.base.SecLogger
import com.talrenia.vpnlib.base.SpSetting
import com.talrenia.vpnlib.bean.VpnServer
import com.talrenia.vpnlib.bean.VpnState
import com.talrenia.vpnlib.bean.VpnStatistics
import com.talrenia.vpnlib.bg.TrickyHostWorker
import com.talrenia.vpnlib.config.Constraint
import com.talrenia.vpnlib.repo.MainRepo
import com.talrenia.vpnlib.repo.VpnDatabase
import com.talrenia.vpnlib.service.AlpsVpnService
import com.talrenia.vpnlib.service.VpnServiceManager
import com.talrenia.vpnlib.utils.NetworkUtil
import com.talrenia.vpnlib.utils.Utils
import java.util.TimeZone

@SuppressLint("StaticFieldLeak")
object VpnlibCore {
    const val platform = "android"
    /**
     * Set by initialize. When true, the worker and broadcast receiver are skipped, so the LiveData
     * below keeps its initial value in that process.
     */
    var isServiceProcess = false
    /**
     * The lateinit properties are filled by initialize and setupProperties. Reading one before
     * initialize throws UninitializedPropertyAccessException.
     */
    lateinit var appName: String
    lateinit var packageName: String
    lateinit var countryCode: String
    lateinit var timezone: String
    lateinit var language: String
    lateinit var screenSize: String
    var networkType = "unknown" // wify/cell
    var icc = ""  //sim卡对应国家
    var mcc = "" //使用的网络对应国家
    lateinit var appVersion: String
    lateinit var appContext: Context
    lateinit var appBundleName: String
    lateinit var aid: String

    val vpnServerRepoLiveData = MainRepo.vpnServerRepoLiveData
    val vpnServerInfoByCountryLiveData = MainRepo.vpnServerInfoByCountryLiveData
    /**
     * Starts with a fresh VpnStatistics and is replaced only by the receiver's postValue calls.
     * Every state query below reads its vpnState.
     */
    val vpnStatisticLiveData = MutableLiveData(VpnStatistics())
    val vpnConnectedEvent = MutableLiveData<Event<Boolean>>()
    /**
     * Carries the last statistics received before the disconnect, not the reset value.
     */
    val vpnDisconnectedEvent = MutableLiveData<Event<VpnStatistics>>()
    val defaultForbidPackages = DefaultForbidPackages.forbidNames

    private fun setupLogger(context: Context) {
        // Format strategy: no thread info, no method count, method offset 7, tagged with the package name
        val formatStrategy = PrettyFormatStrategy.newBuilder().showThreadInfo(false).methodCount(0).methodOffset(7)
            .tag(context.packageName).build()
        // Logger.addLogAdapter appends to the adapter list, so a second initialize call adds a
        // second SecLogger.
        val diskLogAdapter = SecLogger(formatStrategy)
        Logger.addLogAdapter(diskLogAdapter)
    }

    private fun setupProperties(context: Context) {
        appName = context.resources.getString(R.string.app_name)
        packageName = context.packageName
        countryCode = context.resources.configuration.locale.country
        timezone = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT)
        language = context.resources.configuration.locale.language
        screenSize =
            context.resources.displayMetrics.widthPixels.toString() + "*" + context.resources.displayMetrics.heightPixels
        // A null result from NetworkUtil becomes "", which replaces the "unknown" default.
        networkType = NetworkUtil.getNetworkType(context.applicationContext) ?: ""
        icc = NetworkUtil.getICC(context.applicationContext) ?: ""
        mcc = NetworkUtil.getMCC(context.applicationContext) ?: ""
        appBundleName = context.packageName
        appVersion =
            context.packageManager.getPackageInfo(appBundleName, 0).versionName
        // Reads SpSetting, which is why initialize runs setupSp before this method.
        aid = SpSetting.aid
        Constraint.initialize(context)
    }

    private fun setupReceiver(context: Context) {
        class AlpsVpnServiceReceiver : BroadcastReceiver() {
            private val TAG = "AlpsVpnServiceReceiver"
            /**
             * Keeps the last statistics across broadcasts so a later disconnect event can report
             * them.
             */
            private var vpnStatistics: VpnStatistics = VpnStatistics()
            override fun onReceive(context: Context, intent: Intent) {
                // Any throw is swallowed, so a broadcast with a missing or wrong-typed extra is
                // dropped without an update. One example is the cast of a null "vpn_statistics"
                // extra.
                kotlin.runCatching {
                    when (intent.action) {
                        Constraint.actionVpnStatistic -> {
                            vpnStatistics = intent.getSerializableExtra("vpn_statistics") as VpnStatistics
                            vpnStatisticLiveData.postValue(vpnStatistics)
                        }
                        Constraint.actionVpnEvent -> {
                            // A missing "connected" extra defaults to false and is handled as a
                            // disconnect.
                            if (intent.getBooleanExtra("connected", false)) {
                                vpnConnectedEvent.postValue(Event(true))
                            } else {
                                // Replaces the statistics with a fresh instance before the
                                // disconnect event is posted. postValue is delivered later on the
                                // main thread, so a read right after onReceive can still see the
                                // old value.
                                vpnStatisticLiveData.postValue(VpnStatistics())
                                vpnDisconnectedEvent.postValue(Event(vpnStatistics))
                            }
                        }
                    }
                }
            }
        }

        IntentFilter().apply {
            addAction(Constraint.actionVpnStatistic)
            addAction(Constraint.actionVpnEvent)
        }.let {
            // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out of this receiver.
            ContextCompat.registerReceiver(
                context,
                AlpsVpnServiceReceiver(),
                it,
                ContextCompat.RECEIVER_NOT_EXPORTED
            )
        }
    }

    private fun setupRepo(context: Context) {
        // Falls back to the next database file name when opening one fails
        val dbNames = arrayOf("vpnlib.db", "vpnlib1.db", "vpnlib2.db", "vpnlib3.db", "vpnlib4.db",
            "vpnlib5.db", "vpnlib6.db", "vpnlib7.db","vpnlib8.db", "vpnlib9.db"
        )
        // Tries each name in turn. The return inside the inline runCatching lambda leaves
        // setupRepo at the first success. For example, if opening vpnlib.db and vpnlib1.db fails,
        // vpnlib2.db is used. If all ten fail, the loop ends with only the logged errors and
        // MainRepo is not initialized here.
        var i = 0
        while (i < dbNames.size) {
            kotlin.runCatching {
                val db = Room.databaseBuilder(context, VpnDatabase::class.java, dbNames[i])
                    .build()
                MainRepo.initialize(context, db.vpnServerEntityDao(), isServiceProcess)
                return
            }.onFailure {
                Logger.e(it, "setupRepo failed")
            }
            i += 1
        }
    }

    private fun setupSp(context: Context) {
        SpSetting.initialize(context)
    }

    private fun startBackgroundWorker(context: Context) {
        TrickyHostWorker.doInBackground()
    }

    fun initialize(
        appContext: Context,
        isServiceProcess: Boolean
    ): Boolean {
        // Stored before any setup step so the properties are readable while the steps run.
        this.appContext = appContext
        this.isServiceProcess = isServiceProcess

        // Logger goes first so failures logged by setupRepo have an adapter to reach. SpSetting
        // must precede setupProperties, which reads SpSetting.aid.
        setupLogger(appContext)
        setupSp(appContext)
        setupProperties(appContext)
        setupRepo(appContext)
        if (!this.isServiceProcess) {
            startBackgroundWorker(appContext)
            setupReceiver(appContext)
        }

        // Returns true in every case, even when setupRepo found no usable database.
        return true
    }

    /**
     * Returns "" unless the state is Connected and the statistics hold a server. The country and
     * title getters below follow the same rule.
     */
    fun getVpnServerIp(): String {
        if (isVpnConnected() && vpnStatisticLiveData.value != null
            && vpnStatisticLiveData.value!!.vpnServer != null
        ) {
            return vpnStatisticLiveData.value!!.vpnServer!!.ip
        } else {
            return ""
        }
    }

    fun getVpnServerCountry(): String {
        if (isVpnConnected() && vpnStatisticLiveData.value != null
            && vpnStatisticLiveData.value!!.vpnServer != null
        ) {
            return vpnStatisticLiveData.value!!.vpnServer!!.country
        } else {
            return ""
        }
    }

    fun getVpnServerTitle(): String {
        if (isVpnConnected() && vpnStatisticLiveData.value != null
            && vpnStatisticLiveData.value!!.vpnServer != null
        ) {
            return vpnStatisticLiveData.value!!.vpnServer!!.title
        } else {
            return ""
        }
    }

    /**
     * Returns the current value only, without broadcasts that were posted but not yet delivered.
     */
    fun getVpnStatistics(): VpnStatistics? {
        return vpnStatisticLiveData.value
    }

    fun isVpnConnecting(): Boolean {
        return vpnStatisticLiveData.value?.vpnState == VpnState.Connecting
    }

    fun isVpnConnected(): Boolean {
        return vpnStatisticLiveData.value?.vpnState == VpnState.Connected
    }

    fun isVpnFetchingServer(): Boolean {
        return vpnStatisticLiveData.value?.vpnState == VpnState.FetchingServer
    }

    /**
     * A null value counts as not connected. Connecting, FetchingServer and Connected all give
     * false.
     */
    fun isVpnNotConnected(): Boolean {
        return vpnStatisticLiveData.value?.let {
            it.vpnState == VpnState.NotConnect
                    || it.vpnState == VpnState.Stopped
                    || it.vpnState == VpnState.Error
        } ?: true
    }

    suspend fun refreshServers(context: Context) {
        MainRepo.loadServerListFromRemote(context)
    }

    fun getDisableVpnPackageList(): Set<String> {
        return SpSetting.disableVpnPackageList
    }

    fun setDisableVpnPackageList(list: Set<String>) {
        SpSetting.disableVpnPackageList = list
    }

    /**
     * The component is built from the app's own package name. The preference set is copied into an
     * ArrayList because putStringArrayListExtra takes that type. Any exception from startService
     * is discarded by runCatching.
     */
    fun connectAutoVpn(context: Context, country: String) {
        runCatching {
            val intent = Intent()
            intent.component =
                ComponentName(context.packageName, VpnServiceManager::class.java.name)
            intent.action = VpnServiceManager.ACTION_AUTO_CONNECT
            val disablePackages = arrayListOf<String>()
            SpSetting.disableVpnPackageList.forEach {
                disablePackages.add(it)
            }
            intent.putStringArrayListExtra("disable_packages", disablePackages)
            intent.putExtra("retry_auto", true)
            intent.putExtra("country", country)
            context.startService(intent)
        }
    }

    /**
     * Unlike connectAutoVpn, this passes the chosen server instead of a country.
     */
    fun connectVpn(context: Context, vpnServer: VpnServer) {
        runCatching {
            val intent = Intent(context, VpnServiceManager::class.java)
            intent.action = VpnServiceManager.ACTION_CONNECT
            intent.putExtra("vpn_server", vpnServer)
            val disablePackages = arrayListOf<String>()
            SpSetting.disableVpnPackageList.forEach {
                disablePackages.add(it)
            }
            intent.putStringArrayListExtra("disable_packages", disablePackages)
            intent.putExtra("retry_auto", true)
            context.startService(intent)
        }
    }

    /**
     * Runs without runCatching, so a failure in startService reaches the caller.
     */
    fun disconnectVpn(context: Context) {
        val intent = Intent(context, VpnServiceManager::class.java)
        intent.action = VpnServiceManager.ACTION_DISCONNECT
        context.startService(intent)
    }

    fun setMaxDownloadSpeed(context: Context, maxSpeed: Long) {
        val intent = Intent(context, VpnServiceManager::class.java)
        intent.action = VpnServiceManager.ACTION_SET_MAX_SPEED
        intent.putExtra("max_speed", maxSpeed)
        context.startService(intent)
    }

    /**
     * Sends a startup action to both VpnServiceManager and AlpsVpnService. If the first
     * startService throws, the second is never reached.
     */
    fun vpnServicePreStartUp(context: Context) {
        runCatching {
            val intent = Intent(context, VpnServiceManager::class.java)
            intent.action = VpnServiceManager.ACTION_STARTUP
            context.startService(intent)

            val intent2 = Intent(context, AlpsVpnService::class.java)
            intent2.action = AlpsVpnService.STARTUP
            context.startService(intent2)
        }
    }

    fun checkIsInVpnService(context: Context): Boolean {
        val processName = Utils.getProcessName(context)
        // A case-sensitive substring match, so a process name such as "app:alps_vpn_service" gives
        // true.
        return processName.indexOf("alps_vpn_service", 0, false) >= 0 ||
                processName.indexOf("vpn_service_manager", 0, false) >= 0
    }
}
