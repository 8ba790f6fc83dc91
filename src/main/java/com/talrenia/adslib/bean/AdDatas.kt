/*
 * Groups a list of AdData items under a version string that defaults to empty.
 */
package com.talrenia.adslib.bean

data class AdDatas(
    var version: String = "",
    var items: List<AdData>
)
