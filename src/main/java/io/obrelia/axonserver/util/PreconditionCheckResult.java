/*
 * An immutable pair of a pass flag and a reason text that the creator sets once; neither is
 * derived from the other.
 */
package io.obrelia.axonserver.util;

/**
 * Whether a precondition holds, and why not when it does not.
 */
public class PreconditionCheckResult {

    private final boolean passed;
    private final String reason;

    public PreconditionCheckResult(boolean passed, String reason) {
        this.passed = passed;
        this.reason = reason;
    }

    public boolean isPassed() {
        return passed;
    }

    public String getReason() {
        return reason;
    }
}
