/*
 * Download budget refilled on a one-second timer: start schedules a task that resets downloadCap
 * from maxSpeed, and callers spend from it with cutDownloadCap. Both writes lock the same monitor,
 * so a refill and a cut never interleave. stop shuts the single-thread executor down, after which
 * start cannot schedule again.
 */
package com.talrenia.vpnlib.service.base;

import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import kotlin.random.Random;

public final class SpeedControl {
    /**
     * Volatile so getDownloadCap can read the latest value without taking the lock.
     */
    private volatile long downloadCap;

    private long maxSpeed = 600000;

    private final ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);

    public final long getDownloadCap() {
        return this.downloadCap;
    }

    public final long getMaxSpeed() {
        return this.maxSpeed;
    }

    public final ScheduledExecutorService getExecutor() {
        return this.executor;
    }

    /**
     * Clamps at zero instead of going negative: a cap of 500 cut by 800 becomes 0.
     */
    public final synchronized void cutDownloadCap(long amount) {
        long downloadCap = this.downloadCap;
        if (downloadCap >= amount) {
            this.downloadCap = downloadCap - amount;
        } else {
            this.downloadCap = 0L;
        }
    }

    public final void setMaxSpeed(long maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    /**
     * Each call schedules another refill task on the same executor; the first refill happens one
     * second after start.
     */
    public final void start() {
        this.executor.scheduleWithFixedDelay(new TimerTask() {
            public void run() {
                long maxSpeed = SpeedControl.this.getMaxSpeed();
                // Refill the cap every second to 1.5x the max speed, with a random offset of up to a fifth of it
                synchronized (SpeedControl.this) {
                    // With maxSpeed 600000 the cap becomes 900000 plus a value in [-120000,
                    // 120000), so 780000 to 1019999. maxSpeed must be at least 5, or nextInt gets
                    // an empty range.
                    SpeedControl.this.downloadCap = ((long) (((float) maxSpeed) * 1.5f)) + Random.Default.nextInt(-((int) (maxSpeed / 5)), (int) (maxSpeed / 5));
                }
            }
        }, 1000, 1000, TimeUnit.MILLISECONDS);
    }

    /**
     * Lets a running refill finish but allows no further runs; the executor cannot be restarted.
     */
    public final void stop() {
        this.executor.shutdown();
    }
}
