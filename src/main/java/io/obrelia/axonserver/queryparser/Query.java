/*
 * Holds the parse result: the parser appends the top-level entries in order and may set the start
 * time; callers may then append a limit.
 */
package io.obrelia.axonserver.queryparser;

import java.util.ArrayList;
import java.util.List;

/**
 * A parsed event query: the entries of its pipeline, in order, and the start of its time constraint.
 */
public class Query {

    private final List<PipelineEntry> entries = new ArrayList<>();
    private long startTime;

    public int size() {
        return entries.size();
    }

    public PipelineEntry get(int index) {
        return entries.get(index);
    }

    public void add(PipelineEntry entry) {
        entries.add(entry);
    }

    /**
     * @return the first timestamp (ms since epoch) that the query's time constraint accepts, 0 without one
     */
    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Limits the number of rows of a query that has no limit of its own.
     *
     * @param limit the maximum number of rows
     */
    public void addDefaultLimit(long limit) {
        // Only top-level entries are checked; if none is named limit, addDefaultLimit(100) appends
        // limit(100) at the end.
        if (entries.stream().noneMatch(e -> "limit".equals(e.operator()))) {
            entries.add(new FunctionExpr("limit", List.of(new NumericLiteral(String.valueOf(limit)))));
        }
    }

    @Override
    public String toString() {
        return entries.toString();
    }
}
