/*
 * Lets a map of named results act as a row: lookups go straight to the map, and the column list is
 * the map's key set in the map's own order, which is insertion order for the LinkedHashMaps built
 * by select and aggregate.
 */
package io.obrelia.axonserver.localstorage.query.result;

import io.obrelia.axonserver.localstorage.query.ExpressionResult;

import java.util.Map;

/**
 * Named values, such as the columns that a select gives or the metadata of an event.
 */
public class MapExpressionResult extends ValueExpressionResult<Map<String, ? extends ExpressionResult>>
        implements AbstractMapExpressionResult {

    public MapExpressionResult(Map<String, ? extends ExpressionResult> value) {
        super(value);
    }

    @Override
    public ExpressionResult getByIdentifier(String identifier) {
        // A missing name gives null rather than throwing, unlike EventExpressionResult.
        return value.get(identifier);
    }

    @Override
    public Iterable<String> getColumnNames() {
        return value.keySet();
    }
}
