/*
 * Builds the stage list by walking the query's entries in order and mapping each one to an
 * anonymous Pipeline.Stage. Function names are checked against ExpressionEvaluator.FUNCTIONS
 * before any row is read. Aggregate and limit stages keep counters in their own fields, so their
 * state lasts for the pipeline's life. Stages pass QueryResult rows to each other: select and
 * aggregate replace the value, sortby attaches sort values that limit orders by, and rows flagged
 * deleted take an earlier row with the same id out of the result.
 */
package io.obrelia.axonserver.localstorage.query;

import io.obrelia.axonserver.localstorage.query.result.DefaultQueryResult;
import io.obrelia.axonserver.localstorage.query.result.ListExpressionResult;
import io.obrelia.axonserver.localstorage.query.result.MapExpressionResult;
import io.obrelia.axonserver.localstorage.query.result.NumericExpressionResult;
import io.obrelia.axonserver.localstorage.query.result.StringExpressionResult;
import io.obrelia.axonserver.queryparser.PipelineEntry;
import io.obrelia.axonserver.queryparser.Query;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Predicate;

/**
 * Turns a parsed query into a {@link Pipeline}. Each entry of the query is a stage: select(...) gives the named
 * columns, count(), min(x), max(x), sum(x) and avg(x) give one row that every input row updates, sortby(...)
 * gives the values that the rows sort by, limit(n) ends the query after n rows (with sortby: keeps the first n),
 * and any other expression is a filter.
 */
public class QueryProcessor {

    /**
     * Entries named here become aggregate stages; any name not listed and not handled by name
     * becomes a filter.
     */
    private static final Set<String> AGGREGATES = Set.of("count", "min", "max", "sum", "avg");

    /**
     * @param query    the parsed query
     * @param consumer takes the result rows; what it returns is what {@link Pipeline#process} returns
     * @return the pipeline
     * @throws IllegalArgumentException when the query names a function that does not exist
     */
    public Pipeline createPipeline(Query query, Predicate<QueryResult> consumer) {
        List<Pipeline.Stage> stages = new ArrayList<>();
        // Stage order follows entry order, so a filter placed after select evaluates against the
        // selected columns, not the event.
        for (int i = 0; i < query.size(); i++) {
            PipelineEntry entry = query.get(i);
            String name = entry.operator();
            List<? extends PipelineEntry> params = entry.getParameters();
            if ("select".equals(name)) {
                params.forEach(QueryProcessor::validate);
                stages.add(select(params));
            } else if (AGGREGATES.contains(name)) {
                params.forEach(QueryProcessor::validate);
                stages.add(aggregate(entry));
            } else if ("sortby".equals(name)) {
                params.forEach(QueryProcessor::validate);
                // Keeps the value, deleted flag and id, and replaces only the sort values with the
                // parameters evaluated on this row; a later limit orders by them.
                stages.add((row, next) -> next.test(new DefaultQueryResult(row.getValue(), row.isDeleted(), row.getId(),
                        new ListExpressionResult(params.stream()
                                                       .map(p -> ExpressionEvaluator.evaluate(p, row.getValue()))
                                                       .toList()))));
            } else if ("limit".equals(name)) {
                // limit is not validated. Its first parameter must be a numeric literal: a missing
                // parameter makes getFirst throw, and a non-numeric or null literal makes
                // Long.parseLong throw while the pipeline is being built.
                stages.add(limit(Long.parseLong(params.getFirst().getLiteral())));
            } else {
                // The whole entry is validated, not just its parameters, because the entry itself
                // is the filter expression.
                validate(entry);
                stages.add(filter(entry));
            }
        }
        return new Pipeline(stages, consumer);
    }

    private static void validate(PipelineEntry expr) {
        // An entry with a literal is a constant and passes; otherwise its operator must be a known
        // function, checked recursively so that an unknown nested call also fails.
        if (expr.getLiteral() == null) {
            if (!ExpressionEvaluator.FUNCTIONS.contains(expr.operator())) {
                throw new IllegalArgumentException("Unknown function: " + expr.operator());
            }
            expr.getParameters().forEach(QueryProcessor::validate);
        }
    }

    private static Pipeline.Stage filter(PipelineEntry expr) {
        return new Pipeline.Stage() {
            @Override
            public boolean process(QueryResult row, Predicate<QueryResult> next) {
                // A rejected row stops here and returns true, so the caller reads another row; an
                // accepted row goes on unchanged.
                return !ExpressionEvaluator.isTrue(ExpressionEvaluator.evaluate(expr, row.getValue())) || next.test(row);
            }

            @Override
            public boolean isFilter() {
                return true;
            }
        };
    }

    private static Pipeline.Stage select(List<? extends PipelineEntry> columns) {
        // Names are computed once per pipeline. A column using "as" takes the literal at index 2;
        // any other column takes its expression text.
        List<String> names = columns.stream().map(QueryProcessor::columnName).toList();
        return new Pipeline.Stage() {
            @Override
            public boolean process(QueryResult row, Predicate<QueryResult> next) {
                // LinkedHashMap keeps columns in select order; id, deleted flag and sort values
                // pass through unchanged.
                Map<String, ExpressionResult> values = new LinkedHashMap<>();
                for (int i = 0; i < names.size(); i++) {
                    values.put(names.get(i), ExpressionEvaluator.evaluate(columns.get(i), row.getValue()));
                }
                return next.test(new DefaultQueryResult(new MapExpressionResult(values), row.isDeleted(), row.getId(),
                                                        row.getSortValues()));
            }

            @Override
            public List<String> columnNames() {
                return names;
            }
        };
    }

    private static String columnName(PipelineEntry column) {
        return "as".equals(column.operator()) ? column.get(2).getLiteral() : column.toString();
    }

    private static Pipeline.Stage aggregate(PipelineEntry function) {
        String name = columnName(function);
        // Every row this stage emits shares this id, so under the QueryResult contract each new
        // result replaces the previous one: after three input rows the consumer has seen three
        // versions, and only the last one stands.
        ListExpressionResult id = new ListExpressionResult(List.of(new StringExpressionResult(name)));
        return new Pipeline.Stage() {
            // Running state across all rows: how many rows were counted, the current result, and
            // the running sum used by sum and avg.
            long count;
            ExpressionResult result;
            BigDecimal sum = BigDecimal.ZERO;

            @Override
            public boolean process(QueryResult row, Predicate<QueryResult> next) {
                // count() with no parameters counts every row; otherwise the entry's element at
                // index 1 is evaluated.
                ExpressionResult value = function.getParameters().isEmpty() ? null
                        : ExpressionEvaluator.evaluate(function.get(1), row.getValue());
                // Rows whose argument is null are skipped with true, so they neither count toward
                // avg nor emit a row: avg over 2, null, 4 is 3.
                if (!function.getParameters().isEmpty() && (value == null || value.isNull())) {
                    return true;
                }
                count++;
                switch (function.operator()) {
                    case "count" -> result = new NumericExpressionResult(count);
                    // min and max use ExpressionResult ordering, so numeric texts compare as
                    // numbers and everything else compares as text.
                    case "min" -> result = result == null || value.compareTo(result) < 0 ? value : result;
                    case "max" -> result = result == null || value.compareTo(result) > 0 ? value : result;
                    default -> {
                        // A value with no numeric form gives null here, and BigDecimal.add then
                        // throws NullPointerException.
                        sum = sum.add(value.getNumericValue());
                        // avg divides with DECIMAL64, which is 16 significant digits: a sum of 10
                        // over a count of 3 gives 3.333333333333333.
                        result = new NumericExpressionResult("sum".equals(function.operator()) ? sum
                                : sum.divide(BigDecimal.valueOf(count), MathContext.DECIMAL64));
                    }
                }
                Map<String, ExpressionResult> values = new LinkedHashMap<>();
                values.put(name, result);
                // An updated result is emitted after every counted row, with no sort values, so a
                // limit placed after this stage counts each of these rows toward its limit.
                return next.test(new DefaultQueryResult(new MapExpressionResult(values), false, id, null));
            }

            @Override
            public List<String> columnNames() {
                return List.of(name);
            }
        };
    }

    private static Pipeline.Stage limit(long limit) {
        return new Pipeline.Stage() {
            long count;
            // Orders rows by sort values, then by id with null ids first; a row equal to one
            // already held in both is ignored by TreeSet.add.
            final TreeSet<QueryResult> first = new TreeSet<>(Comparator.comparing(QueryResult::getSortValues)
                                                                       .thenComparing(QueryResult::getId,
                                                                                      Comparator.nullsFirst(
                                                                                              Comparator.naturalOrder())));

            @Override
            public boolean process(QueryResult row, Predicate<QueryResult> next) {
                // Unsorted rows are passed straight through: with limit 2, rows one and two pass
                // and the third throws, which ends the query.
                if (row.getSortValues() == null) {
                    if (count++ >= limit) {
                        throw new IllegalStateException("Limit of " + limit + " rows reached");
                    }
                    return next.test(row);
                }
                // Sorted rows are kept as the n smallest; when one more arrives, the largest is
                // evicted.
                first.add(row);
                if (first.size() > limit) {
                    QueryResult last = first.pollLast();
                    // If the new row is itself the largest, it is dropped with true and the
                    // consumer never sees it.
                    if (last == row) {
                        return true;
                    }
                    // Otherwise the evicted row is sent again flagged deleted, so the consumer
                    // removes the copy it already got; this call's result is ignored and the new
                    // row follows. With limit 2 and keys 5, 3, 1: 5 and 3 pass, then 1 evicts 5
                    // (sent as deleted) and passes.
                    next.test(new DefaultQueryResult(last.getValue(), true, last.getId(), last.getSortValues()));
                }
                return next.test(row);
            }

            @Override
            public boolean isFilter() {
                return true;
            }
        };
    }
}
