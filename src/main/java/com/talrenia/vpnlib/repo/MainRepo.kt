/*
 * Keeps two LiveData lists up to date from background coroutines: VPN servers, kept in a database
 * through the DAO, and per-country availability. initialize must run first, because it sets the
 * DAO that every other method reads. Outside the service process it starts two independent IO
 * coroutines with no ordering between them. One fetches servers from Api, merges them into the
 * table while keeping the stored stats of known servers, then posts a status with the table's
 * rows. The other retries a country request and falls back to a fixed list, so callers watch the
 * LiveData fields rather than return values.
 */
package com.talrenia.vpnlib.repo

import android.content.Context
import androidx.lifecycle.MutableLiveData
import common.util.log.Logger
import com.talrenia.vpnlib.bean.VpnAvailableCountry
import com.talrenia.vpnlib.bean.VpnRepoStatus
import com.talrenia.vpnlib.bean.VpnServerEntity
import com.talrenia.vpnlib.bean.VpnServerRepoLiveData
import com.talrenia.vpnlib.remote.Api
import com.talrenia.vpnlib.remote.bean.UserApiHttpResult
import com.google.gson.JsonParseException
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object MainRepo {
    /**
     * Written only with postValue, because every writer runs on Dispatchers.IO rather than the
     * main thread.
     */
    val vpnServerRepoLiveData = MutableLiveData<VpnServerRepoLiveData>()
    val vpnServerInfoByCountryLiveData = MutableLiveData<ArrayList<VpnAvailableCountry>>()

    /**
     * Reading this before initialize has run throws UninitializedPropertyAccessException;
     * hasVpnServer turns that into false.
     */
    lateinit var vpnServerEntityDao: VpnServerEntityDao

    /**
     * Each call launches a new pair of loaders, so repeated calls in the UI process run the loads
     * again in parallel.
     */
    fun initialize(context: Context, vpnServerEntityDao: VpnServerEntityDao, isServiceProcess: Boolean) {
        MainRepo.vpnServerEntityDao = vpnServerEntityDao

        // In the service process nothing is loaded, so both LiveData keep no value.
        if (!isServiceProcess) {
            //load server list from network
            GlobalScope.launch(Dispatchers.IO) {
                loadServerListFromRemote(context)
            }
            //load vpn server info by country
            GlobalScope.launch(Dispatchers.IO) {
                loadVpnServerInfoByCountry(context)
            }
        }
    }

    suspend fun loadServerListFromRemote(context: Context) {
        val maxTryCount = 2
        // Two attempts at most, with i equal to 0 and then 1, and the loop stops early once a
        // fetch stores at least one server. Each attempt first posts LoadingServer, so observers
        // may see Loading twice before a final status.
        for (i in 0 until maxTryCount) {
            try {
                Logger.info("startLoadServerListFromNetwork times=$i")
                vpnServerRepoLiveData.postValue(VpnServerRepoLiveData(VpnRepoStatus.LoadingServer()))

                val n = loadVpnServersFromNetwork()
                if (n > 0) break
            } catch (e: Throwable) {
                Logger.exception(e, "startLoadServerListFromNetwork")
            }
        }

        // This runs whatever the network result was, so servers already in the database still give
        // LoadServerOk when both attempts fail. Only an empty table or a failed read posts Error.
        try {
            // A read that throws lands in the catch below and also posts Error.
            val allVpnServerEntityList = vpnServerEntityDao.getAllVpnServers()
            if (allVpnServerEntityList.isNullOrEmpty()) {
                vpnServerRepoLiveData.postValue(VpnServerRepoLiveData(VpnRepoStatus.Error()))
                return
            }

            // The table is read again here and each row is mapped with toVpnServerObject, so the
            // posted list reflects what the merge left behind.
            vpnServerRepoLiveData.postValue(
                VpnServerRepoLiveData(
                    VpnRepoStatus.LoadServerOk(),
                    vpnServerEntityDao.getAllVpnServers().map { it.toVpnServerObject() }
                )
            )

            vpnServerRepoLiveData.postValue(
                VpnServerRepoLiveData(
                    VpnRepoStatus.LoadServerOk(),
                    vpnServerEntityDao.getAllVpnServers().map { it.toVpnServerObject() }
                )
            )
        } catch (throwable: Throwable) {
            vpnServerRepoLiveData.postValue(VpnServerRepoLiveData(VpnRepoStatus.Error()))
        }
    }

    suspend fun loadVpnServerInfoByCountry(context: Context) {
        val maxTryCount = 5
        // 0..maxTryCount is inclusive, so this makes six attempts, not five. A failed, thrown or
        // empty result waits 20 s, even after the last attempt, so the fixed list appears after at
        // least 6 × 20 s = 120 s of waiting. Exceptions are swallowed without logging.
        for (i in 0..maxTryCount) {
            try {
                val vpnAvailableCountryList = Api.getVpnServerInfoByCountry(5 * 1000L)
                if (vpnAvailableCountryList.isNotEmpty()) {
                    vpnServerInfoByCountryLiveData.postValue(vpnAvailableCountryList)
                    return
                }
            } catch (e: Throwable) {
            }
            delay(20 * 1000)
        }

        //期间依旧没有信息，就设置默认展示
        val vpnAvailableCountryList = arrayListOf<VpnAvailableCountry>()
        // Posted the same way as a network result, so observers cannot tell the two apart. Every
        // entry gets the same second value, 1.
        vpnAvailableCountryList.add(VpnAvailableCountry("us", 1))
        vpnAvailableCountryList.add(VpnAvailableCountry("fr", 1))
        vpnAvailableCountryList.add(VpnAvailableCountry("au", 1))
        vpnAvailableCountryList.add(VpnAvailableCountry("jp", 1))
        vpnAvailableCountryList.add(VpnAvailableCountry("in", 1))
        vpnAvailableCountryList.add(VpnAvailableCountry("hu", 1))
        vpnAvailableCountryList.add(VpnAvailableCountry("sg", 1))
        vpnAvailableCountryList.add(VpnAvailableCountry("pl", 1))
        vpnAvailableCountryList.add(VpnAvailableCountry("br", 1))
        vpnAvailableCountryList.add(VpnAvailableCountry("uk", 1))
        vpnAvailableCountryList.add(VpnAvailableCountry("de", 1))
        vpnAvailableCountryList.add(VpnAvailableCountry("nl", 1))
        vpnAvailableCountryList.add(VpnAvailableCountry("il", 1))
        vpnAvailableCountryList.add(VpnAvailableCountry("dk", 1))
        vpnAvailableCountryList.add(VpnAvailableCountry("cz", 1))
        vpnAvailableCountryList.add(VpnAvailableCountry("ru", 1))
        vpnAvailableCountryList.add(VpnAvailableCountry("ua", 1))
        vpnAvailableCountryList.add(VpnAvailableCountry("es", 1))
        vpnAvailableCountryList.add(VpnAvailableCountry("lu", 1))
        vpnAvailableCountryList.add(VpnAvailableCountry("se", 1))
        vpnAvailableCountryList.add(VpnAvailableCountry("gr", 1))
        vpnAvailableCountryList.add(VpnAvailableCountry("bg", 1))
        vpnAvailableCountryList.add(VpnAvailableCountry("ch", 1))
        vpnAvailableCountryList.add(VpnAvailableCountry("lv", 1))
        vpnServerInfoByCountryLiveData.postValue(vpnAvailableCountryList)
        return
    }

    /**
     * Returns how many server entries were written, or 0 on any failure. The outer catch means
     * this method never throws to its caller.
     */
    suspend fun loadVpnServersFromNetwork(): Int {
        try {
            Logger.info("start loading vpn server list")
            var userApiHttpResult: UserApiHttpResult? = null
            try {
                // Every exception type is only logged, so each failure leaves the result null and
                // is handled by the check below.
                userApiHttpResult = Api.postUserInfoAndGetServerList(8 * 1000L)
            } catch (e: TimeoutCancellationException) {
                Logger.exception(e, "ioLoadVpnServers timeout")
            } catch (e: JsonParseException) {
                Logger.exception(e, "ioLoadVpnServers jsonerror")
            } catch (e: IOException) {
                Logger.exception(e, "ioLoadVpnServers ioerror")
            } catch (throwable: Throwable) {
                Logger.exception(throwable, "ioLoadVpnServers unknow")
            }

            if (userApiHttpResult == null) {
                Logger.error("ioLoadVpnServers userApiHttpResult null")
                return 0
            }
            // Any code other than 200 counts as failure, even if a body was parsed.
            if (userApiHttpResult.code != 200) {
                Logger.error("ioLoadVpnServers userApiHttpResult code error ${userApiHttpResult.code}")
                return 0
            }
            // A null data field throws NullPointerException here, which the outer catch turns into
            // 0. The one-second delay only runs for an empty or null vip list.
            if (userApiHttpResult.data!!.vip.isNullOrEmpty()) {
                Logger.error("ioLoadVpnServers userApiHttpResult vipempty")
                delay(1000)
                return 0
            }
            Logger.info("ioLoadVpnServers userApiHttpResult SUCCESS")

            //先重置所有服务器的状态
            vpnServerEntityDao.clearVpnServersStatus()

            // Every insert between clearVpnServersStatus and clearInactiveVpnServers writes status
            // = 1. If an exception stops the loop partway, the catch returns 0 and
            // clearInactiveVpnServers is not called.
            var newVpnServerCount = 0
            // The count includes servers that already existed. For example, three entries with two
            // already known still return 3.
            for (vpnServerHttpResultEntity in userApiHttpResult.data!!.vip!!) {
                // Defaults for a server not seen before: ping 2000, usage counters zero, and
                // createAt set to now.
                val vpnServerEntity = VpnServerEntity(
                    country = vpnServerHttpResultEntity.country,
                    title = vpnServerHttpResultEntity.title,
                    ip = vpnServerHttpResultEntity.ip,
                    port = vpnServerHttpResultEntity.port.toInt(),
                    vip = vpnServerHttpResultEntity.vip,
                    ping = 2000,
                    uploadBytes = 0,
                    downloadBytes = 0,
                    usageCount = 0,
                    lastUsedAt = 0,
                    createAt = System.currentTimeMillis(),
                    lastSpeedtestAt = 0,
                    userSelected = 0,
                    status = 1
                )

                //如果已经存在该IP,则更新原来的状态
                if (vpnServerEntityDao.hasVpnServer(vpnServerEntity.ip, vpnServerEntity.vip)) {
                    // Matches on the ip and vip pair. Copying the stored counters, ping and
                    // userSelected keeps a refresh from wiping the history and user choice of
                    // known servers.
                    val existedEntity = vpnServerEntityDao.getVpnServerByIp(vpnServerEntity.ip, vpnServerEntity.vip)
                    vpnServerEntity.status = 1

                    vpnServerEntity.uploadBytes = existedEntity.uploadBytes
                    vpnServerEntity.downloadBytes = existedEntity.downloadBytes
                    vpnServerEntity.usageCount = existedEntity.usageCount
                    vpnServerEntity.createAt = existedEntity.createAt
                    vpnServerEntity.lastUsedAt = existedEntity.lastUsedAt
                    vpnServerEntity.ping = existedEntity.ping
                    vpnServerEntity.lastSpeedtestAt = existedEntity.lastSpeedtestAt
                    vpnServerEntity.userSelected = existedEntity.userSelected
                }

                // New and matched servers are written through the same call.
                vpnServerEntityDao.insertVpnServer(vpnServerEntity)
                newVpnServerCount++
            }

            //再删实际上已经不存在的IP
            vpnServerEntityDao.clearInactiveVpnServers()

            return newVpnServerCount
        } catch (throwable: Throwable) {
            return 0
        }
    }

    /**
     * Any exception, including a DAO that was never initialized, returns false, so false can mean
     * either not found or the lookup failed.
     */
    suspend fun hasVpnServer(ip: String, vip: String): Boolean {
        return try {
            vpnServerEntityDao.hasVpnServer(ip, vip)
        } catch (throwable: Throwable) {
            false
        }
    }
}
