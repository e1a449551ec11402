/*
 * Checks each sequencing policy's rule for turning an event into a key, and how segment masks
 * split the keys. Small helpers build events with a message id, an aggregate id and a payload, or
 * with text metadata. Each policy is asked for a sequencer from its parameters, a segment and the
 * list of segments, and the tests compare the keys or segment matches that sequencer gives.
 */
package io.obrelia.axonserver.streams.sequencing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.protobuf.ByteString;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.grpc.MetaDataValue;
import io.obrelia.axonserver.grpc.SerializedObject;
import io.obrelia.axonserver.grpc.event.Event;
import io.obrelia.axonserver.grpc.event.EventWithToken;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.PatternSyntaxException;

import org.junit.jupiter.api.Test;

/**
 * The rule of each sequencing policy, and the segments that its keys fall in.
 */
class SequencingPoliciesTest {

    /**
     * A single segment 0; computeSegment gives Segment(0, 0) for it, as asserted below.
     */
    private static final Integer[] ONE_SEGMENT = {0};

    private static EventWithToken event(String messageId, String aggregateId, String payload) {
        return EventWithToken.newBuilder().setEvent(Event.newBuilder()
                                                         .setMessageIdentifier(messageId)
                                                         .setAggregateIdentifier(aggregateId)
                                                         .setPayload(SerializedObject.newBuilder().setData(
                                                                 ByteString.copyFromUtf8(payload))))
                             .build();
    }

    /**
     * Arguments come in key, value pairs, each stored as a text value; an odd count throws when
     * the last key has no value.
     */
    private static EventWithToken withMetaData(String messageId, String... keysAndValues) {
        Event.Builder event = Event.newBuilder().setMessageIdentifier(messageId);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            event.putMetaData(keysAndValues[i], MetaDataValue.newBuilder().setTextValue(keysAndValues[i + 1]).build());
        }
        return EventWithToken.newBuilder().setEvent(event).build();
    }

    @Test
    void segmentsSplitByMaskAndEachKeyFallsInOneSegment() {
        Integer[] segments = {0, 1, 2};
        // Of segments 0, 1 and 2, segment 1 gets 1 and segments 0 and 2 get 3 as the second value.
        assertEquals(new Segment(0, 3), Segment.computeSegment(0, segments));
        assertEquals(new Segment(1, 1), Segment.computeSegment(1, segments));
        assertEquals(new Segment(2, 3), Segment.computeSegment(2, segments));
        assertEquals(new Segment(0, 0), Segment.computeSegment(0, ONE_SEGMENT));
        // Every key, negative ones included, must match exactly one of the three segments.
        for (int key : new int[]{-7, 0, 5, 6, 1234567}) {
            long matching = java.util.Arrays.stream(segments)
                                            .filter(s -> Segment.computeSegment(s, segments).matches(key)).count();
            assertEquals(1, matching, "key " + key);
        }
    }

    @Test
    void aggregatePolicyKeysByAggregateAndByMessageWhenThereIsNone() {
        Sequencer sequencer = new AggregateSequencingPolicy().sequencer(List.of(), 0, ONE_SEGMENT);
        // Two messages of aggregate order-1 get the same key.
        assertEquals(sequencer.key(event("m1", "order-1", "")), sequencer.key(event("m2", "order-1", "")));
        // A blank aggregate id counts as none, so the key becomes the hash of the message id.
        assertEquals("m3".hashCode(), sequencer.key(event("m3", " ", "")));
    }

    @Test
    void fullConcurrencyKeysByMessageAndFullSequentialPutsAllInOneSegment() {
        Sequencer concurrent = new FullConcurrencySequencingPolicy().sequencer(List.of(), 0, ONE_SEGMENT);
        // Full concurrency keys by message: same aggregate but different message ids give
        // different keys.
        assertNotEquals(concurrent.key(event("m1", "a", "")), concurrent.key(event("m2", "a", "")));

        Integer[] segments = {0, 1};
        FullSequentialSequencingPolicy policy = new FullSequentialSequencingPolicy();
        Sequencer first = policy.sequencer(List.of(), 0, segments);
        Sequencer second = policy.sequencer(List.of(), 1, segments);
        EventWithToken a = event("m1", "a", "");
        EventWithToken b = event("m2", "b", "");
        // Within one segment every event gets the same answer, and of the two segments exactly one
        // accepts a given event.
        assertEquals(first.test(a), first.test(b));
        assertTrue(first.test(a) ^ second.test(a));
    }

    @Test
    void metaDataPolicyKeysByTheListedValuesAndByMessageWhenMissing() {
        Sequencer sequencer = new MetaDataSequencingPolicy().sequencer(List.of("tenant"), 0, ONE_SEGMENT);
        // The same tenant value gives the same key; without a tenant entry, two messages get
        // different keys.
        assertEquals(sequencer.key(withMetaData("m1", "tenant", "t1")), sequencer.key(withMetaData("m2", "tenant", "t1")));
        assertNotEquals(sequencer.key(withMetaData("m1", "other", "t1")),
                        sequencer.key(withMetaData("m2", "other", "t1")));

        Sequencer none = new MetaDataSequencingPolicy().sequencer(List.of(), 0, ONE_SEGMENT);
        // With no keys listed, all events share one key whatever their metadata.
        assertEquals(none.key(withMetaData("m1", "tenant", "t1")), none.key(withMetaData("m2", "other", "t2")));

        Sequencer both = new MetaDataSequencingPolicy().sequencer(List.of("tenant", "region"), 0, ONE_SEGMENT);
        EventWithToken euT1 = withMetaData("m1", "tenant", "t1", "region", "eu");
        // The order in which metadata is added does not matter, but swapping the values between
        // the two keys changes the key.
        assertEquals(both.key(euT1), both.key(withMetaData("m2", "region", "eu", "tenant", "t1")));
        assertNotEquals(both.key(euT1), both.key(withMetaData("m3", "tenant", "eu", "region", "t1")));

        // A number value 5 and a double value 5 give different keys.
        EventWithToken five = EventWithToken.newBuilder().setEvent(Event.newBuilder().setMessageIdentifier("m5")
                .putMetaData("tenant", MetaDataValue.newBuilder().setNumberValue(5).build())).build();
        EventWithToken fiveDouble = EventWithToken.newBuilder().setEvent(Event.newBuilder().setMessageIdentifier("m6")
                .putMetaData("tenant", MetaDataValue.newBuilder().setDoubleValue(5).build())).build();
        assertNotEquals(sequencer.key(five), sequencer.key(fiveDouble));
    }

    @Test
    void propertyPolicyKeysByTheJsonOrXmlValueAndFallsBackWhenItCannotBeRead() {
        // The policy needs the provider to find its fallback and the provider needs the policy, so
        // the provider is read through a reference that is set after the policy is built.
        AtomicReference<SequencingPolicyProvider> provider = new AtomicReference<>();
        PropertySequencingPolicy policy = new PropertySequencingPolicy(provider::get);
        provider.set(new SequencingPolicyProvider(List.of(policy, new FullConcurrencySequencingPolicy())));

        // Parameters are the format, a pattern, a path and the fallback policy's name; equal ids
        // give equal keys, and an unreadable payload falls back to full concurrency, the message
        // id hash.
        Sequencer json = policy.sequencer(List.of("JSON", ".*", "$.id", "FullConcurrencyPolicy"), 0, ONE_SEGMENT);
        assertEquals(json.key(event("m1", "", "{\"id\":\"7\",\"n\":1}")), json.key(event("m2", "", "{\"id\":\"7\"}")));
        assertEquals("m3".hashCode(), json.key(event("m3", "", "not json")));
        // The helper sets no payload type, and with the pattern "Order.*" even valid JSON gets the
        // fallback's message id hash.
        Sequencer orders = policy.sequencer(List.of("JSON", "Order.*", "$.id", "FullConcurrencyPolicy"), 0, ONE_SEGMENT);
        assertEquals("m5".hashCode(), orders.key(event("m5", "", "{\"id\":\"7\"}")));

        Sequencer xml = policy.sequencer(List.of("XML", ".*", "/order/id", "FullConcurrencyPolicy"), 0, ONE_SEGMENT);
        assertEquals(xml.key(event("m1", "", "<order><id>7</id></order>")),
                     xml.key(event("m2", "", "<order><id>7</id><n>1</n></order>")));
        // XML without the id element, and XML whose id comes from a DOCTYPE entity, both get the
        // fallback key.
        assertEquals("m4".hashCode(), xml.key(event("m4", "", "<order/>")));
        assertEquals("m6".hashCode(),
                     xml.key(event("m6", "", "<!DOCTYPE order [<!ENTITY id \"7\">]><order><id>&id;</id></order>")));

        // An unknown format, an unknown fallback name, fewer than four parameters and an invalid
        // pattern each fail when the sequencer is built, each with its own exception type.
        assertThrows(IllegalArgumentException.class,
                     () -> policy.sequencer(List.of("CSV", ".*", "id", "FullConcurrencyPolicy"), 0, ONE_SEGMENT));
        assertThrows(MessagingPlatformException.class,
                     () -> policy.sequencer(List.of("JSON", ".*", "$.id", "NoSuchPolicy"), 0, ONE_SEGMENT));
        assertThrows(IllegalArgumentException.class,
                     () -> policy.sequencer(List.of("JSON", ".*", "$.id"), 0, ONE_SEGMENT));
        assertThrows(PatternSyntaxException.class,
                     () -> policy.sequencer(List.of("JSON", "(", "$.id", "FullConcurrencyPolicy"), 0, ONE_SEGMENT));
    }

    @Test
    void propertyPolicyHandsItsFallbackTheParametersAfterTheFourth() {
        AtomicReference<SequencingPolicyProvider> provider = new AtomicReference<>();
        PropertySequencingPolicy policy = new PropertySequencingPolicy(provider::get);
        // The provider knows the metadata policy by the name MetaDataSequencingPolicy.
        provider.set(new SequencingPolicyProvider(List.of(policy, new MetaDataSequencingPolicy())));

        // The fifth parameter, "tenant", goes to the fallback; these events have no payload data,
        // so their keys come from the fallback.
        Sequencer sequencer = policy.sequencer(List.of("JSON", ".*", "$.id", "MetaDataSequencingPolicy", "tenant"),
                                               0, ONE_SEGMENT);
        EventWithToken t1 = withMetaData("m1", "tenant", "t1");
        EventWithToken t1Again = withMetaData("m2", "tenant", "t1");
        // The key equals that of a metadata policy built with "tenant" alone.
        assertEquals(new MetaDataSequencingPolicy().sequencer(List.of("tenant"), 0, ONE_SEGMENT).key(t1),
                     sequencer.key(t1));
        assertEquals(sequencer.key(t1), sequencer.key(t1Again));
        assertNotEquals(sequencer.key(t1), sequencer.key(withMetaData("m3", "tenant", "t2")));
    }
}
