/*
 * Views a map from each tag key to its values as a row, each key being a column whose value is a
 * ListExpressionResult.
 */
package io.obrelia.axonserver.localstorage.query.result;

import io.obrelia.axonserver.localstorage.query.ExpressionResult;

import java.util.List;
import java.util.Map;

/**
 * The tags of an event: every key with its values; a key reads as the list of its values.
 */
public class TagsExpressionResult extends ValueExpressionResult<Map<String, List<StringExpressionResult>>>
        implements AbstractMapExpressionResult {

    public TagsExpressionResult(Map<String, List<StringExpressionResult>> value) {
        super(value);
    }

    @Override
    public ExpressionResult getByIdentifier(String identifier) {
        List<StringExpressionResult> values = value.get(identifier);
        // An absent key gives null; a present one gives a fresh immutable copy of its values, and
        // List.copyOf throws if a value is null.
        return values == null ? null : new ListExpressionResult(List.<ExpressionResult>copyOf(values));
    }

    @Override
    public Iterable<String> getColumnNames() {
        return value.keySet();
    }
}
