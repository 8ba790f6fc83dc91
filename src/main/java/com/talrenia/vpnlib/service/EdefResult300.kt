package com.talrenia.vpnlib.service

/**
 * Result of the third edef task.
 *
 * @return 300 as the EDEF result code
 */
fun edefResult300() = 300
