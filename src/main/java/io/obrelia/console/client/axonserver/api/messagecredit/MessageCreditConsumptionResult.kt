package io.obrelia.console.client.axonserver.api.messagecredit

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Response payload for [MessageCreditConsumptionReport]. [creditsRemaining] is the credit that remains available after
 * applying the reported consumption. When [success] is `false`, part of the reported consumption had no available
 * credit and could not be covered.
 */
data class MessageCreditConsumptionResult(
    @JsonProperty("success")
    val success: Boolean,
    @JsonProperty("creditsRemaining")
    val creditsRemaining: Long,
)
