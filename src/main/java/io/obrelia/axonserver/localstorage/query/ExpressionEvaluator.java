/*
 * Evaluates a parsed expression tree against a row, recursively. Literals become results directly,
 * and identifiers are looked up in the row along a dotted path. Operators that need lazy or
 * special handling are dealt with in evaluate; the rest go to apply with arguments already
 * evaluated, and apply passes the ones it does not know to arithmetic. Comparisons treat a missing
 * value as false, while equality counts two missing values as equal.
 */
package io.obrelia.axonserver.localstorage.query;

import io.obrelia.axonserver.localstorage.query.result.AbstractMapExpressionResult;
import io.obrelia.axonserver.localstorage.query.result.BooleanExpressionResult;
import io.obrelia.axonserver.localstorage.query.result.ListExpressionResult;
import io.obrelia.axonserver.localstorage.query.result.NumericExpressionResult;
import io.obrelia.axonserver.localstorage.query.result.StringExpressionResult;
import io.obrelia.axonserver.queryparser.Identifier;
import io.obrelia.axonserver.queryparser.NumericLiteral;
import io.obrelia.axonserver.queryparser.PipelineEntry;
import io.obrelia.axonserver.queryparser.StringLiteral;

import java.math.BigDecimal;
import java.math.MathContext;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Pattern;

/**
 * Computes the value of an expression of a query for a row; a missing value is null.
 */
class ExpressionEvaluator {

    /**
     * Every name here is handled in evaluate, apply or arithmetic.
     */
    static final Set<String> FUNCTIONS = Set.of("and", "or", "not", "=", "==", "!=", "<>", "<", "<=", ">", ">=",
                                                "contains", "like", "in", "not in", "+", "-", "*", "/", "%", "||",
                                                "as", "lower", "upper", "length", "concat", "substring",
                                                "formatdate", "tag");

    private ExpressionEvaluator() {
    }

    static ExpressionResult evaluate(PipelineEntry expr, ExpressionResult row) {
        if (expr instanceof StringLiteral literal) {
            return new StringExpressionResult(literal.getLiteral());
        }
        if (expr instanceof NumericLiteral literal) {
            return new NumericExpressionResult(literal.getValue());
        }
        if (expr instanceof Identifier identifier) {
            return identifier(identifier.getLiteral(), row);
        }
        List<? extends PipelineEntry> params = expr.getParameters();
        String name = expr.operator();
        switch (name) {
            case "and":
                // Java's && and || short-circuit, so the right side is not evaluated when the left
                // one decides. A null or null-valued side counts as false through isTrue.
                return bool(isTrue(evaluate(params.get(0), row)) && isTrue(evaluate(params.get(1), row)));
            case "or":
                return bool(isTrue(evaluate(params.get(0), row)) || isTrue(evaluate(params.get(1), row)));
            case "not":
                return bool(!isTrue(evaluate(params.get(0), row)));
            case "as":
                // Only the value is returned; the alias parameter is not used here.
                return evaluate(params.get(0), row);
            case "tag":
                // The tag name is the literal of the parameter and is not evaluated. If the row
                // has no map under "tags", the result is null.
                ExpressionResult tags = identifier("tags", row);
                return tags instanceof AbstractMapExpressionResult map ? map.getByIdentifier(params.get(0).getLiteral())
                        : null;
            case "in":
            case "not in":
                ExpressionResult value = evaluate(params.get(0), row);
                // Each remaining parameter is evaluated and compared through same, so a null value
                // matches a null entry. With x = 3, "x in (1, 3)" gives true and "x not in (1, 3)"
                // gives false, since found is compared with whether the name is "in".
                boolean found = params.subList(1, params.size()).stream()
                                      .anyMatch(p -> same(value, evaluate(p, row)));
                return bool(found == "in".equals(name));
            default:
                // All parameters are evaluated before apply runs, unlike in the cases above.
                return apply(name, params.stream().map(p -> evaluate(p, row)).toList());
        }
    }

    private static ExpressionResult apply(String name, List<ExpressionResult> args) {
        ExpressionResult left = args.getFirst();
        ExpressionResult right = args.size() > 1 ? args.get(1) : null;
        switch (name) {
            case "=", "==":
                // Equality goes through same, so two missing values are equal, while the orderings
                // below are false when either side is missing.
                return bool(same(left, right));
            case "!=", "<>":
                return bool(!same(left, right));
            case "<":
                return bool(nonNull(left, right) && left.compareTo(right) < 0);
            case "<=":
                return bool(nonNull(left, right) && left.compareTo(right) <= 0);
            case ">":
                return bool(nonNull(left, right) && left.compareTo(right) > 0);
            case ">=":
                return bool(nonNull(left, right) && left.compareTo(right) >= 0);
            case "contains":
                return bool(nonNull(left, right) && contains(left, right));
            case "like":
                return bool(nonNull(left, right) && like(left.toString(), right.toString()));
            case "||", "concat":
                // Missing arguments are skipped: 'a' || null || 'b' gives "ab", and if every
                // argument is missing the result is an empty string, not null.
                StringBuilder text = new StringBuilder();
                args.stream().filter(a -> a != null && a.isNonNull()).forEach(text::append);
                return new StringExpressionResult(text.toString());
            case "lower":
                // toLowerCase and toUpperCase without a locale use the JVM's default locale.
                return left == null ? null : new StringExpressionResult(left.toString().toLowerCase());
            case "upper":
                return left == null ? null : new StringExpressionResult(left.toString().toUpperCase());
            case "length":
                return left == null ? null : new NumericExpressionResult(left.toString().length());
            case "substring":
                if (left == null) {
                    return null;
                }
                String s = left.toString();
                // Positions are zero-based with an exclusive end. Both are clamped to the length,
                // and the end is raised to the start: substring('hello', 1, 3) gives "el",
                // substring('hello', 2, 10) gives "llo", and substring('hello', 9) gives an empty
                // string.
                int from = Math.min(s.length(), right.getNumericValue().intValue());
                int to = args.size() > 2 ? Math.min(s.length(), args.get(2).getNumericValue().intValue()) : s.length();
                return new StringExpressionResult(s.substring(from, Math.max(from, to)));
            case "formatdate":
                // The value is read as milliseconds since the epoch. With no pattern it prints as
                // an ISO-8601 instant in UTC, so 0 gives "1970-01-01T00:00:00Z".
                if (left == null || left.getNumericValue() == null) {
                    return null;
                }
                if (right == null) {
                    return new StringExpressionResult(Instant.ofEpochMilli(left.getNumericValue().longValue()).toString());
                }
                // A new SimpleDateFormat is made per call, so no instance is shared between
                // threads. The third argument names the time zone; TimeZone.getTimeZone gives GMT
                // for an ID it does not know.
                SimpleDateFormat format = new SimpleDateFormat(right.toString());
                format.setTimeZone(args.size() > 2 ? TimeZone.getTimeZone(args.get(2).toString()) : TimeZone.getDefault());
                return new StringExpressionResult(format.format(new Date(left.getNumericValue().longValue())));
            default:
                return arithmetic(name, left, right);
        }
    }

    private static ExpressionResult arithmetic(String name, ExpressionResult left, ExpressionResult right) {
        BigDecimal a = left == null ? null : left.getNumericValue();
        // When right is null the operation is unary on left: "-" negates it and any other operator
        // returns it unchanged.
        if (right == null) {
            return a == null ? null : new NumericExpressionResult("-".equals(name) ? a.negate() : a);
        }
        BigDecimal b = right.getNumericValue();
        if (a == null || b == null) {
            // If either side is not a number, "+" joins the texts, so 'id' + 5 gives "id5". Every
            // other operator gives null, and so does "+" when left is missing.
            return "+".equals(name) && left != null ? new StringExpressionResult(left.toString() + right) : null;
        }
        // Division and remainder by zero give null instead of an ArithmeticException.
        if (b.signum() == 0 && ("/".equals(name) || "%".equals(name))) {
            return null;
        }
        return new NumericExpressionResult(switch (name) {
            case "+" -> a.add(b);
            case "-" -> a.subtract(b);
            case "*" -> a.multiply(b);
            // DECIMAL64 rounds to 16 digits, so 1 / 3 gives 0.3333333333333333 instead of throwing
            // for a never-ending decimal.
            case "/" -> a.divide(b, MathContext.DECIMAL64);
            default -> a.remainder(b);
        });
    }

    private static ExpressionResult identifier(String path, ExpressionResult row) {
        switch (path) {
            case "true", "false":
                return bool(Boolean.parseBoolean(path));
            case "null":
                return null;
            default:
                ExpressionResult value = row;
                // Each dot walks one level down: "payload.customer.id" reads payload, then
                // customer, then id. The result is null as soon as a step is not a map, including
                // the row itself.
                for (String field : path.split("\\.")) {
                    if (!(value instanceof AbstractMapExpressionResult map)) {
                        return null;
                    }
                    value = map.getByIdentifier(field);
                }
                return value;
        }
    }

    private static boolean contains(ExpressionResult container, ExpressionResult item) {
        // A list is searched with same, and another collection value uses its own contains with
        // the result as the element. Anything else is a substring test, so 'abc' contains 'b' is
        // true.
        if (container instanceof ListExpressionResult list) {
            return list.getValue().stream().anyMatch(e -> same(e, item));
        }
        if (container.getValue() instanceof Collection<?> values) {
            return values.contains(item);
        }
        return container.toString().contains(item.toString());
    }

    private static boolean like(String text, String pattern) {
        StringBuilder regex = new StringBuilder();
        // Splitting at the empty places before and after each % or _ keeps those as separate parts
        // and quotes the rest, so the pattern 'a.%' becomes \Qa.\E.* and its dot matches only a
        // dot. DOTALL lets % and _ match line breaks, and matches requires the whole text to fit.
        for (String part : pattern.split("((?<=[%_])|(?=[%_]))")) {
            regex.append(switch (part) {
                case "%" -> ".*";
                case "_" -> ".";
                default -> Pattern.quote(part);
            });
        }
        return Pattern.compile(regex.toString(), Pattern.DOTALL).matcher(text).matches();
    }

    static boolean same(ExpressionResult left, ExpressionResult right) {
        // Two missing values are equal, and a missing value equals nothing else; otherwise
        // compareTo decides.
        if (left == null || left.isNull() || right == null || right.isNull()) {
            return (left == null || left.isNull()) && (right == null || right.isNull());
        }
        return left.compareTo(right) == 0;
    }

    private static boolean nonNull(ExpressionResult left, ExpressionResult right) {
        return left != null && left.isNonNull() && right != null && right.isNonNull();
    }

    static boolean isTrue(ExpressionResult result) {
        return result != null && result.isTrue();
    }

    private static ExpressionResult bool(boolean value) {
        return new BooleanExpressionResult(value);
    }
}
