/*
 * Fills the wait before connecting with a carousel. It waits until the activity's server list has
 * entries, then shows each server title once, in random order, in the connection-state label, with
 * a random pause before each one. PreConnectCarouselCoroutine wraps the suspend function as a
 * block that can be launched.
 */
package app.home

import com.talrenia.vpn.ui.activity.BestHomeActivity
import com.x.best.vpn.R
import android.widget.TextView
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlin.random.Random

suspend fun runPreConnectCarousel(activity: BestHomeActivity) {
    try {
        // Polls every 300 ms and never gives up on its own. Cancelling the coroutine makes delay
        // throw, and the catch below swallows that.
        while (activity.serverList.isEmpty()) {
            delay(300)
        }

        val serverTitles = activity.serverList.map { it.title }.shuffled()

        for(title in serverTitles){
            // The pause runs from 100 to 799 ms, because the upper bound of nextLong is exclusive.
            delay(Random.nextLong(100L, 800L))
            // The label must be changed on the main thread, whatever dispatcher the loop itself
            // runs on.
            withContext(Dispatchers.Main) {
                val connectState = activity.findViewById<TextView>(R.id.tvConnectState)
                connectState.text = "Testing $title..."
            }
        }
    }catch (exception : Throwable){
        // failures while cycling the server titles are ignored
    }
}

/** The coroutine block that Java launches for runPreConnectCarousel. */
class PreConnectCarouselCoroutine(private val activity: BestHomeActivity, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = runPreConnectCarousel(activity)
}
