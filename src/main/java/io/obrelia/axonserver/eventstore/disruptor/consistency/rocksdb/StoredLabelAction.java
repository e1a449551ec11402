/*
 * Exposes one stored label record through the LabelAction interface, copying its key and value
 * bytes once at construction and mapping the stored action to ADD or REMOVE.
 */
package io.obrelia.axonserver.eventstore.disruptor.consistency.rocksdb;

import io.obrelia.axonserver.eventstore.api.Label;
import io.obrelia.axonserver.eventstore.api.LabelAction;
import io.obrelia.dcb.StoredLabel;

import java.util.Arrays;

class StoredLabelAction implements LabelAction {

    private final StoredLabel storedLabel;
    private final byte[] keyBytes;
    private final byte[] valueBytes;

    public StoredLabelAction(StoredLabel storedLabel) {
        this.storedLabel = storedLabel;
        this.keyBytes = storedLabel.getKey().toByteArray();
        this.valueBytes = storedLabel.getValue().toByteArray();
    }

    @Override
    public int hashCode() {
        return 31 * Arrays.hashCode(keyBytes) + Arrays.hashCode(valueBytes);
    }

    @Override
    public byte[] key() {
        // Returns the cached array itself, so a caller's changes show in later calls.
        return keyBytes;
    }

    @Override
    public byte[] value() {
        return valueBytes;
    }

    @Override
    public boolean equals(Object o) {
        // Compares with any Label by key and value bytes only, ignoring action and index, so an
        // ADD and a REMOVE of the same label are equal.
        if (!(o instanceof Label)) return false;
        Label label = (Label) o;
        return Arrays.equals(key(), label.key()) && Arrays.equals(value(), label.value());
    }

    @Override
    public Action action() {
        if (storedLabel.getAction().equals(io.obrelia.dcb.LabelAction.REMOVE)) {
            return Action.REMOVE;
        }
        return Action.ADD;
    }

    @Override
    public long index() {
        return storedLabel.getIndex();
    }
}
