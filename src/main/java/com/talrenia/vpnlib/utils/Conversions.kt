/*
 * Converts between hex strings and byte arrays, wraps arrays in ByteBuffers, and converts between
 * pixels and dp using the system display density rather than a Context's.
 */
package com.talrenia.vpnlib.utils

import android.content.res.Resources
import java.nio.ByteBuffer
import java.util.Locale

fun String.getHexAsByteArray(): ByteArray{
    // Pairs are parsed as base 16; "ff" gives 255, then the byte -1. An odd length leaves a
    // one-digit last chunk, so "abc" gives 0xAB, 0x0C. Non-hex characters throw.
    val chunkedList = this.chunked(2)
        .map { it.uppercase(java.util.Locale.getDefault()) }
        .map { it.toInt(16).toByte() }
        .toByteArray()
    return chunkedList
}


/**
 * Masking with 0xff keeps negative bytes two digits; -1 prints "ff".
 */
fun ByteArray.getAsHexLower() = joinToString("") {  String.format(Locale.ENGLISH, "%02x", it.toInt() and 0xff) }

fun ByteArray.getAsHexUpper() = joinToString("") {  String.format(Locale.ENGLISH, "%02X", it.toInt() and 0xff) }

fun ByteArray.toBB(): ByteBuffer {
    // The put leaves position at the end; flip resets it to 0 with limit at the length.
    val buffer = ByteBuffer.wrap(this).put(this)
    buffer.flip()
    return buffer
}

fun ByteBuffer.getAvailableBytesToArray(): ByteArray{
    val bytes = NativeUtils.getByteArray(this)
    return bytes
}

fun getDp(pxValue: Int): Int {
    val scale = Resources.getSystem().displayMetrics.density
    // Truncates toward zero: 100 px at density 3.0 gives 33.
    return (pxValue / scale).toInt()
}

fun getPx(dpValue: Int): Int {
    val scale = Resources.getSystem().displayMetrics.density
    return (dpValue * scale).toInt()
}

// Pixels to dp, rounded to the nearest integer
fun getTodp(pixel: Float): Int{
     // At density 2.0, 5 px gives 2.5 + 0.5 = 3; negatives truncate toward zero instead.
     return (pixel / Resources.getSystem().displayMetrics.density + 0.5).toInt()
}

fun getAsdp(value: Int): Int{
    return (value * Resources.getSystem().displayMetrics.density).toInt()
}

fun getAspx(value: Int): Int{
    val scale = Resources.getSystem().displayMetrics.density
    return (value * scale).toInt()
}
