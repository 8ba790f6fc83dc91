/*
 * Data-access contract for VPN server rows, written in the Kotlin suspend form: each method takes
 * a Continuation and returns Object, either the result or a suspension marker. Inserts return the
 * new row id as Long, updates and deletes return Unit, and lookups work by ip plus vip or by ip
 * alone, alongside list queries and two bulk clearing operations.
 */
package com.talrenia.vpnlib.repo;

import com.talrenia.vpnlib.bean.VpnServerEntity;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface VpnServerEntityDao {
    Object insertVpnServer(VpnServerEntity vpnServer, Continuation<? super Long> continuation);

    Object updateVpnServer(VpnServerEntity vpnServer, Continuation<? super Unit> continuation);

    Object deleteVpnServer(VpnServerEntity vpnServer, Continuation<? super Unit> continuation);

    Object hasVpnServer(String ip, String vip, Continuation<? super Boolean> continuation);

    Object hasVpnServer(String ip, Continuation<? super Boolean> continuation);

    Object getAllVpnServers(Continuation<? super List<VpnServerEntity>> continuation);

    Object getVpnServerByIp(String ip, String vip, Continuation<? super VpnServerEntity> continuation);

    Object getFastestVpnServers(Continuation<? super List<VpnServerEntity>> continuation);

    Object clearVpnServersStatus(Continuation<? super Unit> continuation);

    Object clearInactiveVpnServers(Continuation<? super Unit> continuation);
}
