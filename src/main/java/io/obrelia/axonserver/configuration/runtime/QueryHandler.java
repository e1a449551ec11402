/*
 * A query handler with a UUID, name and query URL, tied to an endpoint; its name and URL can be
 * changed.
 */
package io.obrelia.axonserver.configuration.runtime;

import java.util.UUID;

public interface QueryHandler {

    UUID getId();

    String getName();

    String getQueryUrl();

    Endpoint getEndpoint();

    void setQueryUrl(String queryUrl);

    void setName(String clientName);

    /**
     * Returns the value exactly as passed, including null.
     */
    public static String M(String value) {
        return value;
    }
}
