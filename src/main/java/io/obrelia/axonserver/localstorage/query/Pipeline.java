/*
 * Runs each row through an ordered list of stages by recursion: stage i gets a callback that feeds
 * whatever it emits into stage i+1, and past the last stage the consumer tests the row. Stages may
 * keep state across rows (counts, aggregates, limit buffers), so running the same pipeline again
 * carries those over. It also reports whether every stage only filters, and which columns the
 * final rows carry.
 */
package io.obrelia.axonserver.localstorage.query;

import java.util.List;
import java.util.function.Predicate;

/**
 * The stages of a query, through which each row passes in turn, ending in a consumer of the result rows.
 * {@link #process(QueryResult)} returns what the consumer returned for the row, or true when a stage held the row
 * back, so that the caller reads another one in its place.
 */
public class Pipeline {

    /**
     * A stage: it hands the rows it gives to the next stage and returns what that returned.
     */
    interface Stage {

        /**
         * A stage that holds a row back returns true itself, without calling next.
         */
        boolean process(QueryResult row, Predicate<QueryResult> next);

        /**
         * @return true when the stage only lets rows pass or holds them back
         */
        default boolean isFilter() {
            return false;
        }

        /**
         * @return the names of the columns that the stage gives, null when it keeps those of its input
         */
        default List<String> columnNames() {
            return null;
        }
    }

    /**
     * Kept as given, not copied; the stage index used in process refers to this list.
     */
    private final List<Stage> stages;
    private final Predicate<QueryResult> consumer;

    Pipeline(List<Stage> stages, Predicate<QueryResult> consumer) {
        this.stages = stages;
        this.consumer = consumer;
    }

    /**
     * @param row a row read from the store
     * @return what the consumer returned for the last row that the row gave, true when no row reached it
     * @throws IllegalStateException when the query's limit was reached before
     */
    public boolean process(QueryResult row) {
        return process(0, row);
    }

    private boolean process(int stage, QueryResult row) {
        if (stage == stages.size()) {
            // The consumer's answer travels back up as the return value of every stage that called
            // next.
            return consumer.test(row);
        }
        // The lambda fixes the next index, so a stage may call next zero, one or several times;
        // limit, for example, sends an evicted row and then the new one.
        return stages.get(stage).process(row, next -> process(stage + 1, next));
    }

    /**
     * @return true when the query gives the rows of the store unchanged, only fewer of them
     */
    public boolean isFilter() {
        // An empty stage list counts as a filter, because allMatch over no stages is true.
        return stages.stream().allMatch(Stage::isFilter);
    }

    /**
     * @param inputColumns the columns of the rows read from the store
     * @return the columns of the query's result
     */
    public List<String> columnNames(List<String> inputColumns) {
        List<String> columns = inputColumns;
        // Later stages override earlier ones, so select(a, b) followed by count() reports only
        // count's single column.
        for (Stage stage : stages) {
            if (stage.columnNames() != null) {
                columns = stage.columnNames();
            }
        }
        return columns;
    }
}
