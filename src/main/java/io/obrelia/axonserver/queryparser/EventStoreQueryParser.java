/*
 * Turns query text into a Query in two passes: the ANTLR lexer and parser build a parse tree while
 * one shared listener records the first syntax error, and only when none was seen does a walk with
 * QueryBuilder fill the Query. QueryBuilder's exit callbacks push and pop entries on one stack, so
 * each relies on its children having already left theirs; the time constraint goes straight into
 * the Query instead.
 */
package io.obrelia.axonserver.queryparser;

import io.obrelia.EventStoreQueryBaseListener;
import io.obrelia.EventStoreQueryLexer;

import java.text.ParseException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;

import org.antlr.v4.runtime.BaseErrorListener;
import org.antlr.v4.runtime.CharStreams;
import org.antlr.v4.runtime.CommonTokenStream;
import org.antlr.v4.runtime.RecognitionException;
import org.antlr.v4.runtime.Recognizer;
import org.antlr.v4.runtime.tree.ParseTreeWalker;

/**
 * Parses the text of an event query into a {@link Query}: the generated parser reads it, and a listener
 * builds the pipeline entries from its parse tree.
 */
public class EventStoreQueryParser {

    /**
     * Milliseconds per singular lower-case unit; a month counts as 30 days and a year as 365, so 1
     * year is 31_536_000_000 ms.
     */
    private static final Map<String, Long> UNIT_MILLIS = Map.of("second", 1_000L,
                                                                 "minute", 60_000L,
                                                                 "hour", 3_600_000L,
                                                                 "day", 86_400_000L,
                                                                 "week", 7 * 86_400_000L,
                                                                 "month", 30 * 86_400_000L,
                                                                 "year", 365 * 86_400_000L);

    /**
     * @param text the query
     * @return the parsed query
     * @throws ParseException when the text is not a valid query; its offset is the position of the error
     */
    public Query parse(String text) throws ParseException {
        SyntaxErrors errors = new SyntaxErrors();
        EventStoreQueryLexer lexer = new EventStoreQueryLexer(CharStreams.fromString(text));
        // Without the default listeners ANTLR prints nothing to the console; lexer and parser
        // report into the same SyntaxErrors, so whichever fails first sets the exception.
        lexer.removeErrorListeners();
        lexer.addErrorListener(errors);
        io.obrelia.EventStoreQueryParser parser = new io.obrelia.EventStoreQueryParser(new CommonTokenStream(lexer));
        parser.removeErrorListeners();
        parser.addErrorListener(errors);
        io.obrelia.EventStoreQueryParser.QueryContext tree = parser.query();
        if (errors.exception != null) {
            throw errors.exception;
        }
        QueryBuilder builder = new QueryBuilder();
        // The walker calls exit methods children first, which the stack-based building depends on.
        ParseTreeWalker.DEFAULT.walk(builder, tree);
        return builder.query;
    }

    private static class SyntaxErrors extends BaseErrorListener {

        ParseException exception;

        @Override
        public void syntaxError(Recognizer<?, ?> recognizer, Object offendingSymbol, int line,
                                int charPositionInLine, String msg, RecognitionException e) {
            // Only the first error is kept; the offset passed is charPositionInLine, the column
            // within the reported line.
            if (exception == null) {
                exception = new ParseException("line " + line + ":" + charPositionInLine + " " + msg,
                                               charPositionInLine);
            }
        }
    }

    /**
     * Builds the entries bottom up: every literal, identifier and expression leaves its entry on a stack, from
     * which the enclosing expression takes its operands; the entries left at the end form the pipeline.
     */
    private static class QueryBuilder extends EventStoreQueryBaseListener {

        final Query query = new Query();
        final Deque<PipelineEntry> stack = new ArrayDeque<>();

        @Override
        public void exitQuery(io.obrelia.EventStoreQueryParser.QueryContext ctx) {
            // Iterating from the tail gives push order, so the pipeline keeps source order: with c
            // pushed last after b and a, the query gets a, b, c.
            stack.descendingIterator().forEachRemaining(query::add);
        }

        @Override
        public void exitTime_constraint(io.obrelia.EventStoreQueryParser.Time_constraintContext ctx) {
            // Lower-casing and dropping a trailing s make "Hours" look up "hour"; "2 hours" sets
            // the start to now minus 7_200_000 ms.
            String unit = ctx.time_unit().getText().toLowerCase();
            if (unit.endsWith("s")) {
                unit = unit.substring(0, unit.length() - 1);
            }
            long amount = Long.parseLong(ctx.signed_number().getText());
            query.setStartTime(System.currentTimeMillis() - amount * UNIT_MILLIS.get(unit));
        }

        @Override
        public void exitLiteral_value(io.obrelia.EventStoreQueryParser.Literal_valueContext ctx) {
            // Numbers keep their text, quoted strings lose their quotes, and any other literal
            // becomes a lower-cased Identifier, so TRUE and true match.
            if (ctx.signed_number() != null) {
                stack.push(new NumericLiteral(ctx.getText()));
            } else if (ctx.STRING_LITERAL() != null) {
                stack.push(new StringLiteral(unquote(ctx.getText())));
            } else {
                stack.push(new Identifier(ctx.getText().toLowerCase()));
            }
        }

        @Override
        public void exitIdentifier(io.obrelia.EventStoreQueryParser.IdentifierContext ctx) {
            // Unlike the literal branch, a name keeps its case here, so metaData stays metaData.
            stack.push(new Identifier(ctx.getText()));
        }

        @Override
        public void exitAlias_def(io.obrelia.EventStoreQueryParser.Alias_defContext ctx) {
            // Without an alias the expression's entry stays as it is; with one it is replaced by
            // as(expression, alias text).
            if (ctx.alias() != null) {
                String alias = ctx.alias().STRING_LITERAL() != null ?
                        unquote(ctx.alias().getText()) : ctx.alias().getText();
                PipelineEntry expr = stack.pop();
                stack.push(new FunctionExpr("as", List.of(expr, new StringLiteral(alias))));
            }
        }

        @Override
        public void exitExpr(io.obrelia.EventStoreQueryParser.ExprContext ctx) {
            if (ctx.function_name() != null) {
                // Each argument passes through alias_def, which leaves one entry, so the argument
                // count is the number to pop; the name is lower-cased.
                stack.push(new FunctionExpr(ctx.function_name().getText().toLowerCase(), pop(ctx.alias_def().size())));
            } else if (ctx.unary_operator() != null) {
                stack.push(new FunctionExpr(ctx.unary_operator().getText().toLowerCase(), pop(1)));
            } else if (ctx.operator() != null) {
                // The left operand was pushed before the list items, so size + 1 entries are
                // popped: a in (1, 2) gives in(a, 1, 2).
                String operator = ctx.operator().K_NOT() != null ? "not in" : "in";
                stack.push(new FunctionExpr(operator, pop(ctx.expr_list().expr().size() + 1)));
            } else if (ctx.expr().size() == 2) {
                // Child 1 is the operator token between the operands, e.g. AND becomes and. An
                // expression matching no branch pushes nothing, so its single child's entry stands
                // for it.
                stack.push(new FunctionExpr(ctx.getChild(1).getText().toLowerCase(), pop(2)));
            }
        }

        /**
         * Each popped entry goes to the front, restoring source order: with c above b, pop(2)
         * gives [b, c]. Popping an empty stack throws NoSuchElementException.
         */
        private List<PipelineEntry> pop(int count) {
            List<PipelineEntry> entries = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                entries.addFirst(stack.pop());
            }
            return entries;
        }

        /**
         * The opening character is taken as the quote; the ends are cut and doubled quotes halved,
         * so 'it''s' becomes it's.
         */
        private static String unquote(String quoted) {
            String quote = quoted.substring(0, 1);
            return quoted.substring(1, quoted.length() - 1).replace(quote + quote, quote);
        }
    }
}
