/*
 * A label is a key and a value held as bytes; its byte form and its hash both come from the key
 * followed by the value, and SimpleLabel compares labels by that content.
 */
package io.obrelia.axonserver.eventstore.api;

import com.google.common.hash.HashFunction;
import com.google.common.hash.Hashing;

import java.nio.ByteBuffer;
import java.util.Arrays;

public interface Label {

    HashFunction HASH_FUNCTION = Hashing.murmur3_128();

    default byte[] labelHash() {
        // Produces a 16-byte murmur3 digest. The two parts are joined with no separator, so key ab
        // with value c hashes the same as key a with value bc.
        return HASH_FUNCTION.hashBytes(toByteArray()).asBytes();
    }

    byte[] key();

    byte[] value();

    default byte[] toByteArray() {
        ByteBuffer buffer = ByteBuffer.wrap(new byte[key().length + value().length]);
        buffer.put(key());
        buffer.put(value());
        return buffer.array();
    }

    default String keyAsString() {
        return new String(key()).intern();
    }

    default String valueAsString() {
        return new String(value()).intern();
    }

    record SimpleLabel(byte[] key, byte[] value) implements Label {

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // Compares the arrays by content, where the record's own equals would compare array
            // references.
            if (!(o instanceof Label)) return false;
            Label that = (Label) o;
            return Arrays.equals(this.key(), that.key()) && Arrays.equals(this.value(), that.value());
        }

        @Override
        public int hashCode() {
            int result = Arrays.hashCode(key());
            result = 31 * result + Arrays.hashCode(value());
            return result;
        }
    }
}
