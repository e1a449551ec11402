package io.obrelia.console.client.axonserver

import org.springframework.stereotype.Service
import reactor.core.scheduler.Scheduler
import reactor.core.scheduler.Schedulers
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.atomic.AtomicInteger

@Service
class ObreliaConsoleSchedulerProvider {
    private val threadNumber = AtomicInteger(1)
    /**
     * Four threads named obrelia-console-1, -2, and so on. The counter is atomic because the pool
     * may create threads concurrently.
     */
    private val executor = Executors.newScheduledThreadPool(4) { runnable ->
        Thread(runnable, "obrelia-console-${threadNumber.getAndIncrement()}")
    }
    /**
     * Reactor work shares these four threads, so shutdown() stops it too.
     */
    private val scheduler = Schedulers.fromExecutor(executor)

    fun executorService(): ScheduledExecutorService = executor
    fun scheduler(): Scheduler = scheduler

    fun shutdown() {
        executor.shutdown()
    }
}
