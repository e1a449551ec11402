package io.obrelia.axonserver.enterprise.config;

import io.obrelia.axonserver.KeepNames;

/**
 * Configuration for the flow control permits.
 */
@KeepNames
public class FlowControl {


    /**
     * The number of permits granted at the start.
     */
    private long initialPermits = 10_000;
    /**
     * The number of permits that are added using the application flow control
     */
    private long newPermits;
    /**
     * The threshold for adding new permits
     */
    private long threshold = 5_000;

    public long getNewPermits() {
        return newPermits;
    }

    public void setNewPermits( long newPermits ) { this.newPermits = newPermits; }

    public long getInitialPermits() {
        return initialPermits;
    }

    public long getThreshold() {
        return threshold;
    }


    public FlowControl() {
        newPermits = 5000 ;
    }

    public void setThreshold( long threshold ) {

        this.threshold = threshold;
    }

    public void setInitialPermits( long initialPermits ) {
        this.initialPermits = initialPermits;
    }
}
