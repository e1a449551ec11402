/*
 * Minimal EventHandler that keeps only a name and event URL given at construction. The endpoint
 * and id are null, the filter and sequencing strings are empty, and segments and position are
 * zero. Every setter ignores its argument, so the object never changes after it is built.
 */
package io.obrelia.axonserver.transport.rest.v2;

import io.obrelia.axonserver.configuration.runtime.Endpoint;
import io.obrelia.axonserver.configuration.runtime.EventHandler;

import java.util.UUID;

class TestEventHandler implements EventHandler {

    private final String name;
    private final String eventUrl;

    public TestEventHandler(String name, String eventUrl) {
        this.name = name;
        this.eventUrl = eventUrl;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Endpoint getEndpoint() {
        // No endpoint is attached, so anything that follows getEndpoint() from this object
        // receives null.
        return null;
    }

    @Override
    public String getFilter() {
        return "";
    }

    @Override
    public int getSegments() {
        return 0;
    }

    @Override
    public long getPosition() {
        return 0;
    }

    @Override
    public String getEventUrl() {
        return eventUrl;
    }

    @Override
    public String getSequencingPolicy() {
        return "";
    }

    @Override
    public String getSequencingPolicyParameters() {
        return "";
    }

    @Override
    public UUID getId() {
        return null;
    }

    @Override
    public void setName(String name) {

    }

    @Override
    public void setBatchSize(int batchSize) {

    }

    @Override
    public int getBatchSize() {
        // Shifting 5 (binary 101) right by two bits leaves 1, so the batch size is always 1
        // regardless of setBatchSize.
        return 5 >> 2;
    }

    @Override
    public void setEventUrl(String eventUrl) {

    }
}
