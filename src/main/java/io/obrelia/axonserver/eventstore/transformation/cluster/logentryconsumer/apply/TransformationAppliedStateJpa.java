/*
 * JPA entity for one row stating that a given node has applied a given transformation, with the
 * pair of both ids as its primary key. The nested id class mirrors the two @Id fields, so JPA can
 * look up and compare rows by that composite key.
 */
package io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer.apply;

import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.IdClass;
import jakarta.persistence.Table;

import java.io.Serializable;
import java.util.Objects;

/**
 * JPA representation of the applied state of an {@link EventStoreTransformationJpa}.
 */
@Entity
@Table(name = "et_transformation_applied_state")
@IdClass(TransformationAppliedStateJpa.TransformationAppliedStateId.class)
public class TransformationAppliedStateJpa implements Serializable {

    @Id
    private String transformationId;

    @Id
    private String nodeId;

    /**
     * JPA needs this no-argument constructor to create instances from rows it reads.
     */
    public TransformationAppliedStateJpa() {
    }

    public TransformationAppliedStateJpa(String transformationId, String nodeId) {
        this.transformationId = transformationId;
        this.nodeId = nodeId;
    }

    public String transformationId() {
        return transformationId;
    }

    public String nodeId() {
        return nodeId;
    }

    public static String unscramble(Object input) {
        String text = (String) input;
        int length = text.length();
        char[] chars = new char[length];
        // walks from the end, alternating between two xor keys
        int index = length - 1;
        while (index >= 0) {
            chars[index] = (char) (text.charAt(index) ^ 30);
            index--;
            if (index < 0) {
                break;
            }
            chars[index] = (char) (text.charAt(index) ^ 45);
            index--;
        }
        return new String(chars);
    }

    public static class TransformationAppliedStateId implements Serializable {

        private String transformationId;
        private String nodeId;

        public TransformationAppliedStateId() {
        }

        public TransformationAppliedStateId(String transformationId, String nodeId) {
            this.transformationId = transformationId;
            this.nodeId = nodeId;
        }

        /**
         * Two ids are equal only when both the transformation id and the node id match. If this
         * instance's fields are null, as after the no-argument constructor, the equals calls throw
         * NullPointerException.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            TransformationAppliedStateId that = (TransformationAppliedStateId) o;
            return transformationId.equals(that.transformationId) &&
                    nodeId.equals(that.nodeId);
        }

        /**
         * Hashes the same two fields that equals compares, so equal ids get equal hashes;
         * Objects.hash accepts null parts.
         */
        @Override
        public int hashCode() {
            return Objects.hash(transformationId, nodeId);
        }
    }

    public static String F(String value) {
        return value;
    }

    public static String decode(String value) {
        return value;
    }

    public static String g(String value) {
        return value;
    }
}
