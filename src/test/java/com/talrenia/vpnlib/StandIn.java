package com.talrenia.vpnlib;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.DefaultTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;
import androidx.lifecycle.LiveData;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.function.Predicate;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import standin.StandInServer;

/** The stand-in server over a copy of its shipped data file; waits for live data and suspend calls. */
public class StandIn {
    static final Path data = Paths.get("target/standin/test-data.txt");

    static void start() throws Exception {
        Files.createDirectories(data.getParent());
        Files.copy(Paths.get("stubs/standin/standin-data.txt"), data, StandardCopyOption.REPLACE_EXISTING);
        StandInServer.start(data);
    }

    /**
     * Live data values are set at once on the posting thread (other work keeps its threads), so that
     * nothing drops them: Robolectric empties the main looper between tests, which would lose a
     * delivery that a background load of an earlier test had queued (and LiveData then takes no
     * further posts, so such a stuck post is cleared here too).
     */
    static void setLiveDataAtOnce(LiveData<?>... liveData) throws Exception {
        TaskExecutor defaults = new DefaultTaskExecutor();
        ThreadLocal<Boolean> posting = ThreadLocal.withInitial(() -> false);
        ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
            @Override
            public void executeOnDiskIO(Runnable runnable) {
                defaults.executeOnDiskIO(runnable);
            }

            @Override
            public void postToMainThread(Runnable runnable) {
                posting.set(true);
                try {
                    runnable.run();
                } finally {
                    posting.set(false);
                }
            }

            @Override
            public boolean isMainThread() {
                return posting.get() || defaults.isMainThread();
            }
        });
        clearStuckPosts(liveData);
    }

    /**
     * A value posted after an earlier test ended was dropped with that test's looper queue, and the
     * live data would wait for it and take no further posts: clears those (holding the data lock).
     * A post whose delivery is queued, or that another thread is still queuing, stays.
     */
    public static void clearStuckPosts(LiveData<?>... liveData) throws Exception {
        // Before a sandbox's first test there is no main looper, and nothing was posted yet.
        if (Looper.getMainLooper() == null) return;
        Field pending = LiveData.class.getDeclaredField("mPendingData");
        Field notSet = LiveData.class.getDeclaredField("NOT_SET");
        Field dataLock = LiveData.class.getDeclaredField("mDataLock");
        Field delivery = LiveData.class.getDeclaredField("mPostValueRunnable");
        pending.setAccessible(true);
        notSet.setAccessible(true);
        dataLock.setAccessible(true);
        delivery.setAccessible(true);
        for (LiveData<?> each : liveData) {
            synchronized (dataLock.get(each)) {
                Runnable deliver = (Runnable) delivery.get(each);
                for (int i = 0; i < 20 && pending.get(each) != notSet.get(null) && !queued(deliver); i++) Thread.sleep(50);
                if (!queued(deliver)) pending.set(each, notSet.get(null));
            }
        }
    }

    /** Whether the main looper's queue holds the runnable. */
    static boolean queued(Runnable runnable) throws Exception {
        MessageQueue queue = Looper.getMainLooper().getQueue();
        Field messages = MessageQueue.class.getDeclaredField("mMessages");
        Field next = Message.class.getDeclaredField("next");
        messages.setAccessible(true);
        next.setAccessible(true);
        synchronized (queue) {
            for (Message message = (Message) messages.get(queue); message != null; message = (Message) next.get(message)) {
                if (message.getCallback() == runnable) return true;
            }
        }
        return false;
    }

    /** Runs the main looper until the live data's value passes the check. */
    static <T> T await(LiveData<T> liveData, int seconds, Predicate<T> check) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = liveData.getValue();
            if (value != null && check.test(value)) return value;
            if (System.currentTimeMillis() > end) fail("last value: " + value);
            Thread.sleep(50);
        }
    }

    /** Runs a suspend call to its end. */
    @SuppressWarnings("unchecked")
    static <T> T call(Function2<CoroutineScope, kotlin.coroutines.Continuation<? super T>, Object> block) throws Exception {
        return (T) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, block);
    }

}
