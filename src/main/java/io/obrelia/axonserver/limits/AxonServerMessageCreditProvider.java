package io.obrelia.axonserver.limits;

/**
 * SPI for Axon Server message credits.
 * Used to track usage and limit the number of messages that may be processed.
 */
public interface AxonServerMessageCreditProvider {

    /**
     * Attempts to use a specified number of message credits for a given consumer.
     *
     * @param consumerToken A string representing the consumer.
     * @param credits       An integer representing the number of credits to be used.
     * @return A boolean value: {@code true} if the consumer credits were successfully used,
     * {@code false} otherwise.
     */
    boolean attemptUseMessageCredits(String consumerToken, int credits);
}
