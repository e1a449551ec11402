/*
 * Drives ReserveHandler directly: each append builds a fresh one-event transaction carrying a
 * single tag, passes it to onEvent, and then reads back either the sequence it was given or its
 * rejection. All appends share one head and one in-memory uncommitted repository, so each later
 * append is checked against what earlier ones reserved, and the order of the three appends in the
 * test matters. The committed-event reader fails the test if it is ever called, so every conflict
 * must be found among uncommitted reservations.
 */
package io.obrelia.axonserver.eventstore.disruptor.consistency;

import io.obrelia.axonserver.eventstore.api.ConsistencyCondition;
import io.obrelia.axonserver.eventstore.api.ConsistencyConditionException;
import io.obrelia.axonserver.eventstore.api.Criterion;
import io.obrelia.axonserver.eventstore.api.Event;
import io.obrelia.axonserver.eventstore.api.Label;
import io.obrelia.axonserver.eventstore.api.LabelAction;
import io.obrelia.axonserver.eventstore.api.RegularSequence;
import io.obrelia.axonserver.eventstore.api.Sequence;
import io.obrelia.axonserver.eventstore.disruptor.ContextName;
import io.obrelia.axonserver.eventstore.disruptor.consistency.head.AtomicHead;
import io.obrelia.axonserver.eventstore.disruptor.transaction.EventStoreTransaction;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The consistency rule: an append whose condition matches an event reserved from its marker on is refused, and one
 * whose condition matches none gets the next sequence numbers.
 */
class ReserveHandlerTest {

    private final ContextName context = new ContextName("default");
    private final ReserveHandler reserveHandler = new ReserveHandler(new AtomicHead(RegularSequence.seq(0)),
                                                                     labels -> Optional.empty(),
                                                                     (from, to, criteria, subscriber) -> {
                                                                         // Any read of committed events throws here; since
                                                                         // nothing is committed, a refusal can only come from
                                                                         // events reserved earlier in this test.
                                                                         throw new AssertionError("nothing committed");
                                                                     },
                                                                     new NavigableMapUncommittedRepository());

    @Test
    void conflictingAppendIsRefused() throws Exception {
        // A null condition cannot conflict, so this append takes the head's first number, 0, for a
        // course=math event.
        EventStoreTransaction first = append(tag("course", "math"), null);
        assertEquals(RegularSequence.seq(0), first.sequence());

        AtomicReference<Throwable> refused = new AtomicReference<>();
        // Marker 0 with a course=math criterion covers the event reserved at 0, so this append is
        // refused and the rejection callback stores the cause in refused.
        EventStoreTransaction conflicting = append(tag("course", "math"),
                                                   condition(RegularSequence.seq(0), tag("course", "math")),
                                                   refused);
        assertTrue(conflicting.isRejected());
        assertInstanceOf(ConsistencyConditionException.class, refused.get());

        // course=art matches no reservation, so this append is accepted and gets 1, which shows
        // the refused append used up no sequence number.
        EventStoreTransaction other = append(tag("course", "art"),
                                             condition(RegularSequence.seq(0), tag("course", "art")));
        assertFalse(other.isRejected());
        assertEquals(RegularSequence.seq(1), other.sequence());
    }

    private EventStoreTransaction append(LabelAction label, ConsistencyCondition condition) throws Exception {
        // A throwaway holder, for appends whose refusal the test does not inspect.
        return append(label, condition, new AtomicReference<>());
    }

    private EventStoreTransaction append(LabelAction label, ConsistencyCondition condition,
                                         AtomicReference<Throwable> refused) throws Exception {
        EventStoreTransaction tx = new EventStoreTransaction();
        Event event = new Event.SimpleEvent("id", 0L, "CourseCreated", "1", new byte[0], Map.of());
        // One list of labels per event; the last callback receives the rejection cause, which is
        // how refused gets filled.
        tx.resetForEvents(context, List.of(event), List.of(List.of(label)), condition, s -> {
        }, s -> {
        }, refused::set);
        // The 0 passed here is not the sequence the event receives; that comes from the shared
        // head, as the later append getting 1 shows.
        reserveHandler.onEvent(tx, 0, true);
        return tx;
    }

    private static LabelAction tag(String key, String value) {
        return new LabelAction.SimpleLabelAction(key.getBytes(), value.getBytes());
    }

    private static ConsistencyCondition condition(Sequence marker, Label label) {
        return new ConsistencyCondition() {
            @Override
            public Set<Criterion> criteria() {
                return Set.of(Criterion.of(label));
            }

            @Override
            public Sequence consistencyMarker() {
                return marker;
            }
        };
    }
}
