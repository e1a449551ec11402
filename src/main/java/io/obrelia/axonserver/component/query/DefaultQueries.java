/*
 * Turns the query registrations into one Query for each query and handling component, built lazily
 * each time an iterator is requested, so it reflects the registrations at that moment.
 */
package io.obrelia.axonserver.component.query;

import io.obrelia.axonserver.enterprise.routing.QueryRegistrations;

import java.util.Iterator;

/**
 * The queries handled by the connected clients, once for each component and context.
 */
public class DefaultQueries implements Iterable<Query> {

    private final QueryRegistrations registrations;

    public DefaultQueries(QueryRegistrations registrations) {
        this.registrations = registrations;
    }

    @Override
    public Iterator<Query> iterator() {
        // Each registration key fans out to its components: a query in one context handled by
        // components A and B yields two Query items with the same response types, which are looked
        // up once for each component.
        return registrations.queryRegistrations().entrySet().stream()
                            .flatMap(entry -> entry.getValue().keySet().stream().map(
                                    component -> new Query(entry.getKey().getQueryName(), component,
                                                           entry.getKey().getContext(),
                                                           registrations.responseTypes(entry.getKey()))))
                            .iterator();
    }
}
