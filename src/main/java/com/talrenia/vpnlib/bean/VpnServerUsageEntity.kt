package com.talrenia.vpnlib.bean

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Each row records one connection to a server. vpnServerId is not a declared foreign key, so rows
 * remain when that server is removed.
 */
@Entity(tableName = "vpn_server_usage")
data class VpnServerUsageEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    var vpnServerId: Long, // id của server trong bảng vpn_servers
    var speedMs: Long, // tốc độ phản hồi của server (ms)
    var uploadBytes: Long, // upload (bytes) trong 1 lần connect tới vpn server
    var downloadBytes: Long, // download (bytes) trong 1 lần connect tới vpn server
    var maxUploadBytesInOneSecond: Long, // max upload trong 1s
    var maxDownloadBytesInOnSecond: Long, // max download trong 1s
    var usageDurationSeconds: Long, // thời gian kết nối tới server (giây)
    var lastUsedAt: Long, // thời điểm kết nối tới server
)
