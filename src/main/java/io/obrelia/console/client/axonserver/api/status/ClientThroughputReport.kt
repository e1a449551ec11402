package io.obrelia.console.client.axonserver.api.status

import com.fasterxml.jackson.annotation.JsonProperty

/** Per-client throughput snapshot. */
data class ClientThroughputReport(
    @field:JsonProperty("c") val clientId: String,
    @field:JsonProperty("a") val applicationName: String,
    @field:JsonProperty("m") val elapsedMillis: Long,
    @field:JsonProperty("t") val total: Double,
    @field:JsonProperty("cs") val commands: Double,
    @field:JsonProperty("qs") val queries: Double,
    @field:JsonProperty("es") val events: Double,
    @field:JsonProperty("rt") val totalRejections: Double,
    @field:JsonProperty("rc") val commandRejections: Double,
    @field:JsonProperty("rq") val queryRejections: Double,
    @field:JsonProperty("re") val eventRejections: Double,
    @field:JsonProperty("bc") val bucketCapacity: Int,
    @field:JsonProperty("bl") val bucketLevel: Int,
    @field:JsonProperty("md") val maxDelayMs: Long = 0,
    @field:JsonProperty("td") val totalDelayMs: Long = 0,
    @field:JsonProperty("buc") val commandCredits: Double = 0.0,
    @field:JsonProperty("buq") val queryCredits: Double = 0.0,
    @field:JsonProperty("bue") val eventCredits: Double = 0.0,
)
