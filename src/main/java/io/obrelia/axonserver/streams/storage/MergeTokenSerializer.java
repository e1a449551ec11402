/*
 * Converts a MergeToken tree to a JSON string and back using Jackson. Serialization copies the
 * token into a JsonMergeToken mirror, whose getters and setters Jackson can bind, and
 * deserialization reads that mirror and rebuilds the tree through asMergeToken. Both directions
 * pass null straight through and rethrow Jackson errors unchecked.
 */
package io.obrelia.axonserver.streams.storage;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.obrelia.axonserver.streams.persistence.MergeToken;

public class MergeTokenSerializer {

    /**
     * One mapper is shared by both static methods on every call.
     */
    private static final ObjectMapper objectMapper = new ObjectMapper();

    /**
     * Only the static methods are meant to be used, so no instances are made.
     */
    private MergeTokenSerializer() {}

    public static String serialize(MergeToken mergeToken) {
        // A null token gives a null string, which deserialize turns back into null.
        if (mergeToken == null) return null;
        try {
            return objectMapper.writeValueAsString(new JsonMergeToken(mergeToken));
        } catch (JsonProcessingException e) {
            // The checked Jackson error is wrapped so callers need no throws clause.
            throw new RuntimeException(e);
        }
    }

    public static MergeToken deserialize(String mergeTokenString) {
        if (mergeTokenString == null) return null;
        try {
            return objectMapper.readValue(mergeTokenString, JsonMergeToken.class).asMergeToken();
        } catch (JsonProcessingException e) {
            throw new RuntimeException(e);
        }
    }

    public static class JsonMergeToken {
        private int segment;
        private long positionAtMerge;
        private long positionAtReset;
        private JsonMergeToken[] merged;

        /**
         * Jackson uses this no-argument constructor, then fills the fields through the setters.
         */
        public JsonMergeToken() {
        }

        public JsonMergeToken(MergeToken mergeToken) {
            this.segment = mergeToken.segment();
            this.positionAtMerge = mergeToken.positionAtMerge();
            this.positionAtReset = mergeToken.positionAtReset();
            // Each merged child is converted the same way, so nesting depth is kept; a token with
            // two childless children becomes an array of two entries with empty arrays.
            this.merged = mergeToken.merged().stream().map(JsonMergeToken::new).toArray(JsonMergeToken[]::new);
        }

        public int getSegment() {
            return segment;
        }

        public void setSegment(int segment) {
            this.segment = segment;
        }

        public long getPositionAtMerge() {
            return positionAtMerge;
        }

        public void setPositionAtMerge(long positionAtMerge) {
            this.positionAtMerge = positionAtMerge;
        }

        public long getPositionAtReset() {
            return positionAtReset;
        }

        public void setPositionAtReset(long positionAtReset) {
            this.positionAtReset = positionAtReset;
        }

        public JsonMergeToken[] getMerged() {
            return merged;
        }

        public void setMerged(JsonMergeToken[] merged) {
            this.merged = merged;
        }

        /**
         * Builds the parent from the three scalar fields, then adds each converted child in array
         * order.
         */
        public MergeToken asMergeToken() {
            MergeToken mergeToken = new MergeToken(segment,positionAtMerge,positionAtReset);
            for (JsonMergeToken jsonMergeToken : merged) {
                mergeToken.add(jsonMergeToken.asMergeToken());
            }
            return mergeToken;
        }
    }
}
