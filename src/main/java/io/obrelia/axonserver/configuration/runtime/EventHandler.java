/*
 * An event handler attached to an endpoint, with batch size, segment count, filter, sequencing
 * policy and its parameters, an event URL and a position. Only the name, batch size and event URL
 * have setters.
 */
package io.obrelia.axonserver.configuration.runtime;

import java.util.UUID;

public interface EventHandler {

    UUID getId();

    int getBatchSize();

    int getSegments();

    String getFilter();

    String getSequencingPolicy();

    String getSequencingPolicyParameters();

    String getName();

    String getEventUrl();

    Endpoint getEndpoint();

    void setName(String clientName);

    void setBatchSize(int batchSize);


    void setEventUrl(String eventUrl);

    long getPosition();
}
