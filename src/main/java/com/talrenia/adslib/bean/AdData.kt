/*
 * Describes one ad slot: its platform, type, unit id, ecpm and tag.
 */
package com.talrenia.adslib.bean

data class AdData(
    val platform: String,
    val type: String,
    val id: String,
    val ecpm: Int,
    val tag: String
)
