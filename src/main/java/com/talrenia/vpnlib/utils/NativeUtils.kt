package com.talrenia.vpnlib.utils

import java.nio.ByteBuffer

object NativeUtils {
    /** The bytes between the buffer's position and limit; the buffer's position is left as it was. */
    @JvmStatic
    fun getByteArray(buffer: ByteBuffer): ByteArray {
        val bytes = ByteArray(buffer.remaining())
        buffer.duplicate().get(bytes)
        return bytes
    }
}
