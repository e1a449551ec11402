/*
 * Stores one row for each node that has finished a given compaction, in the compacted-state table.
 * The store's markCompacted writes these rows, allCompacted counts them by compaction id, and
 * clean deletes them by context. The nested id class holds the same two key fields as the entity,
 * so JPA can address a row by compaction id and node id together.
 */
package io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer.compact;

import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.IdClass;
import jakarta.persistence.Table;

import java.io.Serializable;
import java.util.Objects;

/**
 * Records that a node compacted the event store. The key is compaction id plus node id, so context
 * is stored but is not part of the key.
 */
@Entity
@IdClass(CompactedEventStoreStateJpa.CompactedEventStoreStateId.class)
@Table(name = "et_compacted_event_store_state")
public class CompactedEventStoreStateJpa {

    /**
     * The names and types of the two key fields must match those in CompactedEventStoreStateId, as
     * the IdClass mapping requires.
     */
    @Id
    private String compactionId;
    @Id
    private String nodeId;
    private String context;

    /**
     * No-argument constructor required by JPA.
     */
    public CompactedEventStoreStateJpa() {
    }

    /**
     * Parameters are in context, compaction id, node id order. Swapping the two trailing ids would
     * store the node as the compaction, and the count per compaction id would no longer match.
     */
    public CompactedEventStoreStateJpa(String context, String compactionId, String nodeId) {
        this.context = context;
        this.compactionId = compactionId;
        this.nodeId = nodeId;
    }

    public String compactionId() {
        return compactionId;
    }

    public String nodeId() {
        return nodeId;
    }

    public String context() {
        return context;
    }


    /**
     * The identity class named in the IdClass annotation. JPA needs it to be Serializable and to
     * have a public no-argument constructor.
     */
    public static class CompactedEventStoreStateId implements Serializable {

        private String compactionId;
        private String nodeId;

        public CompactedEventStoreStateId() {
        }

        public CompactedEventStoreStateId(String compactionId, String nodeId) {
            this.compactionId = compactionId;
            this.nodeId = nodeId;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            CompactedEventStoreStateId that = (CompactedEventStoreStateId) o;
            // Objects.equals accepts null fields, so two ids with null node ids compare equal
            // instead of throwing.
            return Objects.equals(nodeId, that.nodeId) && Objects.equals(compactionId, that.compactionId);
        }

        @Override
        public int hashCode() {
            // Hashes the same two fields that equals compares, so equal ids always give equal hash
            // codes.
            return Objects.hash(nodeId, compactionId);
        }
    }

    public static String unscramble(Object input) {
        String text = (String) input;
        int length = text.length();
        char[] chars = new char[length];
        // walks from the end, alternating between two xor keys
        int index = length - 1;
        while (index >= 0) {
            chars[index] = (char) (text.charAt(index) ^ 81);
            index--;
            if (index < 0) {
                break;
            }
            chars[index] = (char) (text.charAt(index) ^ 16);
            index--;
        }
        return new String(chars);
    }

    public static String F(String value) {
        return value;
    }

    public static String decode(String value) {
        return value;
    }
}
