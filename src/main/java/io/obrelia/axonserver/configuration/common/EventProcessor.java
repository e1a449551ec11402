/*
 * Pairs a tracking processor with a strategy string and is marked Serializable.
 */
package io.obrelia.axonserver.configuration.common;

import java.io.Serializable;

public interface EventProcessor extends Serializable {

    TrackingEventProcessor processor();

    String strategy();
}
