/*
 * Stand-in for UltimateBarX (status and navigation bar styling; not served here). Only the calls
 * the app makes: with(activity).fitWindow(..).colorRes(..).light(..).applyStatusBar() or
 * applyNavigationBar(), which set the bar colour, light icons and whether content fits the window.
 */
package com.zackratos.ultimatebarx.library

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat

class UltimateBarX private constructor(private val activity: Activity) {
    private var fitWindow = false
    private var colorRes = 0
    private var light = false

    fun fitWindow(fit: Boolean) = apply { fitWindow = fit }
    fun colorRes(res: Int) = apply { colorRes = res }
    fun light(light: Boolean) = apply { this.light = light }

    fun applyStatusBar() = applyTo(true)
    fun applyNavigationBar() = applyTo(false)

    private fun applyTo(statusBar: Boolean) {
        val window = activity.window
        val color = ContextCompat.getColor(activity, colorRes)
        val flag: Int
        if (statusBar) {
            window.statusBarColor = color
            flag = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            window.navigationBarColor = color
            flag = if (Build.VERSION.SDK_INT >= 26) View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR else 0
        }
        val decor = window.decorView
        decor.systemUiVisibility = if (light) decor.systemUiVisibility or flag else decor.systemUiVisibility and flag.inv()
        (decor.findViewById<ViewGroup>(android.R.id.content))?.fitsSystemWindows = fitWindow
    }

    companion object {
        fun with(activity: Activity) = UltimateBarX(activity)
    }
}
