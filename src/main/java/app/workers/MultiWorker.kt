/*
 * Runs registered suspend blocks on the IO dispatcher and returns the result of one that finishes,
 * or null once the timeout passes. Each block is wrapped in a Worker, whose volatile state and
 * result are written by the running coroutines. waitOne launches the parallel list all at once and
 * runs the sequence list in batches. It then polls both lists every 100 ms. When it sees a
 * finished worker or time runs out, it cancels its scope, which stops the workers still running.
 */
package app.workers

import com.orhanobut.logger.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

class MultiWorker<WorkerResultType> {


    /**
     * Includes the instance's toString, so log lines from different instances can be told apart.
     */
    private val tag = "MultiWorker @${this}"

    class Worker<WorkerResultType>(
        val id: String,
        val workerBlock: suspend CoroutineScope.() -> WorkerResultType
    ) {
        @Volatile var result: WorkerResultType? = null
        @Volatile var state: WorkerState = WorkerState.None
    }

    /**
     * waitOne treats only Finished as done.
     */
    enum class WorkerState {
        None,
        Running,
        Finished,
        Failed,
    }

    private val parallelWorkers: ArrayList<Worker<WorkerResultType>> = arrayListOf()
    private val sequenceWorkers: ArrayList<Worker<WorkerResultType>> = arrayListOf()


    /**
     * parallel is the batch size for sequence workers. timeout is in milliseconds. Each call
     * creates a fresh scope and runs every registered worker again.
     */
    suspend fun waitOne(parallel: Int, timeout: Long): WorkerResultType? {
        var result: WorkerResultType? = null
        // This scope is not tied to the caller, so the cancel at the end is what stops the
        // workers.
        val myScope = CoroutineScope(Dispatchers.IO)
        this.parallelWorkers.forEach { worker ->
            myScope.launch(block = {
                try {
                    Logger.d("$tag ParallelWorker id=${worker.id} running ")

                    // The inner coroutineScope waits for any children the block launches before
                    // the worker is marked Finished.
                    coroutineScope {
                        worker.state = WorkerState.Running
                        worker.result = worker.workerBlock(this)
                        worker.state = WorkerState.Finished
                    }

                    Logger.d("$tag ParallelWorker id=${worker.id} finished")
                } catch (exp: Throwable) {
                    // An exception is only logged and the state stays Running, so this worker
                    // cannot end the wait.
                    Logger.e(exp, """$tag ParallelWorker id=${worker.id} exp """)
                }
            })
        }

        // 处理标签序列
        myScope.launch(block = {
            try {
                Logger.d("$tag start sequence")
                // Batches are removed from this copy, so sequenceWorkers, which the polling loop
                // reads by index, is left unchanged.
                val tmpArray: ArrayList<Worker<WorkerResultType>> = arrayListOf()
                tmpArray.addAll(this@MultiWorker.sequenceWorkers)
                var index = 0
                while (tmpArray.isNotEmpty()) {
                    val deferreds: ArrayList<Deferred<*>> = arrayListOf()
                    var count = 0
                    // Takes up to parallel workers per batch. For example, five workers with
                    // parallel=2 run as [0,1], [2,3], [4], and index numbers them 0 to 4 across
                    // the batches.
                    while (count < parallel && tmpArray.isNotEmpty()) {
                        count++
                        val worker = tmpArray.removeAt(0)

                        // Captured for each worker because index keeps changing while the async
                        // block runs.
                        val startIndex = index
                        Logger.d("$tag sequence index=$startIndex id=${worker.id} starting")
                        deferreds.add(// 收集并发任务
                            myScope.async(block = {
                                try {
                                    Logger.d("$tag sequence index=$startIndex id=${worker.id} running")

                                    coroutineScope {
                                        worker.state = WorkerState.Running
                                        worker.result = worker.workerBlock(this)
                                        worker.state = WorkerState.Finished
                                    }

                                    Logger.d("$tag sequence index=$startIndex id=${worker.id} finished")
                                } catch (exp: Throwable) {
                                    Logger.e(
                                        exp,
                                        """$tag sequence index=${startIndex} id=${worker.id} exp """
                                    )
                                }
                            })
                        )
                        index++
                    }

                    // The whole batch is awaited here before the next batch is taken from
                    // tmpArray.
                    deferreds.forEach { deferred ->
                        deferred.await()
                    }
                }
            } catch (exp: Throwable) {
                // nothing, cancel
            }
        })

        // 等待获取结果
        val expired = System.currentTimeMillis() + timeout
        // If no worker finishes in time, the block ends at the timeout and result stays null.
        withTimeoutOrNull(timeout) {
            while (expired > System.currentTimeMillis()) {
                var found = false

                // 在已产生结果中跳出
                for (i in this@MultiWorker.parallelWorkers.indices) {
                    // The loop does not stop at the first match, so when several workers have
                    // finished, the one with the highest index wins.
                    if (this@MultiWorker.parallelWorkers[i].state == WorkerState.Finished) {
                        found = true
                        result = this@MultiWorker.parallelWorkers[i].result
                    }
                }
                // Parallel workers are checked first, so in the same poll a finished parallel
                // result is preferred over a sequence result.
                if (found) break

                // fifo跳出
                for (i in this@MultiWorker.sequenceWorkers.indices) {
                    if (this@MultiWorker.sequenceWorkers[i].state == WorkerState.Finished) {
                        found = true
                        result = this@MultiWorker.sequenceWorkers[i].result
                    }
                }
                if (found) break
                delay(100L)
            }
        }
        // 结束所有逻辑
        try {
            // Cancels the running workers and the batch loop, whose catch swallows the
            // cancellation.
            myScope.cancel()
        } catch (exp: Throwable) {
            // nothing
        }

        return result
    }


    /**
     * Workers are appended in order, and waitOne runs its batches in this order.
     */
    fun addSequenceWorker(id: String, workerBlock: suspend CoroutineScope.() -> WorkerResultType) {
        Logger.d("$tag addSequenceWorker id=$id, seqsize=${this.sequenceWorkers.size}")
        this.sequenceWorkers.add(Worker(id, workerBlock))
    }

}
