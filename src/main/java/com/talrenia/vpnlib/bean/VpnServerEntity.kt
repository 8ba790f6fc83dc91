/*
 * Room entity for one stored VPN server row with its traffic and usage counters; toVpnServerObject
 * maps a row into a VpnServer.
 */
package com.talrenia.vpnlib.bean

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The unique index makes each vip and ip pair one row, so a duplicate insert conflicts.
 */
@Entity(
    tableName = "vpn_servers",
    indices = [Index(value = ["vip", "ip"], unique = true)]
)
data class VpnServerEntity(
    var country: String,
    var title: String,
    var ip: String,
    var port: Int = 0,
    var vip: String,


    var hostname: String = "",
    var ping: Long = 2000L,
    var uploadBytes: Long = 0L,   // đơn vị là bytes
    var downloadBytes: Long = 0L, // đơn vị là bytes
    var usageCount: Long = 0L,
    var userSelected: Long = 0L,
    var createAt: Long = 0L,
    var lastUsedAt: Long = 0L,
    var lastSpeedtestAt: Long = 0L,
    var status: Int = 0,
) {

    /**
     * Being outside the constructor, id is left out of the data class equals, hashCode and copy.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0L


    /**
     * This overload does not override equals(Any?), and it matches on the same pair as the unique
     * index.
     */
    fun equals(entity: VpnServerEntity): Boolean {
        return ip == entity.ip && vip == entity.vip
    }

    /**
     * Fields with no column here are passed as 0 or empty strings.
     */
    fun toVpnServerObject(): VpnServer {
        return VpnServer(
            country,
            title,
            hostname,
            ip,
            port,
            vip,
            ping,
            0,
            downloadBytes,
            uploadBytes,
            "",
            "",
        )
    }


}
