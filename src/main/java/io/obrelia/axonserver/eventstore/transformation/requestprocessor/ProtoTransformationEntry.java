/*
 * Stores one transformation action as an entry: the record's sequence plus the action serialized
 * to bytes.
 */
package io.obrelia.axonserver.eventstore.transformation.requestprocessor;

import io.obrelia.axonserver.eventstore.transformation.TransformationAction;

/**
 * A {@link TransformationEntry} for a {@link TransformationAction}.
 */
public record ProtoTransformationEntry(long sequence, TransformationAction action) implements TransformationEntry {

    @Override
    public byte[] payload() {
        // Serializes the held action again on each call, returning a new byte array each time.
        return action.toByteArray();
    }
}
