/*
 * Holds three long settings with defaults of 10000, 5000 and 5000, each read and replaced through
 * its own getter and setter; nothing here checks their ranges or ties one value to another.
 */
package io.obrelia.axonserver.config;

import io.obrelia.axonserver.KeepNames;

@KeepNames
public class FlowControl {

    /**
     * Each default stays until its setter runs, and the setters accept any long, including zero or
     * negative values.
     */
    private long initialPermits = 10000;
    private long threshold = 5000;
    private long newPermits = 5000;

    public void setInitialPermits(long initialPermits) {
        this.initialPermits = initialPermits;
    }

    public void setNewPermits(long newPermits) {
        this.newPermits = newPermits;
    }

    public void setThreshold(long threshold) {
        this.threshold = threshold;
    }


    public long getThreshold() {
        return threshold;
    }

    public long getInitialPermits() {
        return initialPermits;
    }

    public long getNewPermits() {
        return newPermits;
    }
}
