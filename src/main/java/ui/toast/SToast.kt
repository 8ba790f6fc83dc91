package ui.toast

import android.widget.Toast
import com.talrenia.vpn.AlpsVpnApplication

/**
 * The app's one toast helper: a short toast with the message. The success flag only tells a good
 * outcome from a failure in the log.
 */
object SToast {
    @JvmStatic
    fun success(success: Boolean, message: String) {
        common.util.log.Logger.log("SToast success = $success: $message")
        Toast.makeText(AlpsVpnApplication.getAppContext(), message, Toast.LENGTH_SHORT).show()
    }
}
