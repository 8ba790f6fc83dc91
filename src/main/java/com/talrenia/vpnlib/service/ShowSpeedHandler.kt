package com.talrenia.vpnlib.service

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.content.Context
import android.os.Handler
import android.os.Message
import android.app.Notification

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
        val queryString = msg.obj as Array<*>
        // The array needs at least five String elements; a shorter array or a non-String element
        // throws on the handler thread.
        val downloadSpeedValue = queryString[0] as String
        val downloadSpeedUnit = queryString[1] as String
        val uploadSpeedValue = queryString[2] as String
        val uploadSpeedUnit = queryString[3] as String
        val serverName = queryString[4] as String

        val downloadSpeed = "↓${downloadSpeedValue} ${downloadSpeedUnit}"
        val uploadSpeed = "↑${uploadSpeedValue} ${uploadSpeedUnit}"
        val notificationStyle = Notification.BigTextStyle()

        // With no builder the message is dropped and the notification keeps its old text.
        val xbuilder = service.notificationBuilder
        if (xbuilder != null) {
            xbuilder.setContentTitle(serverName)
            // Upload comes first: "12", "KB", "3", "MB" gives "↑12 KB - ↓3 MB".
            xbuilder.setContentText("${uploadSpeed} - ${downloadSpeed}")
            // A one-element pattern has only a zero delay and no vibrate segment, so repeated
            // updates do not vibrate.
            xbuilder.setVibrate(longArrayOf(0))
            xbuilder.setSound(null)
            xbuilder.setStyle(notificationStyle)
            xbuilder.setSmallIcon(service.notificationIconResourceId)
        
            val notificationMgr = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Reusing id 37780 replaces the same notification on every update instead of adding a
            // new one.
            notificationMgr.notify(37780, xbuilder.build())
        }
    }
}
