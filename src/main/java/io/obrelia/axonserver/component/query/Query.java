/*
 * One query as handled by one component in one context.
 */
package io.obrelia.axonserver.component.query;

import io.obrelia.axonserver.component.ComponentItem;

import java.util.Set;

/**
 * A query that a component handles in a context, with the response types that its handlers give.
 */
public record Query(String name, String component, String context, Set<String> responseTypes)
        implements ComponentItem {

    /**
     * Bean-style getters beside the record accessors; they return the same values, and the
     * response-type set itself rather than a copy.
     */
    public String getName() {
        return name;
    }

    public Set<String> getResponseTypes() {
        return responseTypes;
    }
}
