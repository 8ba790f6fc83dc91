/*
 * Formatting and device-query helpers. Durations become "N unit(s) ago" text, or its count and
 * unit parts separately. Byte counts become scaled decimal numbers with SI prefixes. Android
 * services are asked for the current process name, the app's signing certificate, network
 * reachability and whether a VPN-style interface is up. The only state is the two constant unit
 * tables, so the helpers can be called in any order.
 */
package com.talrenia.vpnlib.utils

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Process
import android.text.format.DateUtils
import java.net.NetworkInterface
import java.security.MessageDigest
import java.text.StringCharacterIterator
import java.util.Collections
import java.util.Locale
import java.util.concurrent.TimeUnit

object Utils {

    /**
     * Millisecond length of each unit, largest first, paired by index with timesString; a year
     * counts as 365 days and a month as 30.
     */
    private val times = arrayOf(
        TimeUnit.DAYS.toMillis(365),
        TimeUnit.DAYS.toMillis(30),
        TimeUnit.DAYS.toMillis(1),
        TimeUnit.HOURS.toMillis(1),
        TimeUnit.MINUTES.toMillis(1),
        TimeUnit.SECONDS.toMillis(1)
    ).asList()

    private val timesString = arrayOf(
        "year", "month", "day", "hour", "minute", "second"
    ).asList()

    /**
     * Picks the largest unit that fits at least once, using integer division, and stops there; for
     * example 90,000 ms gives "1 minute ago" and 7,200,000 gives "2 hours ago".
     */
    fun durationToXXAgoString(duration: Long): String {
        val res = StringBuffer()
        for (i in times.indices) {
            val current = duration / times[i]
            if (current > 0) {
                res.append(current).append(" ")
                    .append(timesString[i])
                    .append(if (current == 1L) "" else "s")
                    .append(" ago")
                break
            }
        }
        // Nothing is appended when the duration is under one second or negative, since every
        // quotient is then zero or less.
        return if ("" == res.toString()) {
            "0 seconds ago"
        } else {
            res.toString()
        }
    }

    /**
     * Returns only the count that durationToXXAgoUnit labels; both must pick the same unit.
     */
    fun durationToXXAgoStringWithoutUnit(duration: Long): String {
        val res = StringBuffer()
        for (i in times.indices) {
            val current = duration / times[i]
            if (current > 0) {
                res.append(current)
                break
            }
        }
        return if ("" == res.toString()) {
            "0"
        } else {
            res.toString()
        }
    }

    fun durationToXXAgoUnit(duration: Long): String {
        val res = StringBuffer()
        for (i in times.indices) {
            val current = duration / times[i]
            if (current > 0) {
                // The unit text starts with a space, e.g. 7,200,000 gives " hours", while the
                // fallback below has no leading space.
                res.append(" ").append(timesString[i]).append(if (current == 1L) "" else "s")
                break
            }
        }
        return if ("" == res.toString()) {
            "seconds"
        } else {
            res.toString()
        }
    }

    fun formatDuration(seconds: Long): String {
        // The builder is used as the output buffer; 3,725 seconds gives 1:02:05 and 125 gives
        // 02:05.
        return DateUtils.formatElapsedTime(StringBuilder("H:MM:SS"), seconds)
    }

    fun getCountryName(code: String): String {
        // The name is given in the default locale's language, so "DE" reads Germany under an
        // English locale.
        return Locale("", code).displayCountry
    }

    fun getProcessName(context: Context): String {
        val pid = Process.myPid()
        var processName = ""
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Looks for the entry whose pid matches this process; an empty string is returned when
        // none matches.
        for (processInfo in manager.runningAppProcesses) {
            if (processInfo.pid == pid) {
                processName = processInfo.processName
                break
            }
        }
        return processName
    }

    @SuppressLint("PackageManagerGetSignatures")
    fun getSignature(context: Context): String? {
        try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
            val signatures = packageInfo.signatures
            // Only the first signer is used, and toCharsString gives its encoded bytes as hex
            // characters; a missing package yields null.
            return signatures[0].toCharsString()
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return null
    }

    @SuppressLint("PackageManagerGetSignatures")
    fun getSignatureMd5(context: Context): String? {
        try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
            val signatures = packageInfo.signatures

            val md = MessageDigest.getInstance("MD5")
            val digest = md.digest(signatures[0].toByteArray())
            // Each digest byte becomes two lowercase hex digits, giving 32 characters; any thrown
            // error yields null.
            return digest.joinToString(separator = "") { eachByte -> "%02x".format(eachByte) }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return null
    }

    fun humanReadableByteCountNoSI(bytes: Long): String {
        // Values from -999 to 999 are returned unscaled with a trailing space; the SI variants use
        // the same cutoffs, so their number and unit agree.
        if (-1000 < bytes && bytes < 1000) {
            return "$bytes "
        }
        var b = bytes
        var cur = b
        val ci = StringCharacterIterator("kMGTPE")
        // Each pass drops three digits and moves the iterator from k to the next prefix; the
        // 999,950 bound moves up values that would print as 1000.0, so 999,960 becomes 1.0 with M.
        while (cur <= -999950 || cur >= 999950) {
            cur /= 1000
            b = cur
            ci.next()
        }
        // b holds the value in the prefix just below the chosen one, so dividing by 1000 gives
        // 1,500,000 → 1500 → 1.5; integer steps truncate, so 1,234,567 prints 1.2.
        return String.format(Locale.ENGLISH, "%.1f", b / 1000.0f)
    }

    fun humanReadableByteCountSI(bytes: Long): String {
        if (-1000 < bytes && bytes < 1000) {
            return "$bytes B"
        }
        var b = bytes
        var cur = b
        val ci = StringCharacterIterator("kMGTPE")
        while (cur <= -999950 || cur >= 999950) {
            cur /= 1000
            b = cur
            ci.next()
        }
        return String.format(Locale.ENGLISH, "%.1f %cB", b / 1000.0, ci.current())
    }

    fun humanReadableByteUnitSI(bytes: Long): String {
        if (-1000 < bytes && bytes < 1000) {
            return " B"
        }
        var b = bytes
        var cur = b
        val ci = StringCharacterIterator("kMGTPE")
        while (cur <= -999950 || cur >= 999950) {
            cur /= 1000
            b = cur
            ci.next()
        }
        // Runs the same loop as the count functions, so the prefix matches their number, e.g. kB
        // for 5,000 or MB for 1,500,000.
        return String.format(Locale.ENGLISH, "%cB", ci.current())
    }

    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and later only the active network counts, and it qualifies by transport
            // type alone; older versions use the connected flag of the active network info.
            val network = connectivityManager.activeNetwork ?: return false
            val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false

            return when {
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> true
                else -> false
            }
        } else {
            return connectivityManager.activeNetworkInfo?.isConnected ?: false
        }
    }

    fun isVpnNetwork(): Boolean {
        try {
            // name keeps the last interface that was up
            var name = ""
            Collections.list(NetworkInterface.getNetworkInterfaces()).forEach { ni ->
                if (ni.isUp) {
                    name = ni.name
                }
                // The prefix test runs after every interface against the latest up name, so the
                // first tun, ppp or pptp match returns at once; any error while listing interfaces
                // yields false.
                if (name.startsWith("tun") || name.startsWith("ppp") || name.startsWith("pptp")) {
                    return true
                }
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        return false
    }
}
