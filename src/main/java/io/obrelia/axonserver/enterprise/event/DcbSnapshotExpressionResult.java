/*
 * Presents one snapshot-store entry as a map-like expression result for snapshot queries. The key
 * and sequence columns come straight from the entry. The other columns need the entry's stored
 * bytes parsed as a protobuf Snapshot, which happens on first use and is then kept in the snapshot
 * field. A parse failure surfaces as a RuntimeException from getByIdentifier and as 0 from
 * getTimestamp2.
 */
package io.obrelia.axonserver.enterprise.event;

import com.google.protobuf.InvalidProtocolBufferException;

import io.obrelia.axonserver.eventstore.api.Event;
import io.obrelia.axonserver.grpc.event.dcb.Snapshot;
import io.obrelia.axonserver.localstorage.query.ExpressionResult;
import io.obrelia.axonserver.localstorage.query.result.AbstractMapExpressionResult;
import io.obrelia.axonserver.localstorage.query.result.MapExpressionResult;
import io.obrelia.axonserver.localstorage.query.result.NumericExpressionResult;
import io.obrelia.axonserver.localstorage.query.result.StringExpressionResult;
import io.obrelia.axonserver.localstorage.query.result.TimestampExpressionResult;
import io.obrelia.axonserver.snapshotstore.api.SnapshotEntry;

import java.util.HashMap;
import java.util.List;

public class DcbSnapshotExpressionResult implements AbstractMapExpressionResult {

    public static final String KEY = "key";
    public static final String SEQUENCE = "sequence";
    public static final String TYPE = "type";
    public static final String VERSION = "version";
    public static final String TIMESTAMP = "timestamp";
    public static final String DATA = "data";
    public static final String METADATA = "metaData";
    /**
     * The raw store entry: its key and sequence are read directly, and its snapshot bytes are
     * parsed on demand.
     */
    private final SnapshotEntry entry;
    /**
     * Holds the parsed form of entry.snapshot(); it is null until a parsed column is first read.
     */
    private Snapshot snapshot;

    /**
     * Each of these seven names has a matching case in getByIdentifier, and queries report columns
     * in this order.
     */
    public static final List<String> COLUMN_NAMES = List.of(KEY, SEQUENCE, TYPE, VERSION, TIMESTAMP, DATA, METADATA);

    public DcbSnapshotExpressionResult(SnapshotEntry entry) {
        this.entry = entry;
    }

    @Override
    public Object getValue() {
        return entry;
    }

    @Override
    public Iterable<String> getColumnNames() {
        return COLUMN_NAMES;
    }

    @Override
    public boolean isNull() {
        return entry == null;
    }

    @Override
    public ExpressionResult getByIdentifier(String identifier) {
        try {
            switch (identifier) {
                case KEY:
                    // The key bytes are decoded with the JVM's default charset, and reading them
                    // needs no protobuf parse.
                    return new StringExpressionResult(new String(entry.key()));
                case VERSION:
                    return new StringExpressionResult(getSnapshot().getVersion());
                case TYPE:
                    return new StringExpressionResult(getSnapshot().getName());
                case TIMESTAMP:
                    return new TimestampExpressionResult(getSnapshot().getTimestamp());
                case DATA:
                    return new StringExpressionResult(getSnapshot().getPayload().toStringUtf8());
                case METADATA:
                    // Entries for which Event.isInternalMetadata returns true are left out, so
                    // only the remaining metadata reaches the query result.
                    return new MapExpressionResult(getSnapshot().getMetadataMap()
                                                                .entrySet().stream()
                                                                .filter(e -> !Event.isInternalMetadata(e.getKey()))
                                                                .collect(HashMap::new,
                                                                         (map, entry) -> map.put(entry.getKey(),
                                                                                                 new StringExpressionResult(
                                                                                                         entry.getValue())),
                                                                         HashMap::putAll));
                case SEQUENCE:
                    // The sequence comes from the store entry itself, so this column works even
                    // when the snapshot bytes cannot be parsed.
                    return new NumericExpressionResult(entry.sequence());
                default:
                    throw new RuntimeException("Invalid identifier: " + identifier);
            }
        } catch (InvalidProtocolBufferException e) {
            // The checked parse error is wrapped so that every column accessor keeps an unchecked
            // signature; the identifier is kept in the message.
            throw new RuntimeException("Failed to parse snapshot protobuf for identifier: " + identifier, e);
        }
    }

    // Parses the snapshot lazily and caches the result
    private Snapshot getSnapshot() throws InvalidProtocolBufferException {
        // If parsing throws, snapshot stays null, so every later call parses again and fails
        // again.
        if (snapshot == null) {
            snapshot = Snapshot.parseFrom(entry.snapshot());
        }
        return snapshot;
    }

    /**
     * Unlike the TIMESTAMP column, an unparseable snapshot gives 0 here instead of an exception.
     */
    public long getTimestamp2() {
        try {
            return getSnapshot().getTimestamp();
        } catch (InvalidProtocolBufferException e) {
            return 0;
        }
    }

    @Override
    public int compareTo(ExpressionResult expressionResult) {
        return 0;
    }

    @Override
    public boolean isNonNull() {
        return entry != null;
    }
}
