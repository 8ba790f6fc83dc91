/*
 * Reacts to each new ValueHolder emission by launching VpnConnectedCoroutine on the main
 * dispatcher. The emitted value itself is never read, so the emission only acts as a trigger.
 */
package app.home;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import androidx.lifecycle.Observer;

import app.result.ValueHolder;
import com.talrenia.vpn.ui.activity.BestHomeActivity;


public final class ServerDataObserver<T> implements Observer<ValueHolder> {

    public final BestHomeActivity activity;

    public ServerDataObserver(BestHomeActivity bestHomeActivity) {
        this.activity = bestHomeActivity;
    }

    @Override
    public final void onChanged(ValueHolder valueHolder) {
        // GlobalScope ties the coroutine to no lifecycle, so it is not cancelled when the activity
        // goes away.
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, new VpnConnectedCoroutine(this, null));
    }
}
