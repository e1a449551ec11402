/*
 * Exposes one sequenced event as a map-like expression result, so event queries can address its
 * fields by column name. getByIdentifier turns the requested field into a typed result (string,
 * numeric, timestamp, map or tags), building a new result object on every call. Only the labels
 * are cached. They are fetched through the supplied lookup function the first time the tags column
 * is read. COLUMN_NAMES lists exactly the eight identifiers that the switch accepts.
 */
package io.obrelia.axonserver.enterprise.event;

import io.obrelia.axonserver.eventstore.api.Label;
import io.obrelia.axonserver.eventstore.api.Labels;
import io.obrelia.axonserver.eventstore.api.Sequence;
import io.obrelia.axonserver.eventstore.api.SequencedEvent;
import io.obrelia.axonserver.localstorage.query.ExpressionResult;
import io.obrelia.axonserver.localstorage.query.result.AbstractMapExpressionResult;
import io.obrelia.axonserver.localstorage.query.result.MapExpressionResult;
import io.obrelia.axonserver.localstorage.query.result.NumericExpressionResult;
import io.obrelia.axonserver.localstorage.query.result.StringExpressionResult;
import io.obrelia.axonserver.localstorage.query.result.TagsExpressionResult;
import io.obrelia.axonserver.localstorage.query.result.TimestampExpressionResult;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import static java.util.stream.Collectors.groupingBy;
import static java.util.stream.Collectors.mapping;
import static java.util.stream.Collectors.toList;

public class DcbEventExpressionResult implements AbstractMapExpressionResult {

    public static final String TOKEN = "token";
    public static final String EVENT_IDENTIFIER = "eventIdentifier";
    public static final String TYPE = "type";
    public static final String VERSION = "version";
    public static final String DATA = "data";
    public static final String METADATA = "metaData";
    public static final String TIMESTAMP = "timestamp";
    public static final String TAGS = "tags";
    private final SequencedEvent event;
    /**
     * Resolves an event's labels from its sequence; it is called only while labels is still null.
     */
    private final Function<Sequence, Labels> labelsLookup;
    /**
     * Filled lazily; it stays null until the tags column is first requested.
     */
    private Set<Label> labels;

    /**
     * The order in which columns are reported to the query layer; each name has a matching case in
     * getByIdentifier.
     */
    public static final List<String> COLUMN_NAMES = List.of(TOKEN, EVENT_IDENTIFIER, TYPE, VERSION, DATA, TIMESTAMP, METADATA, TAGS);

    public DcbEventExpressionResult(Function<Sequence, Labels> labels, SequencedEvent next) {
        this.labelsLookup = labels;
        this.event = next;
    }


    @Override
    public ExpressionResult getByIdentifier(String identifier) {
        switch (identifier) {
            case EVENT_IDENTIFIER:
                return new StringExpressionResult(event.event().identifier());
            case TYPE:
                return new StringExpressionResult(event.event().name());
            case DATA:
                // The payload bytes are turned into text with the JVM's default charset.
                return new StringExpressionResult(new String(event.event().payload()));
            case VERSION:
                return new StringExpressionResult(event.event().version());
            case TAGS:
                if (labels == null) {
                    labels = labelsLookup.apply(event.sequence()).labels();
                }
                // Labels are grouped by key into a LinkedHashMap, so keys keep the order in which
                // the label set yields them, and a repeated key gathers all its values in a list;
                // for example, labels (a=1),(b=2),(a=3) give {a=[1,3], b=[2]}.
                Map<String, List<StringExpressionResult>> tags = labels.stream()
                                                                       .collect(groupingBy(label -> new String(label.key()),
                                                                               LinkedHashMap::new,
                                                                               mapping(label -> new StringExpressionResult(
                                                                                               new String(label.value())),
                                                                                       toList())));
                return new TagsExpressionResult(tags);
            case METADATA:
                // Client metadata is copied into a fresh HashMap, and each value is wrapped as a
                // string result; key order is not kept.
                return new MapExpressionResult(event.event().clientMetadata().entrySet().stream()
                                                                .collect(HashMap::new,
                                                                         (map, entry) -> map.put(entry.getKey(),
                                                                                                 new StringExpressionResult(
                                                                                                         entry.getValue())),
                                                                         HashMap::putAll));
            case TIMESTAMP:
                return new TimestampExpressionResult(event.event().timestamp());
            case TOKEN:
                // The token column is the event's sequence value in the store, returned as a
                // number rather than a string.
                return new NumericExpressionResult(event.sequence().value());
            default:
                // Any name outside COLUMN_NAMES fails here instead of yielding a null result.
                throw new RuntimeException("Invalid identifier: " + identifier);
        }
    }

    @Override
    public Object getValue() {
        return event;
    }

    @Override
    public Iterable<String> getColumnNames() {
        return COLUMN_NAMES;
    }

    @Override
    public int compareTo(ExpressionResult expressionResult) {
        return 0;
    }

    @Override
    public boolean isNull() {
        return event == null;
    }

    @Override
    public boolean isNonNull() {
        return event != null;
    }
}
