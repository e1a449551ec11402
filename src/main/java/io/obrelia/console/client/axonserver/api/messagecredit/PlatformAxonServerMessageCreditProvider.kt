package io.obrelia.console.client.axonserver.api.messagecredit

import io.obrelia.axonserver.limits.AxonServerMessageCreditProvider
import io.obrelia.console.client.axonserver.ObreliaConsoleRSocketClient
import io.obrelia.console.client.axonserver.ObreliaConsoleSchedulerProvider
import io.obrelia.console.client.axonserver.ObreliaConsoleSettingsObserver
import io.obrelia.console.client.axonserver.ObreliaConsoleSettingsService
import io.obrelia.console.client.axonserver.api.ObreliaConsoleClientSettings
import io.obrelia.console.client.axonserver.api.ObreliaConsoleRoutes
import java.time.Duration
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import org.slf4j.LoggerFactory
import org.springframework.stereotype.Service
import reactor.core.Disposable
import reactor.core.publisher.Mono
import reactor.util.retry.Retry

/**
 * Axon Platform implementation of [AxonServerMessageCreditProvider] using Message Credits.
 *
 * While connected, two background jobs run:
 * - an eligibility subscription keeps [remainingBudget] in sync with the credit available from Console, and
 * - once per second, the consumption accumulated per consumer since the last tick is reported to Console; the returned
 *   remaining credit lowers [remainingBudget] if it is below the local value. A retried report reuses its
 *   idempotency key.
 *
 * When the budget is exhausted, [attemptUseMessageCredits] returns `false`.
 */
@Service
class PlatformAxonServerMessageCreditProvider(
    private val rSocketClient: ObreliaConsoleRSocketClient,
    private val schedulerProvider: ObreliaConsoleSchedulerProvider,
    settingsService: ObreliaConsoleSettingsService,
) : AxonServerMessageCreditProvider {
    private val logger = LoggerFactory.getLogger(javaClass)

    /**
     * Permits granted per consumer since the last drain. Entries are zeroed by a report but never
     * removed.
     */
    private val credited = ConcurrentHashMap<String, AtomicLong>()

    /** Credit currently available, kept in sync with Console. 0 means exhausted. */
    private val remainingBudget = AtomicLong(0)

    /** Last logged creditable state, so only state changes are logged. */
    @Volatile
    private var lastLoggedCreditable: Boolean = false

    @Volatile
    private var eligibilitySubscription: Disposable? = null

    @Volatile
    private var reportTask: ScheduledFuture<*>? = null

    /**
     * Consumption accumulated since the last successful report together with its idempotency key. Held until Console
     * acknowledges it, so a failed or interrupted report is retried with the same key.
     */
    @Volatile
    private var pendingReport: PendingConsume? = null

    /**
     * Held from building a report until its send finishes, so ticks never overlap.
     */
    private val reportInFlight = AtomicBoolean(false)

    init {
        // Connection changes drive the background jobs. Reconnecting restarts them through
        // start().
        settingsService.subscribeToSettings(object : ObreliaConsoleSettingsObserver {
            override fun onConnectedWithSettings(settings: ObreliaConsoleClientSettings) {
                start()
            }

            override fun onDisconnected() {
                stop()
            }
        })
    }

    override fun attemptUseMessageCredits(consumer: String, permits: Int): Boolean {
        // Non-positive requests always succeed and are not recorded as consumption.
        if (permits <= 0) return true

        // Deduct locally so we never credit-serve more than the local budget allows.
        val previous = remainingBudget.getAndUpdate { current ->
            if (current >= permits) current - permits else current
        }

        // No partial deduction happens. A budget of 3 with 5 permits stays 3 and the call fails.
        if (previous < permits) return false

        // Only permits that were actually deducted are counted for reporting.
        credited.computeIfAbsent(consumer) { AtomicLong() }.addAndGet(permits.toLong())
        return true
    }

    /** Seeds and refreshes the available credit from Console's eligibility stream. */
    fun applyAvailableCredit(remaining: Long) {
        // A negative value is stored as 0. Only this stream can raise the budget.
        remainingBudget.set(remaining.coerceAtLeast(0))
        logCreditableTransition(remaining > 0)
    }

    /** Lowers the local budget to the credit remaining after a consume report; never raises it. */
    private fun reconcileFromConsume(remaining: Long) {
        // With a budget of 100, a remaining value of 40 gives 40, while 150 leaves 100.
        val updated = remainingBudget.updateAndGet { prev -> minOf(prev, remaining.coerceAtLeast(0)) }
        logCreditableTransition(updated > 0)
    }

    /**
     * Logs that message credits are active or that they are exhausted. Only logs on transitions of the creditable
     * state.
     */
    @Synchronized
    private fun logCreditableTransition(creditable: Boolean) {
        if (lastLoggedCreditable == creditable) return
        lastLoggedCreditable = creditable
        if (creditable) {
            logger.info("[OBRELIA] Message credits are enabled for this Axon Server's environment. This node will use message credits if provisioned capacity is exceeded.")
        } else {
            logger.info("[OBRELIA] The provisioned message credits of this Axon Server's environment have been exhausted. This node will now enforce provisioned message capacity.")
        }
    }

    @Synchronized
    private fun start() {
        // A non-null task means the jobs are already running, so repeated connects start nothing
        // twice.
        if (reportTask != null) return

        // Normal completion is turned into an error so the retry resubscribes. Retries are
        // effectively unbounded, and transient mode resets the backoff after each emission.
        val eligibility = rSocketClient.requestStream(
            ObreliaConsoleRoutes.Client.MESSAGE_CREDIT_AVAILABILITY_STREAM,
            "",
            Long::class.java,
        ).doOnNext { applyAvailableCredit(it) }
            .concatWith(Mono.error(IllegalStateException("eligibility stream completed")))
            .doOnError { logger.debug("Message credit eligibility stream ended, resubscribing: {}", it.message) }
            .retryWhen(
                Retry.backoff(Long.MAX_VALUE, RESUBSCRIBE_MIN_BACKOFF)
                    .maxBackoff(RESUBSCRIBE_MAX_BACKOFF)
                    .transientErrors(true),
            )
            .subscribe(
                {},
                { logger.debug("Message credit eligibility stream permanently stopped: {}", it.message) },
            )
        eligibilitySubscription = eligibility

        // The first report runs after one interval. The send is asynchronous, so a tick returns
        // quickly.
        reportTask = schedulerProvider.executorService().scheduleWithFixedDelay(
            { reportConsumption() },
            REPORT_INTERVAL_MS,
            REPORT_INTERVAL_MS,
            TimeUnit.MILLISECONDS,
        )
    }

    @Synchronized
    private fun stop() {
        // The pending report and the counters are kept, so unreported consumption is sent after
        // the next start.
        eligibilitySubscription?.dispose()
        eligibilitySubscription = null
        // A tick already running is not interrupted.
        reportTask?.cancel(false)
        reportTask = null
    }

    private fun reportConsumption() {
        // Without a connection nothing is reported; consumption keeps accumulating until the next tick.
        if (!rSocketClient.isConnected()) return

        // Reports must not overlap, so a pending report is never sent twice at the same time.
        if (!reportInFlight.compareAndSet(false, true)) return

        // Retry the previous report with its original idempotency key, or build a fresh one if none is pending.
        val report = pendingReport ?: run {
            val consumption = HashMap<String, Long>()
            val iterator = credited.entries.iterator()
            while (iterator.hasNext()) {
                val (consumer, counter) = iterator.next()
                // Permits added after this reset land in the next report, so none are lost.
                val value = counter.getAndSet(0)
                if (value > 0) {
                    consumption[consumer] = value
                }
            }
            if (consumption.isEmpty()) {
                // Nothing is sent, so the flag must be released here.
                reportInFlight.set(false)
                return
            }
            val fresh = PendingConsume(UUID.randomUUID().toString(), consumption)
            // The report is stored before sending so that a failure retries it with the same key.
            // New consumption waits in the counters meanwhile.
            pendingReport = fresh
            fresh
        }

        val request = MessageCreditConsumptionReport(report.consumption, report.idempotencyKey)
        rSocketClient.send(ObreliaConsoleRoutes.Client.MESSAGE_CREDIT_CONSUME, request, MessageCreditConsumptionResult::class.java)
            .doOnNext { result ->
                reconcileFromConsume(result.creditsRemaining)
                // Acknowledged: the next interval starts a new, independent report.
                pendingReport = null
                // The budget was already lowered above, so this only logs.
                if (!result.success) {
                    logger.debug(
                        "Reported message-credit consumption exceeded the available credit; some messages were not covered. Consumption will pause as the budget is now exhausted.",
                    )
                }
            }
            .doOnError {
                // If the send completes without a result, the pending report is also kept for
                // retry.
                logger.debug("Failed to report message-credit consumption, retaining report for retry next tick: {}", it.message)
            }
            .doFinally { reportInFlight.set(false) }
            .onErrorComplete()
            .subscribe()
    }

    /** A reporting interval whose consumption has been drained but not yet acknowledged by Console. */
    private data class PendingConsume(val idempotencyKey: String, val consumption: Map<String, Long>)

    companion object {
        private const val REPORT_INTERVAL_MS = 1000L

        // Backoff for resubscribing to the eligibility stream, capped at one minute.
        private val RESUBSCRIBE_MIN_BACKOFF: Duration = Duration.ofSeconds(1)
        private val RESUBSCRIBE_MAX_BACKOFF: Duration = Duration.ofSeconds(60)
    }
}
