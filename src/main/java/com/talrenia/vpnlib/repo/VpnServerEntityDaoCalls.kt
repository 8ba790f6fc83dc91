/*
 * Suspend forms of the VpnServerEntityDao calls, each giving the caller's continuation to the DAO
 * as the last argument so that its result, or its suspension, becomes the caller's. The two clear
 * calls yield Unit, the insert yields a Long.
 */
package com.talrenia.vpnlib.repo

import com.talrenia.vpnlib.bean.VpnServerEntity
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/*
 * VpnServerEntityDao is written in Java with an explicit Continuation; these are the suspend
 * forms MainRepo calls.
 */

suspend fun VpnServerEntityDao.insertVpnServer(vpnServer: VpnServerEntity): Long =
    suspendCoroutineUninterceptedOrReturn { insertVpnServer(vpnServer, it) }

/**
 * hasVpnServer and getVpnServerByIp both key on the ip and vip pair, in that order.
 */
suspend fun VpnServerEntityDao.hasVpnServer(ip: String, vip: String): Boolean =
    suspendCoroutineUninterceptedOrReturn { hasVpnServer(ip, vip, it) }

suspend fun VpnServerEntityDao.getAllVpnServers(): List<VpnServerEntity> =
    suspendCoroutineUninterceptedOrReturn { getAllVpnServers(it) }

suspend fun VpnServerEntityDao.getVpnServerByIp(ip: String, vip: String): VpnServerEntity =
    suspendCoroutineUninterceptedOrReturn { getVpnServerByIp(ip, vip, it) }

suspend fun VpnServerEntityDao.clearVpnServersStatus(): Unit =
    suspendCoroutineUninterceptedOrReturn { clearVpnServersStatus(it) }

suspend fun VpnServerEntityDao.clearInactiveVpnServers(): Unit =
    suspendCoroutineUninterceptedOrReturn { clearInactiveVpnServers(it) }
