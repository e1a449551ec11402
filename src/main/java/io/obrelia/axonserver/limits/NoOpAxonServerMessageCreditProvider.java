package io.obrelia.axonserver.limits;

/**
 * No-op AxonServerMessageCreditProvider-implementation, which always returns {@code false}.
 */
public class NoOpAxonServerMessageCreditProvider implements AxonServerMessageCreditProvider {

    @Override
    public boolean attemptUseMessageCredits(String consumerToken, int credits) {
        // Always refusing means this provider never grants any message credits.
        return false;
    }
}
