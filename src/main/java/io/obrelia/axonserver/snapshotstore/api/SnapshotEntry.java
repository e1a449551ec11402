/*
 * Immutable snapshot for a key and sequence, where equality compares the contents of the key and
 * snapshot arrays rather than the array references.
 */
package io.obrelia.axonserver.snapshotstore.api;

import java.util.Arrays;
import java.util.Objects;

public record SnapshotEntry(byte[] key, long sequence, byte[] snapshot) {

    @Override
    public boolean equals(Object o) {
        if (o == null || getClass() != o.getClass()) return false;
        SnapshotEntry that = (SnapshotEntry) o;
        return sequence == that.sequence &&
                Objects.deepEquals(key, that.key) &&
                Objects.deepEquals(snapshot, that.snapshot);
    }

    @Override
    public int hashCode() {
        // Hashes array contents so entries that are equal by content hash alike.
        return Objects.hash(Arrays.hashCode(key), sequence, Arrays.hashCode(snapshot));
    }
}
