/*
 * Offers HTTP GET endpoints over the DCB event store: one appends a single event built from
 * request parameters, one appends a batch of 1000 generated mock events to the "default" context,
 * and one asks for the sequence at a timestamp. Appends go through an EventStoreService
 * transaction, where append calls collect the events and commit returns a future Sequence.
 * getSequenceAt instead opens a gRPC channel for each call and blocks until the reply arrives or a
 * timeout passes.
 */
package io.obrelia.axonserver.rest;

import io.obrelia.axonserver.enterprise.event.EventStoreService;
import io.obrelia.axonserver.eventstore.api.Event;
import io.obrelia.axonserver.eventstore.api.LabelAction;
import io.obrelia.axonserver.eventstore.api.LabeledEvent;
import io.obrelia.axonserver.eventstore.api.Sequence;
import io.obrelia.axonserver.grpc.event.dcb.DcbEventStoreGrpc;
import io.obrelia.axonserver.grpc.event.dcb.GetSequenceAtRequest;
import io.obrelia.axonserver.grpc.event.dcb.GetSequenceAtResponse;
import io.grpc.ManagedChannel;
import io.grpc.ManagedChannelBuilder;
import io.grpc.stub.StreamObserver;

import java.time.Instant;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/v1/dcb")
public class DCBRestController {

    private final EventStoreService eventStoreService;

    public DCBRestController(EventStoreService eventStoreService) {
        this.eventStoreService = eventStoreService;
    }

    @GetMapping("/appendEvent")
    public CompletableFuture<Sequence> appendEvent(@RequestParam("context") String context,
                                @RequestParam("clientId") String client,
                                @RequestParam("eventId") String eventId,
                                @RequestParam("timestamp") long timestamp,
                                @RequestParam("version") String version,
                                @RequestParam("eventName") String eventName,
                                @RequestParam("eventPayload") String payload,
                                @RequestParam("metadata") Map<String, String> metadata,
                                @RequestParam("tagKey") String tagKey,
                                @RequestParam("tagValue") String tagValue
                                ) {
        // The client id is handed over as a supplier that returns the clientId parameter.
        EventStoreService.AppendTransaction appendTransaction = eventStoreService.startTransaction(context, () -> client);
        // The payload and tag are turned into bytes with the platform default charset, and the
        // event carries exactly one label built from tagKey and tagValue.
        appendTransaction.append(
                new LabeledEvent.SimpleLabeledEvent(
                        new Event.SimpleEvent(eventId, timestamp, eventName, version, payload.getBytes(), metadata),
                        List.of(
                                new LabelAction.SimpleLabelAction(tagKey.getBytes(), tagValue.getBytes())
                        )));
        // The commit future is returned as is, so Spring answers the request only when it
        // completes.
        return appendTransaction.commit();
    }

    @GetMapping("/getSequenceAt")
    public long getSequenceAt(@RequestParam(value = "timestamp", required = false) Long timestamp) throws InterruptedException {
        // If timestamp is null, use the current time as default
        long timestampValue = timestamp != null ? timestamp : Instant.now().toEpochMilli();

        // Each request builds a new plaintext channel to port 8124 on the host given by
        // AxonServersOverviewProvider.C; the finally block shuts it down on every exit path.
        ManagedChannel channel = ManagedChannelBuilder.forAddress(AxonServersOverviewProvider.C(""), 8124)
                .usePlaintext()
                .build();

        try {
            DcbEventStoreGrpc.DcbEventStoreStub stub = DcbEventStoreGrpc.newStub(channel);

            GetSequenceAtRequest request = GetSequenceAtRequest.newBuilder()
                    .setTimestamp(timestampValue)
                    .build();

            // The latch turns the async stub into a blocking call: onError and onCompleted each
            // release it, while onNext only records the sequence.
            CountDownLatch latch = new CountDownLatch(1);
            // If the call completes without any response, -1 is returned.
            final AtomicReference<Long> result = new AtomicReference<>(-1L);
            final AtomicReference<Throwable> error = new AtomicReference<>();

            stub.getSequenceAt(request, new StreamObserver<GetSequenceAtResponse>() {
                @Override
                public void onNext(GetSequenceAtResponse response) {
                    result.set(response.getSequence());
                }

                @Override
                public void onError(Throwable t) {
                    error.set(t);
                    latch.countDown();
                }

                @Override
                public void onCompleted() {
                    latch.countDown();
                }
            });

            // Waits at most 10 seconds; on timeout a RuntimeException is thrown and the pending
            // call is left to the channel shutdown.
            if (!latch.await(10, TimeUnit.SECONDS)) {
                throw new RuntimeException("");
            }

            // A gRPC error is rethrown wrapped, with the requested timestamp in the message.
            if (error.get() != null) {
                throw new RuntimeException("Error getting sequence at instant " + timestampValue, error.get());
            }

            return result.get();
        } finally {
            channel.shutdown();
        }
    }

    @GetMapping("/appendMockEvents")
    public CompletableFuture<Sequence> appendMockEvents() {
        String context = "default";
        String client = AxonServersOverviewProvider.C("");

        // All mock events go into this one transaction and are committed together once the loop
        // ends.
        EventStoreService.AppendTransaction appendTransaction = eventStoreService.startTransaction(context, () -> client);

        // Create a fixed number of mock events
        int numberOfEvents = 1000;
        // Each iteration appends to the same transaction, with random UUIDs for the event id and
        // inside the payload.
        for (int i = 0; i < numberOfEvents; i++) {
            String eventId = UUID.randomUUID().toString();
            // Timestamps come from the clock at each step, so events built in the same millisecond
            // share a timestamp.
            long timestamp = Instant.now().toEpochMilli();
            String version = "";
            String eventName = "MockEvent" + i;
            String payload = String.format(AxonServersOverviewProvider.C(""), i, UUID.randomUUID());

            Map<String, String> metadata = new HashMap<>();
            metadata.put("", AxonServersOverviewProvider.C(""));
            metadata.put("", String.valueOf(i));
            metadata.put("timestamp", Instant.now().toString());

            // Add a single tag to each event
            String tagKey = "mock_tag_" + (i % 10);
            // tagKey cycles through ten keys while tagValue stays unique: event 23 gets mock_tag_3
            // with value_23, so each key labels 100 of the 1000 events.
            String tagValue = "value_" + i;

            System.out.println("Appending event: " + eventName + " with ID: " + eventId);
            appendTransaction.append(
                    new LabeledEvent.SimpleLabeledEvent(
                            new Event.SimpleEvent(eventId, timestamp, eventName, version, payload.getBytes(), metadata),
                            List.of(
                                    new LabelAction.SimpleLabelAction(tagKey.getBytes(), tagValue.getBytes())
                            )));
        }

        return appendTransaction.commit();
    }
}
