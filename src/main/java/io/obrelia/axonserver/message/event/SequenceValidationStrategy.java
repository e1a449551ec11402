/*
 * Its three constants rank the checks from none to the strictest, which stops the read.
 */
package io.obrelia.axonserver.message.event;

/**
 * What a read of an aggregate's events does when a sequence number does not follow the one before: nothing, a
 * warning in the log, or the read ends with an error.
 */
public enum SequenceValidationStrategy {
    OFF,
    LOG,
    FAIL
}
