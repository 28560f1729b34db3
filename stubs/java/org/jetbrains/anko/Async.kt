// Stand-in for Anko's doAsync (org.jetbrains.anko:anko-commons, not served): runs the task on a background executor.
package org.jetbrains.anko

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

private val backgroundExecutor: ExecutorService =
    Executors.newFixedThreadPool(2 * Runtime.getRuntime().availableProcessors()) { task ->
        Thread(task, "doAsync").apply { isDaemon = true }
    }

fun <T> T.doAsync(task: T.() -> Unit): Future<Unit> =
    backgroundExecutor.submit<Unit> { task() }
