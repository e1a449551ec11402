/*
 * Holds one immutable row for the pipeline. The one-argument constructor wraps a value read from
 * the store and derives its id from its token column. Stages use the four-argument constructor to
 * rebuild a row with a new value, deleted flag, id or sort values.
 */
package io.obrelia.axonserver.localstorage.query.result;

import io.obrelia.axonserver.localstorage.query.ExpressionResult;
import io.obrelia.axonserver.localstorage.query.QueryResult;

import java.util.List;

public class DefaultQueryResult implements QueryResult {

    private static final String TOKEN = "token";
    private final ExpressionResult value;
    private final boolean deleted;
    private final ListExpressionResult id;
    private final ListExpressionResult sortValues;

    /**
     * A row for a value read from the store; a value with a token has that token as its id.
     */
    public DefaultQueryResult(ExpressionResult value) {
        this(value, false, tokenOf(value), null);
    }

    public DefaultQueryResult(ExpressionResult value, boolean deleted, ListExpressionResult id,
                              ListExpressionResult sortValues) {
        this.value = value;
        this.deleted = deleted;
        this.id = id;
        this.sortValues = sortValues;
    }

    private static ListExpressionResult tokenOf(ExpressionResult value) {
        // Only map-like values can carry a token. Any other value, or a map with no token column,
        // gets a null id, which limit orders first.
        if (value instanceof AbstractMapExpressionResult map) {
            // Checking the column list first means getByIdentifier is only asked for a name the
            // value lists, so an unknown name never reaches EventExpressionResult's
            // IllegalArgumentException.
            for (String column : map.getColumnNames()) {
                if (TOKEN.equals(column)) {
                    return new ListExpressionResult(List.of(map.getByIdentifier(TOKEN)));
                }
            }
        }
        return null;
    }

    @Override
    public ExpressionResult getValue() {
        return value;
    }

    @Override
    public ListExpressionResult getId() {
        return id;
    }

    @Override
    public ListExpressionResult getSortValues() {
        return sortValues;
    }

    @Override
    public boolean isDeleted() {
        return deleted;
    }
}
