/*
 * A value key pairing a context with a query name, used in maps of subscriptions and handlers.
 */
package io.obrelia.axonserver.message.query;

import java.util.Objects;

/**
 * A query name within a context: the key under which query handlers subscribe.
 */
public class QueryDefinition {

    private final String context;
    private final String queryName;

    public QueryDefinition(String context, String queryName) {
        this.context = context;
        this.queryName = queryName;
    }

    public String getContext() {
        return context;
    }

    public String getQueryName() {
        return queryName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        QueryDefinition that = (QueryDefinition) o;
        // Both fields decide equality and hash, so the same query name in two contexts gives two
        // keys.
        return context.equals(that.context) && queryName.equals(that.queryName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(context, queryName);
    }

    @Override
    public String toString() {
        // For example, query getOrders in context default prints as getOrders@default.
        return queryName + "@" + context;
    }
}
