/*
 * Shows a modal loading dialog with an optional message and a bouncing three-dot spinner, and
 * dismisses it on request. showDialog builds a second LoadingDialog with the LoadingDialog style,
 * keeps it in dialog and returns it. dismissDialog must therefore be called after showDialog, on
 * the same instance that called it.
 */
package com.talrenia.vpn.ui.widght

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.github.ybq.android.spinkit.style.ThreeBounce

import com.github.ybq.android.spinkit.SpinKitView
import com.x.best.vpn.R

class LoadingDialog : Dialog {
    /**
     * Set only by showDialog; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var dialog: LoadingDialog

    constructor(context: Context) : super(context)
    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    fun dismissDialog() {
        if (dialog.isShowing) dialog.dismiss()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // Runs on every focus change and needs the content view to be set already, because
        // loadingBar comes from layout_loadingdialog.
        findViewById<SpinKitView>(R.id.loadingBar).setIndeterminateDrawable(ThreeBounce())
        super.onWindowFocusChanged(hasFocus)
    }

    fun showDialog(
        context: Context,
        cancelable: Boolean,
        cancelListener: DialogInterface.OnCancelListener?
    ): LoadingDialog = showDialog(context, null, cancelable, cancelListener)


    fun showDialog(
        context: Context,
        message: CharSequence?,
        cancelable: Boolean,
        cancelListener: DialogInterface.OnCancelListener?
    ): LoadingDialog {
        dialog = LoadingDialog(context, R.style.LoadingDialog)
        dialog.setContentView(R.layout.layout_loadingdialog)
        val tv = dialog.findViewById<TextView>(R.id.message)
        // isEmpty is true for both null and an empty string, so either one hides the message view.
        if (!TextUtils.isEmpty(message)) {
            tv.text = message
        } else {
            tv.visibility = View.GONE
        }

        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(cancelable)
        dialog.setOnCancelListener(cancelListener)

        dialog.window?.attributes?.gravity = Gravity.CENTER
        val attributes = dialog.window?.attributes?.apply {
            dimAmount = 0.2f
        }
        // Pushes the changed gravity and dim back to the window; if there is no window, the
        // changes are skipped.
        dialog.window?.setAttributes(attributes)
        dialog.show()
        return dialog
    }
}
