package com.talrenia.vpnlib.service

import common.util.log.Logger
import kotlinx.coroutines.Deferred

/**
 * Waits for waitUntilStop if it is still active, then cancels the reader jobs
 * (tunReaderDeferred, wanReaderDeferred) that are still running.
 *
 * Each step is logged.
 *
 * @param service AlpsVpnService instance for logging
 * @param waitUntilStop Deferred job for wait until stop
 * @param tunReaderDeferred Deferred job for TUN reader
 * @param wanReaderDeferred Deferred job for WAN reader
 */
suspend fun cancelActiveJobs(service: AlpsVpnService,waitUntilStop : Deferred<*>, tunReaderDeferred : Deferred<*>, wanReaderDeferred : Deferred<*>) {
    if (waitUntilStop.isActive) {
        Logger.debug("${service.TAG} waitUntilStop is still active, cancel")
        // join waits for waitUntilStop to finish its cleanup, so the readers below are cancelled
        // only after the VNS channel and descriptor have been closed.
        waitUntilStop.join()
    }

    if (tunReaderDeferred.isActive) {
        Logger.debug("${service.TAG} tunReaderDeferred is still active, cancel")
        // cancel only marks the job; tunReaderLoop has no suspension point, so it ends through
        // isStopped or a closed channel.
        tunReaderDeferred.cancel()
    }

    if (wanReaderDeferred.isActive) {
        Logger.debug("${service.TAG} wanReaderDeferred is still active, cancel")
        wanReaderDeferred.cancel()
    }
}
