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

import org.junit.jupiter.api.Test;

/**
 * The rule of each sequencing policy, and the segments that its keys fall in.
 */
class SequencingPoliciesTest {

    private static final Integer[] ONE_SEGMENT = {0};

    private static EventWithToken event(String messageId, String aggregateId, String payload) {
        return EventWithToken.newBuilder().setEvent(Event.newBuilder()
                                                         .setMessageIdentifier(messageId)
                                                         .setAggregateIdentifier(aggregateId)
                                                         .setPayload(SerializedObject.newBuilder().setData(
                                                                 ByteString.copyFromUtf8(payload))))
                             .build();
    }

    private static EventWithToken withMetaData(String messageId, String key, String value) {
        return EventWithToken.newBuilder().setEvent(Event.newBuilder().setMessageIdentifier(messageId)
                                                         .putMetaData(key, MetaDataValue.newBuilder()
                                                                                        .setTextValue(value).build()))
                             .build();
    }

    @Test
    void segmentsSplitByMaskAndEachKeyFallsInOneSegment() {
        Integer[] segments = {0, 1, 2};
        assertEquals(new Segment(0, 3), Segment.computeSegment(0, segments));
        assertEquals(new Segment(1, 1), Segment.computeSegment(1, segments));
        assertEquals(new Segment(2, 3), Segment.computeSegment(2, segments));
        assertEquals(new Segment(0, 0), Segment.computeSegment(0, ONE_SEGMENT));
        for (int key : new int[]{-7, 0, 5, 6, 1234567}) {
            long matching = java.util.Arrays.stream(segments)
                                            .filter(s -> Segment.computeSegment(s, segments).matches(key)).count();
            assertEquals(1, matching, "key " + key);
        }
    }

    @Test
    void aggregatePolicyKeysByAggregateAndByMessageWhenThereIsNone() {
        Sequencer sequencer = new AggregateSequencingPolicy().sequencer(List.of(), 0, ONE_SEGMENT);
        assertEquals(sequencer.key(event("m1", "order-1", "")), sequencer.key(event("m2", "order-1", "")));
        assertEquals("m3".hashCode(), sequencer.key(event("m3", " ", "")));
    }

    @Test
    void fullConcurrencyKeysByMessageAndFullSequentialPutsAllInOneSegment() {
        Sequencer concurrent = new FullConcurrencySequencingPolicy().sequencer(List.of(), 0, ONE_SEGMENT);
        assertNotEquals(concurrent.key(event("m1", "a", "")), concurrent.key(event("m2", "a", "")));

        Integer[] segments = {0, 1};
        FullSequentialSequencingPolicy policy = new FullSequentialSequencingPolicy();
        Sequencer first = policy.sequencer(List.of(), 0, segments);
        Sequencer second = policy.sequencer(List.of(), 1, segments);
        EventWithToken a = event("m1", "a", "");
        EventWithToken b = event("m2", "b", "");
        assertEquals(first.test(a), first.test(b));
        assertTrue(first.test(a) ^ second.test(a));
    }

    @Test
    void metaDataPolicyKeysByTheListedValuesAndByMessageWhenMissing() {
        Sequencer sequencer = new MetaDataSequencingPolicy().sequencer(List.of("tenant"), 0, ONE_SEGMENT);
        assertEquals(sequencer.key(withMetaData("m1", "tenant", "t1")), sequencer.key(withMetaData("m2", "tenant", "t1")));
        assertNotEquals(sequencer.key(withMetaData("m1", "other", "t1")),
                        sequencer.key(withMetaData("m2", "other", "t1")));
    }

    @Test
    void propertyPolicyKeysByTheJsonOrXmlValueAndFallsBackWhenItCannotBeRead() {
        AtomicReference<SequencingPolicyProvider> provider = new AtomicReference<>();
        PropertySequencingPolicy policy = new PropertySequencingPolicy(provider::get);
        provider.set(new SequencingPolicyProvider(List.of(policy, new FullConcurrencySequencingPolicy())));

        Sequencer json = policy.sequencer(List.of("JSON", ".*", "$.id", "FullConcurrencyPolicy"), 0, ONE_SEGMENT);
        assertEquals(json.key(event("m1", "", "{\"id\":\"7\",\"n\":1}")), json.key(event("m2", "", "{\"id\":\"7\"}")));
        assertEquals("m3".hashCode(), json.key(event("m3", "", "not json")));

        Sequencer xml = policy.sequencer(List.of("XML", ".*", "/order/id", "FullConcurrencyPolicy"), 0, ONE_SEGMENT);
        assertEquals(xml.key(event("m1", "", "<order><id>7</id></order>")),
                     xml.key(event("m2", "", "<order><id>7</id><n>1</n></order>")));
        assertEquals("m4".hashCode(), xml.key(event("m4", "", "<order/>")));

        assertThrows(IllegalArgumentException.class,
                     () -> policy.sequencer(List.of("CSV", ".*", "id", "FullConcurrencyPolicy"), 0, ONE_SEGMENT));
        assertThrows(MessagingPlatformException.class,
                     () -> policy.sequencer(List.of("JSON", ".*", "$.id", "NoSuchPolicy"), 0, ONE_SEGMENT));
    }
}
