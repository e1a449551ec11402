/*
 * Carries one row between pipeline stages; its id and sort values may be null, as for a value with
 * no token column or a row not yet sorted.
 */
package io.obrelia.axonserver.localstorage.query;

import io.obrelia.axonserver.localstorage.query.result.ListExpressionResult;

/**
 * A row of a query: its value, the id that a later row with the same id replaces, the values it sorts by, and
 * whether it is taken out of the result.
 */
public interface QueryResult {

    ExpressionResult getValue();

    ListExpressionResult getId();

    ListExpressionResult getSortValues();

    boolean isDeleted();
}
