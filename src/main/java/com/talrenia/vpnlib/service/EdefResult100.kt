package com.talrenia.vpnlib.service

/**
 * Result of the first edef task.
 *
 * @return 100 as the EDEF result code
 */
fun edefResult100() = 100
