/*
 * Holds two per-message-type maps bound from obrelia.axonserver.throughput.* and keyed by the
 * MessageType enum. It answers lookups for a single type, using fixed defaults when that type has
 * no entry.
 */
package io.obrelia.axonserver.config;

import io.obrelia.axonserver.limits.MessageType;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

import java.util.EnumMap;
import java.util.Map;

/**
 * Settings of the throughput limiting per kind of message ({@code obrelia.axonserver.throughput.*}): whether a
 * message over the limit may use the credits of its client, and how long (ms) it may wait for capacity.
 */
@Component
@ConfigurationProperties(prefix = "obrelia.axonserver.throughput")
public class ThroughputConfiguration {

    /**
     * EnumMap keeps the entries in the enum's declaration order and accepts only MessageType keys.
     */
    private Map<MessageType, Boolean> creditEnabled = new EnumMap<>(MessageType.class);
    private Map<MessageType, Integer> maxWait = new EnumMap<>(MessageType.class);

    public boolean isCreditEnabledForType(MessageType messageType) {
        // A type with no configured entry has credits turned off.
        return creditEnabled.getOrDefault(messageType, false);
    }

    public int getMaxWaitForType(MessageType messageType) {
        // A type with no configured entry gets 0, so a message of that type does not wait for
        // capacity.
        return maxWait.getOrDefault(messageType, 0);
    }

    public Map<MessageType, Boolean> getCreditEnabled() {
        return creditEnabled;
    }

    public void setCreditEnabled(Map<MessageType, Boolean> creditEnabled) {
        this.creditEnabled = creditEnabled;
    }

    public Map<MessageType, Integer> getMaxWait() {
        return maxWait;
    }

    public void setMaxWait(Map<MessageType, Integer> maxWait) {
        this.maxWait = maxWait;
    }

    public static String decode(String s) {
        return s;
    }

    public static String decodeText(String s) {
        return s;
    }

    public static String F(String s) {
        return s;
    }

    public static String decodeString(String s) {
        return s;
    }
}
