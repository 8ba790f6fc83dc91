/*
 * Runs a scripted countdown in the home screen's bottom area. It hides the embedded ad view and
 * shows the text panel with zeroed speeds. Then connectBtnInfoDetailsMsg2 steps through fixed
 * "Remaining" labels while msg1 moves through five string resources. Every step touches views
 * between delays, so the coroutine must run where Android allows view updates. Cancelling it stops
 * the sequence at the current step. In all, the delays add up to 33.5 seconds, and the labels do
 * not track real time.
 */
package app.home

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.talrenia.adslib.widget.EmbeddedAdView
import com.talrenia.vpn.ui.activity.BestHomeActivity
import com.x.best.vpn.R
import kotlinx.coroutines.delay
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Java launches it as a coroutine block: `new BottomTextCountdown(activity, null)`. */
class BottomTextCountdown(private val activity: BestHomeActivity) : suspend (CoroutineScope) -> Unit {
    /**
     * This constructor matches the Java call shape. The Continuation argument is ignored.
     */
    constructor(activity: BestHomeActivity, completion: Continuation<*>?) : this(activity)

    /**
     * Implementing the suspend function type lets the object itself be launched as a coroutine
     * block. The scope is unused, and all the work happens in run.
     */
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        // Swaps the ad view for the text panel and resets both speed labels before the first
        // stage.
        activity.findViewById<EmbeddedAdView>(R.id.home_bottom_embedded_ad_view).visibility = View.GONE
        activity.findViewById<LinearLayout>(R.id.home_bottom_embedded_ad_view_text).visibility = View.VISIBLE
        activity.findViewById<TextView>(R.id.tvDownload).text = "0.0kB/s"
        activity.findViewById<TextView>(R.id.tvUpload).text = "0.0kB/s"
        activity.connectBtnInfoDetailsMsg1.animateText(activity.getString(com.x.best.vpn.R.string.home_bottom_connect_vpn_msg1))
        activity.connectBtnInfoDetailsMsg2.visibility = View.VISIBLE
        // Stage one counts from 9s to 4s. Changes are 1500 ms apart, with 2000 ms after the last
        // one, so the stage lasts 9.5 seconds.
        activity.connectBtnInfoDetailsMsg2.animateText("Remaining:9s")
        delay(1500)
        activity.connectBtnInfoDetailsMsg2.animateText("Remaining:8s")
        delay(1500)
        activity.connectBtnInfoDetailsMsg2.animateText("Remaining:7s")
        delay(1500)
        activity.connectBtnInfoDetailsMsg2.animateText("Remaining:6s")
        delay(1500)
        activity.connectBtnInfoDetailsMsg2.animateText("Remaining:5s")
        delay(1500)
        activity.connectBtnInfoDetailsMsg2.animateText("Remaining:4s")
        delay(2000)
        // Each stage ends by hiding msg2 for 1000 ms. It then reappears with the next message and
        // a countdown that restarts rather than continuing.
        activity.connectBtnInfoDetailsMsg2.visibility = View.GONE
        delay(1000)
        activity.connectBtnInfoDetailsMsg2.visibility = View.VISIBLE
        activity.connectBtnInfoDetailsMsg1.animateText(activity.getString(com.x.best.vpn.R.string.home_bottom_connect_vpn_msg2))
        // Stage two shows 5s to 3s and lasts 4.5 seconds.
        activity.connectBtnInfoDetailsMsg2.animateText("Remaining:5s")
        delay(1500)
        activity.connectBtnInfoDetailsMsg2.animateText("Remaining:4s")
        delay(1500)
        activity.connectBtnInfoDetailsMsg2.animateText("Remaining:3s")
        delay(1500)
        activity.connectBtnInfoDetailsMsg2.visibility = View.GONE
        delay(1000)
        activity.connectBtnInfoDetailsMsg2.visibility = View.VISIBLE
        activity.connectBtnInfoDetailsMsg1.animateText(activity.getString(com.x.best.vpn.R.string.home_bottom_connect_vpn_msg3))
        // Stage three shows 2s and 1s and lasts 3 seconds.
        activity.connectBtnInfoDetailsMsg2.animateText("Remaining:2s")
        delay(1500)
        activity.connectBtnInfoDetailsMsg2.animateText("Remaining:1s")
        delay(1500)
        activity.connectBtnInfoDetailsMsg2.visibility = View.GONE
        delay(1000)
        activity.connectBtnInfoDetailsMsg2.visibility = View.VISIBLE
        activity.connectBtnInfoDetailsMsg1.animateText(activity.getString(com.x.best.vpn.R.string.home_bottom_connect_vpn_msg4))
        // Stage four shows 3s to 1s and lasts 5 seconds, because of the longer final pause.
        activity.connectBtnInfoDetailsMsg2.animateText("Remaining:3s")
        delay(1500)
        activity.connectBtnInfoDetailsMsg2.animateText("Remaining:2s")
        delay(1500)
        activity.connectBtnInfoDetailsMsg2.animateText("Remaining:1s")
        delay(2000)
        activity.connectBtnInfoDetailsMsg2.visibility = View.GONE
        delay(1000)
        activity.connectBtnInfoDetailsMsg2.visibility = View.VISIBLE
        // msg3 is set only here, alongside the fifth message.
        activity.connectBtnInfoDetailsMsg3.animateText(activity.getString(com.x.best.vpn.R.string.home_bottom_connect_vpn_tips))
        activity.connectBtnInfoDetailsMsg1.animateText(activity.getString(com.x.best.vpn.R.string.home_bottom_connect_vpn_msg5))
        // The final stage shows 5s to 1s over 7.5 seconds. Then msg2 is hidden, and the ad view
        // stays hidden.
        activity.connectBtnInfoDetailsMsg2.animateText("Remaining:5s")
        delay(1500)
        activity.connectBtnInfoDetailsMsg2.animateText("Remaining:4s")
        delay(1500)
        activity.connectBtnInfoDetailsMsg2.animateText("Remaining:3s")
        delay(1500)
        activity.connectBtnInfoDetailsMsg2.animateText("Remaining:2s")
        delay(1500)
        activity.connectBtnInfoDetailsMsg2.animateText("Remaining:1s")
        delay(1500)
        activity.connectBtnInfoDetailsMsg2.visibility = View.GONE
    }
}
