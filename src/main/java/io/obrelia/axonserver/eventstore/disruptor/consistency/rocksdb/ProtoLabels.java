/*
 * Rebuilds the current label set of one stored entry by replaying its label records in order: a
 * REMOVE drops an equal label and any other action adds one. Labels are equal when both their key
 * and value bytes match, so the records [ADD a, REMOVE a, ADD b] yield the set {b}.
 */
package io.obrelia.axonserver.eventstore.disruptor.consistency.rocksdb;

import io.obrelia.axonserver.eventstore.api.Label;
import io.obrelia.axonserver.eventstore.api.Labels;
import io.obrelia.dcb.LabelAction;
import io.obrelia.dcb.StoredLabel;
import io.obrelia.dcb.StoredLabels;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class ProtoLabels implements Labels {

    private final Set<Label> labelSet;

    @Override
    public Set<Label> labels() {
        // Returns the live set built in the constructor, not a copy.
        return labelSet;
    }

    public ProtoLabels(StoredLabels stored) {
        this.labelSet = new HashSet<>();
        stored.getLabelList().forEach(label -> {
            Label protoLabel = new Label() {

                private final StoredLabel storedLabel = label;
                @Override
                public byte[] key() {
                    // ByteString.toByteArray returns a fresh array on each call, so callers may
                    // modify it freely.
                    return storedLabel.getKey().toByteArray();
                }

                @Override
                public byte[] value() {
                    return storedLabel.getValue().toByteArray();
                }

                @Override
                public boolean equals(Object o) {
                    if (this == o) return true;
                    if (!(o instanceof Label)) return false;
                    Label label = (Label) o;
                    return Arrays.equals(value(), label.value()) && Arrays.equals(key(), label.key());
                }

                @Override
                public int hashCode() {
                    // Uses the same formula as StoredLabelAction.hashCode, so equal key and value
                    // pairs hash alike in either class.
                    return 31 * Arrays.hashCode(key()) + Arrays.hashCode(value());
                }
            };

            if (label.getAction().equals(LabelAction.REMOVE)) {
                labelSet.remove(protoLabel);
            } else {
                labelSet.add(protoLabel);
            }
        });
    }
}
