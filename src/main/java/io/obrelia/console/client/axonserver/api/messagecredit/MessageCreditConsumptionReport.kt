package io.obrelia.console.client.axonserver.api.messagecredit

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Request payload reporting message consumption per consumer over the reporting interval. Each entry in
 * [consumption] is keyed by the consumer and counts the units consumed in this interval.
 *
 * The [idempotencyKey] identifies a single report; a retried report is sent with the same key.
 */
data class MessageCreditConsumptionReport(
    @JsonProperty("consumption")
    val consumption: Map<String, Long>,
    @JsonProperty("idempotencyKey")
    val idempotencyKey: String,
)
