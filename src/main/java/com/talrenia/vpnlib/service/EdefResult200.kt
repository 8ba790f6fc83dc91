package com.talrenia.vpnlib.service

/**
 * Result of the second edef task.
 *
 * @return 200 as the EDEF result code
 */
fun edefResult200() = 200
