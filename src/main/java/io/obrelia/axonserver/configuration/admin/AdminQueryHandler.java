/*
 * A query handler of an endpoint, identified by UUID, with a settable name and query URL.
 */
package io.obrelia.axonserver.configuration.admin;

import java.util.UUID;

/**
 * Admin configuration of query handler.
 */
public interface AdminQueryHandler {

    AdminEndpoint getEndpoint();

    void setName(String name);

    String getQueryUrl();

    void setQueryUrl(String queryUrl);

    UUID getId();

    String getName();
}
