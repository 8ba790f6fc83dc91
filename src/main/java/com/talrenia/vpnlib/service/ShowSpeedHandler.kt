package com.talrenia.vpnlib.service

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.content.Context
import android.os.Handler
import android.os.Message
import androidx.core.app.NotificationCompat

/**
 * Handler class to update the VPN notification with current speed stats.
 *
 * This handler processes messages containing download/upload speeds and updates
 * the foreground notification accordingly.
 *
 * @property service The AlpsVpnService instance for accessing notification builder and resources
 */
@SuppressLint("HandlerLeak")
class ShowSpeedHandler(val service: AlpsVpnService) : Handler() {

    /**
     * Handles incoming messages to update the notification text.
     *
     * Reads the string array in msg.obj, sets title, text and style on the
     * notification builder, then notifies the NotificationManager.
     *
     * @param msg The message containing speed data as an array of strings
     */
    override fun handleMessage(msg: Message) {
        // msg.obj holds download value and unit, upload value and unit, and the server name
        val texts = msg.obj as Array<*>
        // The array needs at least five String elements; a shorter array or a non-String element
        // throws on the handler thread.
        val downloadSpeedValue = texts[0] as String
        val downloadSpeedUnit = texts[1] as String
        val uploadSpeedValue = texts[2] as String
        val uploadSpeedUnit = texts[3] as String
        val serverName = texts[4] as String

        val downloadSpeed = "↓${downloadSpeedValue} ${downloadSpeedUnit}"
        val uploadSpeed = "↑${uploadSpeedValue} ${uploadSpeedUnit}"
        val notificationStyle = NotificationCompat.BigTextStyle()

        // With no builder the message is dropped and the notification keeps its old text.
        val builder = service.notificationBuilder
        if (builder != null) {
            builder.setContentTitle(serverName)
            // Upload comes first: "12", "KB", "3", "MB" gives "↑12 KB - ↓3 MB".
            builder.setContentText("${uploadSpeed} - ${downloadSpeed}")
            // A one-element pattern has only a zero delay and no vibrate segment, so repeated
            // updates do not vibrate.
            builder.setVibrate(longArrayOf(0))
            builder.setSound(null)
            builder.setStyle(notificationStyle)
            builder.setSmallIcon(service.notificationIconResourceId)
        
            val notificationMgr = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Reusing NOTIFICATION_ID replaces the same notification on every update instead of adding a
            // new one.
            notificationMgr.notify(AlpsVpnService.NOTIFICATION_ID, builder.build())
        }
    }
}
