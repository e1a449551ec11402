package io.obrelia.console.client.axonserver.api

import java.time.LocalDate

/**
 * API for retrieving some license information for Axon Server instances.
 */
interface ObreliaConsoleLicenseStatusProvider {
    /**
     * Retrieve the expiry date of the current license of this Axon Server instance.
     *
     * @return the date of expiry.
     */
    fun getLicenseExpiryDate(): LocalDate?

    /**
     * Retrieve the version of the current license of this Axon Server instance.
     *
     * @return the version of the current license of this Axon Server instance.
     */
    fun getLicenseVersion(): Int

    /**
     * Nullable, so callers must handle the case where no throughput-limiting stats are returned.
     */
    fun throughputLimiting(): ThroughputLimitingStats?

    data class ThroughputLimitingStats(
        val limitPerSecond: Int,
        val clients: Map<String, ClientThroughputStats>,
    )

    /**
     * Per-client counters over elapsedMillis. The credit fields default to 0.0, so callers may
     * leave them out.
     */
    data class ClientThroughputStats(
        val applicationName: String,
        val elapsedMillis: Long,
        val total: Double,
        val commands: Double,
        val queries: Double,
        val events: Double,
        val totalRejections: Double,
        val commandRejections: Double,
        val queryRejections: Double,
        val eventRejections: Double,
        val bucketCapacity: Int,
        val bucketLevel: Int,
        val maxDelayMs: Long,
        val totalDelayMs: Long,
        val commandCredits: Double = 0.0,
        val queryCredits: Double = 0.0,
        val eventCredits: Double = 0.0,
    )
}
