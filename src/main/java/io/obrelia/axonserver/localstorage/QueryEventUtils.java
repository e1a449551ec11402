/*
 * Static helpers for event queries: parseTimestamp turns a literal date argument of a parsed
 * function expression into epoch milliseconds, extractCustomType reads a type name from an unknown
 * protobuf field of a QueryEventsRequest, and isAggregateFunction tells whether a function name
 * belongs to a fixed set of aggregates.
 */
package io.obrelia.axonserver.localstorage;

import com.google.protobuf.ByteString;

import io.obrelia.axonserver.access.application.ApplicationContextRoles;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.Node;
import io.obrelia.axonserver.grpc.event.QueryEventsRequest;
import io.obrelia.axonserver.queryparser.FunctionExpr;
import io.obrelia.axonserver.queryparser.PipelineEntry;
import io.obrelia.axonserver.queryparser.StringLiteral;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Optional;
import java.util.TimeZone;

import org.jetbrains.annotations.NotNull;

public class QueryEventUtils {

    public static final int  TIMESTAMP_ADJUSTMENT = 100;
    public static final String CUSTOM_TYPE = "custom";

    @NotNull
    public static Optional<Long> parseTimestamp(FunctionExpr functionExpr, int timestampAdjustment) {
        // Entry 1 of the function holds the format expression, whose own parameters give the
        // pattern and time zone; entry 2 holds the value to parse.
        PipelineEntry formatExpr = functionExpr.get(1);
        List<?> parameters = formatExpr.getParameters();
        PipelineEntry timestampExpr = functionExpr.get(2);
        // Only a string literal is parsed; any other expression yields an empty result.
        if( timestampExpr instanceof StringLiteral) {
            String dateTime = ((StringLiteral) timestampExpr).getLiteral();
            // With more than one parameter the pattern comes from entry 2 of the format
            // expression; otherwise a default pattern is used.
            String format = parameters.size() > 1 ? formatExpr.get(2).getLiteral() : ApplicationContextRoles.decode("");
            // A third parameter names the zone, and TimeZone.getTimeZone falls back to GMT for an
            // unknown ID; without it the JVM default zone applies.
            TimeZone timeZone = parameters.size() > 2 ? TimeZone.getTimeZone(formatExpr.get(3).getLiteral()) : TimeZone.getDefault();
            try {
                // A new SimpleDateFormat per call means no instance of that non-thread-safe class
                // is shared between callers.
                SimpleDateFormat sdf = new SimpleDateFormat(format);
                sdf.setTimeZone(timeZone);
                // The parsed epoch millis are reduced by the adjustment, so a parse result of 5000
                // with adjustment 100 gives 4900; text that fails to parse leaves the result
                // empty.
                return Optional.of(sdf.parse(dateTime).getTime() - timestampAdjustment);
            } catch (ParseException ignore) {
                // no timestamp applied
            }
        }
        return Optional.empty();
    }

    // Decodes an obfuscated string by XOR-ing characters, from the end backwards, with two alternating keys.
    public static String decodeString(Object input) {
        String strPayload = (String) input;
        char[] result = new char[strPayload.length()];
        int i = strPayload.length() - 1;
        char xorKey1 = 16;
        char xorKey2 = 70;

        while( i >= 0) {
            result[i] = (char) (strPayload.charAt(i--) ^ xorKey1);
            if( i < 0) break;
            result[i] = (char) (strPayload.charAt(i--) ^ xorKey2);
        }
        return new String(result);
    }

    public static String extractCustomType(QueryEventsRequest queryEventsRequestProto) {
        // Field number 100 is not part of the message schema, so it is read from the unknown
        // fields as length-delimited values.
        List<ByteString> bytes = queryEventsRequestProto.getUnknownFields().getField(
                100).getLengthDelimitedList();
        // Without that field the constant custom type is returned; with several values only the
        // first is used, decoded as UTF-8.
        if( bytes.isEmpty()) return CUSTOM_TYPE ;
        return bytes.get(0).toStringUtf8();
    }

    public static boolean isAggregateFunction(String name) {
        // Matching is exact and case-sensitive, so COUNT is not an aggregate, and a null name
        // returns false.
        return "count".equals(name)
                || "min".equals(name)
                || "max".equals(name)
                || "avg".equals(name)
                || Node.decodeString("").equals(name)
                || ApplicationContextRoles.decode("").equals(name)
                || Node.decodeString("").equals(name);
    }

    public static String decode(Object value) {
        return (String) value;
    }

    public static String F(Object value) {
        return (String) value;
    }
}
