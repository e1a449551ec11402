/*
 * Checks the event store query parser on three points. The first is how operators nest by
 * precedence in a filter. The second is how a pipeline made of a time constraint, a filter, a
 * select and a limit is laid out. The third is the error offset reported for malformed input. The
 * assertions walk each result with get(index), reading an entry's two operands at positions 1 and
 * 2.
 */
package io.obrelia.axonserver.queryparser;

import org.junit.jupiter.api.Test;

import java.text.ParseException;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class EventStoreQueryParserTest {

    private final EventStoreQueryParser parser = new EventStoreQueryParser();

    @Test
    void operatorsBindByTheirPrecedence() throws ParseException {
        // The expected tree is or(and(type = 'it's', token > 1 + (2 * 3)), not(x in (1, "a"))).
        // 'or' binds loosest, keywords match in any case, and a doubled single quote inside a
        // string stands for one quote.
        PipelineEntry filter = parser.parse("type = 'it''s' AND token > 1 + 2 * 3 or not x in (1, \"a\")").get(0);

        assertEquals("or", filter.operator());
        PipelineEntry and = filter.get(1);
        assertEquals("and", and.operator());
        assertEquals("it's", and.get(1).get(2).getLiteral());
        assertInstanceOf(StringLiteral.class, and.get(1).get(2));
        PipelineEntry sum = and.get(2).get(2);
        assertEquals("+", sum.operator());
        assertEquals("*", sum.get(2).operator());
        PipelineEntry not = filter.get(2);
        assertEquals("not", not.operator());
        assertEquals("in", not.get(1).operator());
        assertEquals(3, not.get(1).getParameters().size());
    }

    @Test
    void pipelineHoldsStagesWithAliasesAndATimeConstraint() throws ParseException {
        long before = System.currentTimeMillis();
        // The 'last 2 hours' stage is not counted as a pipeline entry; it only sets the start
        // time, which leaves three stages: the filter, the select and the limit.
        Query query = parser.parse("last 2 hours | metaData.user = 'al' | select(token as t, lower(type)) | limit(5)");

        assertEquals(3, query.size());
        // Two hours is 7,200,000 ms, so the start time must lie between the clock read before
        // parsing and the clock read after it, each minus that span.
        assertTrue(query.getStartTime() >= before - 7_200_000 && query.getStartTime() <= System.currentTimeMillis() - 7_200_000);
        assertEquals("metaData.user", query.get(0).get(1).getLiteral());
        PipelineEntry select = query.get(1);
        assertEquals("as", select.get(1).operator());
        assertEquals("t", select.get(1).get(2).getLiteral());
        // A function call inside select prints back as its source text.
        assertEquals("lower(type)", select.get(2).toString());
        // The query already ends in limit(5), so adding a default limit adds no stage and the size
        // stays 3.
        query.addDefaultLimit(100);
        assertEquals(3, query.size());
    }

    @Test
    void malformedQueryGivesThePositionOfItsError() {
        ParseException missingOperand = assertThrows(ParseException.class, () -> parser.parse("type = | limit(1)"));
        // Offset 7 is where '|' stands in "type = | limit(1)", the first place an operand was
        // expected and not found.
        assertEquals(7, missingOperand.getErrorOffset());
        assertThrows(ParseException.class, () -> parser.parse("select(token"));
        assertThrows(ParseException.class, () -> parser.parse("type = 'unterminated"));
    }
}
