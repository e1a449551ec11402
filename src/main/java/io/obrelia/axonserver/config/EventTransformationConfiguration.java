/*
 * Holds one settable flag, enabled by default, for event transformation; D returns its argument
 * unchanged.
 */
package io.obrelia.axonserver.config;

import java.io.Serializable;

public class EventTransformationConfiguration implements Serializable {

    private boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public static String D(String s) {
        return s;
    }
}
