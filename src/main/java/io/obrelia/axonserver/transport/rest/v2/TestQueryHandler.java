/*
 * Minimal QueryHandler that keeps only the name and query URL passed to its constructor. Its id
 * and endpoint are always null. Both setters discard their argument, so the values never change
 * after construction.
 */
package io.obrelia.axonserver.transport.rest.v2;

import io.obrelia.axonserver.configuration.runtime.Endpoint;
import io.obrelia.axonserver.configuration.runtime.QueryHandler;

import java.util.UUID;

class TestQueryHandler implements QueryHandler {

    private final String name;
    private final String queryUrl;

    public TestQueryHandler(String name, String queryUrl) {
        this.name = name;
        this.queryUrl = queryUrl;
    }

    @Override
    public UUID getId() {
        return null;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getQueryUrl() {
        return queryUrl;
    }

    @Override
    public Endpoint getEndpoint() {
        return null;
    }

    @Override
    public void setQueryUrl(String queryUrl) {

    }

    @Override
    public void setName(String name) {

    }
}
