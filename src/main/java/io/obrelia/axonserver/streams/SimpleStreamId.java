/*
 * Record-backed StreamId whose equality ignores the record's own class.
 */
package io.obrelia.axonserver.streams;

import java.util.Objects;

/**
 * A stream id made of its id and context. Equal to any StreamId with the same id and context.
 */
public record SimpleStreamId(String id, String context) implements StreamId {

    @Override
    public boolean equals(Object o) {
        return o instanceof StreamId that && Objects.equals(id, that.id()) && Objects.equals(context, that.context());
    }

    @Override
    public int hashCode() {
        // StreamId implementations of other classes that compare equal must also hash with
        // Objects.hash(id, context), or hash maps will not match them.
        return Objects.hash(id, context);
    }
}
