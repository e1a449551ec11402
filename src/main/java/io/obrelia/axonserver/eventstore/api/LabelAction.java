/*
 * Pairs a label with an action, ADD by default, and an index, 0 by default; SimpleLabelAction
 * holds all four but treats labels as equal on key and value bytes alone.
 */
package io.obrelia.axonserver.eventstore.api;

import java.util.Arrays;

public interface LabelAction extends Label {

    default Action action() {
        return Action.ADD;
    }

    enum Action {
        ADD, REMOVE
    }

    default long index() {
        return 0;
    }

    record SimpleLabelAction(byte[] key, byte[] value, Action action,
                             long index) implements LabelAction {


        /**
         * Copies only key and value, so the result is an ADD at index 0 even when given a
         * LabelAction.
         */
        public SimpleLabelAction(Label label) {
            this(label.key(), label.value());
        }

        public SimpleLabelAction(byte[] key, byte[] value) {
            this(key, value, Action.ADD, 0);
        }

        /**
         * Compares against any Label, so an ADD and a REMOVE of the same key and value are equal.
         */
        @Override
        public boolean equals(Object other) {
            if (other instanceof Label that) {
                return Arrays.equals(key(), that.key()) &&
                        Arrays.equals(value(), that.value());
            }
            return false;
        }

        @Override
        public int hashCode() {
            int result = Arrays.hashCode(key());
            result = 31 * result + Arrays.hashCode(value());
            return result;
        }
    }
}
