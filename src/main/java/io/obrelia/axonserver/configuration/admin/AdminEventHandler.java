/*
 * An event handler of an endpoint: name, event URL, filter, segment count, batch size, and
 * sequencing policy with its parameters. Only the name, the URL and the batch size can be set.
 */
package io.obrelia.axonserver.configuration.admin;

import java.util.UUID;

/**
 * Admin configuration of event handler.
 */
public interface AdminEventHandler {

    String getSequencingPolicyParameters();

    String getEventUrl();

    AdminEndpoint getEndpoint();

    String getFilter();

    void setBatchSize(int batchSize);

    void setEventUrl(String eventUrl);

    void setName(String name);

    String getName();

    int getSegments();

    UUID getId();

    int getBatchSize();

    String getSequencingPolicy();
}
