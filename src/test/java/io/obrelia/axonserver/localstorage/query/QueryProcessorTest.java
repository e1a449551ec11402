/*
 * Parses query text with EventStoreQueryParser, adds a default row limit and runs the pipeline
 * that QueryProcessor builds over hand-made rows carrying token, type and metaData.user. Every row
 * the pipeline emits is collected in the shared rows list, including updated and deleted rows, so
 * the tests can read the exact sequence of emissions. The min-token, max-token and aggregate-id
 * extractors are checked against parsed queries of their own.
 */
package io.obrelia.axonserver.localstorage.query;

import io.obrelia.axonserver.localstorage.query.result.DefaultQueryResult;
import io.obrelia.axonserver.localstorage.query.result.MapExpressionResult;
import io.obrelia.axonserver.localstorage.query.result.NumericExpressionResult;
import io.obrelia.axonserver.localstorage.query.result.StringExpressionResult;
import io.obrelia.axonserver.queryparser.EventStoreQueryParser;
import io.obrelia.axonserver.queryparser.Query;

import org.junit.jupiter.api.Test;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class QueryProcessorTest {

    private final List<QueryResult> rows = new ArrayList<>();

    /**
     * Builds each row as a map, the shape the query language reads: token is numeric, type is a
     * string and metaData is a nested map holding user.
     */
    private static QueryResult event(long token, String type, String user) {
        return new DefaultQueryResult(new MapExpressionResult(Map.of(
                "token", new NumericExpressionResult(token),
                "type", new StringExpressionResult(type),
                "metaData", new MapExpressionResult(Map.of("user", new StringExpressionResult(user))))));
    }

    private Pipeline pipeline(String text, long defaultLimit) throws ParseException {
        Query query = new EventStoreQueryParser().parse(text);
        query.addDefaultLimit(defaultLimit);
        // ArrayList.add always returns true, so the emitter handed to the pipeline always answers
        // false.
        return new QueryProcessor().createPipeline(query, row -> !rows.add(row));
    }

    @Test
    void filterSelectsColumnsOfMatchingEventsUpToTheLimit() throws ParseException {
        // A filter followed by a projection that renames type to kind, with at most two rows.
        Pipeline pipeline = pipeline("type = 'A' and metaData.user like 'al%' | select(token, type as kind)", 2);

        // The select step after the filter means the pipeline is not a pure filter.
        assertFalse(pipeline.isFilter());
        // Column names come from the select step, so the alias kind takes the place of type.
        assertEquals(List.of("token", "kind"), pipeline.columnNames(List.of("token", "type")));
        assertTrue(pipeline.process(event(0, "B", "alice")), "a row held back asks for another");
        // Trace: row 0 has type B and is dropped; row 1 matches and is emitted; bob fails like
        // 'al%' and is dropped; albert is the second match, which reaches the limit of two, so
        // process answers false.
        assertFalse(pipeline.process(event(1, "A", "alice")));
        assertTrue(pipeline.process(event(2, "A", "bob")));
        assertFalse(pipeline.process(event(3, "A", "albert")));
        // Once the limit has been reached, more input throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> pipeline.process(event(5, "A", "al")));

        assertEquals(2, rows.size());
        MapExpressionResult first = (MapExpressionResult) rows.getFirst().getValue();
        assertEquals("1", first.getByIdentifier("token").toString());
        assertEquals("A", first.getByIdentifier("kind").toString());
        // An event with the same token but a different type and user yields the same row id.
        assertEquals(rows.getFirst().getId(), event(1, "X", "").getId());
    }

    @Test
    void divisionByZeroGivesAMissingValue() throws ParseException {
        // With token 0, both 10 / 0 and 0 % 0 give a null value instead of throwing.
        Pipeline pipeline = pipeline("select(10 / token as ratio, token % token as rest)", 10);
        pipeline.process(event(0, "A", "al"));
        MapExpressionResult row = (MapExpressionResult) rows.getFirst().getValue();
        assertNull(row.getByIdentifier("ratio"));
        assertNull(row.getByIdentifier("rest"));
    }

    @Test
    void aggregateUpdatesOneRow() throws ParseException {
        // Trace over tokens 0 to 3: token 0 fails the filter, and tokens 1, 2 and 3 each emit the
        // count row again, so there are three emissions sharing one id and the last holds 3.
        Pipeline pipeline = pipeline("token >= 1 | count()", 10);
        for (long token = 0; token < 4; token++) {
            pipeline.process(event(token, "A", "al"));
        }
        assertEquals(3, rows.size());
        assertEquals(rows.get(0).getId(), rows.get(2).getId());
        assertEquals("3", ((MapExpressionResult) rows.get(2).getValue()).getByIdentifier("count()").toString());
    }

    @Test
    void sortedLimitKeepsTheFirstRowsAndDeletesTheOnesPushedOut() throws ParseException {
        // With a limit of two the sort keeps the two smallest tokens. Trace: 5 and 3 are added; 9
        // sorts after both and is never emitted; 1 pushes out 5, which is emitted as deleted
        // before 1 is added.
        Pipeline pipeline = pipeline("sortby(token)", 2);
        for (long token : new long[]{5, 3, 9, 1}) {
            pipeline.process(event(token, "A", "al"));
        }
        // Marks each emission + or - by isDeleted and names it by the first element of its id,
        // which here is the token.
        List<String> emitted = rows.stream().map(r -> (r.isDeleted() ? "-" : "+") + r.getId().getValue().getFirst())
                                   .toList();
        assertEquals(List.of("+5", "+3", "-5", "+1"), emitted);
    }

    @Test
    void extractorsReadTheBoundsOfTheLeadingFilters() throws ParseException {
        Query query = new EventStoreQueryParser().parse(
                "token >= 3 and 8 > token and aggregateIdentifier = 'a1' | select(token) | token < 5");

        // Only the filter before the first pipe counts: token >= 3 gives a minimum of 3 and 8 >
        // token gives a maximum of 7, while the later token < 5 would have given 4.
        assertEquals(3, new MinTokenExtractor(query).extractMinToken());
        assertEquals(7, new MaxTokenExtractor(query).extractMaxToken());
        assertEquals("a1", new AggregateIdExtractor(query).extractAggregateId());
        Query unbounded = new EventStoreQueryParser().parse("token > 3 or type = 'A'");
        // The or leaves no bound, so the minimum falls back to 0 and no aggregate id is extracted.
        assertEquals(0, new MinTokenExtractor(unbounded).extractMinToken());
        assertNull(new AggregateIdExtractor(unbounded).extractAggregateId());
    }

    @Test
    void unknownFunctionIsRefused() throws ParseException {
        Query query = new EventStoreQueryParser().parse("nosuch(type) = 1");
        // The parser accepts an unknown function name; the error comes only when the pipeline is
        // built.
        assertThrows(IllegalArgumentException.class, () -> new QueryProcessor().createPipeline(query, r -> false));
    }
}
