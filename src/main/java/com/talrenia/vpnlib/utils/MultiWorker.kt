/*
 * Runs suspend worker blocks and returns the result of the first one seen finished, or null if
 * none finishes in time. Parallel workers all start at once on the Default dispatcher with no
 * per-worker timeout. Sequence workers run in batches of up to concurrency, each bounded by
 * workerTimeout, and a new batch starts only when no sequence worker has finished. A polling loop
 * reads each worker's volatile status every 100 ms until one is Finished or the overall timeout
 * passes, then cancels the scope and every coroutine launched in it.
 */
package com.talrenia.vpnlib.utils

import common.util.log.Logger
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull

class MultiWorker<WorkerResultType> {
    class Worker<WorkerResultType>(val id: String, val workerBlock: suspend CoroutineScope.() -> WorkerResultType) {
        /**
         * Volatile so the polling coroutine on another thread sees the write; result is set before
         * status becomes Finished, so a reader that sees Finished also sees the result.
         */
        @Volatile var result: WorkerResultType? = null
        /**
         * Stays Running if the block throws or is cancelled, so such a worker never counts as a
         * winner.
         */
        @Volatile var status: Status = Status.None

        suspend fun run() {
            // coroutineScope waits for children launched inside workerBlock before status is set
            // to Finished.
            coroutineScope {
                status = Status.Running
                result = workerBlock()
                status = Status.Finished
            }
        }
    }

    val TAG = "MultiWorker @${this}"

    enum class Status { None, Running, Finished, Failed}

    private val workerList = ArrayList<Worker<WorkerResultType>>()
    private val sequenceWorkerList = ArrayList<Worker<WorkerResultType>>()

    fun addParallelWorker(id: String, workerBlock: suspend CoroutineScope.() -> WorkerResultType) {
        Logger.debug("${TAG} addParallelWorker id=${id}")
        workerList.add(Worker(id, workerBlock))
    }

    fun addSequenceWorker(id: String, workerBlock: suspend CoroutineScope.() -> WorkerResultType) {
        Logger.debug("${TAG} addSequenceWorker id=${id}, seqsize=${sequenceWorkerList.size}")
        sequenceWorkerList.add(Worker(id, workerBlock))
    }

    suspend fun waitOne(concurrency: Int, workerTimeout: Long, waitTimeout: Long): WorkerResultType? {
        val defaultScope = CoroutineScope(Dispatchers.Default)
        var result: WorkerResultType? = null
        var timeout = waitTimeout
        // The overall wait must leave room for at least three worker timeouts.
        if (waitTimeout < 3 * workerTimeout) timeout = workerTimeout * 3 + 2000
        for (worker in workerList)
            defaultScope.launch {
                try {
                    Logger.debug("${TAG} ParallelWorker id=${worker.id} running ")
                    worker.run()
                    Logger.debug("${TAG} ParallelWorker id=${worker.id} finished")
                } catch (e: CancellationException) {
                    Logger.debug("${TAG} ParallelWorker id=${worker.id} cancel")
                } catch (t: Throwable) {
                    Logger.error(t, "${TAG} ParallelWorker id=${worker.id} exp ")
                }
            }

        defaultScope.launch {
            try {
                Logger.debug("${TAG} start sequence")
                // A copy is drained so sequenceWorkerList stays whole for the status scan below.
                val list = ArrayList(sequenceWorkerList)
                var run = 0
                while (list.isNotEmpty()) {
                    val parallelList = ArrayList<Deferred<Unit?>>()
                    var runConcurrent = 0
                    while (runConcurrent < concurrency && list.isNotEmpty()) {
                        val tempWorker = list.removeAt(0)
                        runConcurrent++
                        Logger.debug("${TAG} sequence index=${run} id=${tempWorker.id} pending to run")
                        // Captures the index, because run keeps increasing before the async block
                        // logs it.
                        val tempRun = run
                        val d = defaultScope.async {
                            try {
                                Logger.debug("${TAG} sequence index=${tempRun} id=${tempWorker.id} running")
                                // On expiry this throws TimeoutCancellationException, which the
                                // CancellationException branch catches, leaving the worker
                                // Running.
                                withTimeout(workerTimeout) {
                                    tempWorker.run()
                                }
                                Logger.debug("${TAG} sequence index=${tempRun} id=${tempWorker.id} finished")
                            } catch (e: CancellationException) {
                                Logger.debug("${TAG} ParallelWorker id=${tempWorker.id} cancel")
                            } catch (t: Throwable) {
                                Logger.error(t, "${TAG} sequence index=${tempRun} id=${tempWorker.id} exp ")
                            }
                        }
                        parallelList.add(d)
                        ++run
                    }
                    // The whole batch must end before the check; with concurrency 2 and five
                    // workers, batches are 2, 2, 1.
                    for (d in parallelList) d.await()
                    var doBreak = false
                    // No early exit, so if several finished, the last one in list order supplies
                    // the result.
                    for (worker in sequenceWorkerList) if (worker.status == Status.Finished) {
                        result = worker.result
                        doBreak = true
                    }
                    if (doBreak) break
                }
            } catch (t: Throwable) {

            }
        }
        var startTime = System.currentTimeMillis()
        withTimeoutOrNull(timeout) {
            while (startTime + timeout > System.currentTimeMillis()) {
                var doBreak = false
                // Parallel workers are checked first, so one of them wins over a finished sequence
                // worker.
                for (worker in workerList) if (worker.status == Status.Finished) {
                    result = worker.result
                    doBreak = true
                }
                if (doBreak) break
                for (worker in sequenceWorkerList) if (worker.status == Status.Finished) {
                    result = worker.result
                    doBreak = true
                }
                if (doBreak) break
                // Polling interval; a finished worker is noticed up to 100 ms late.
                delay(100)
            }
        }
        try {
            // Stops the workers still running; their results are not used.
            defaultScope.cancel()
        } catch (t: Throwable) {

        }
        // Null if no worker finished, or if the finished worker's result was itself null.
        return result
    }
}
