/*
 * Checks that LogReplicationService still sends the reply to a request when the peer completes its
 * request stream before that request has finished. The mocked RaftNode blocks in appendEntries
 * until the latch is released, so the request is still in progress when onCompleted arrives. The
 * peer must then see the reply, then completion, and no error.
 */
package io.obrelia.axonserver.cluster.grpc;

import io.grpc.stub.StreamObserver;
import io.obrelia.axonserver.cluster.RaftNode;
import io.obrelia.axonserver.grpc.cluster.AppendEntriesRequest;
import io.obrelia.axonserver.grpc.cluster.AppendEntriesResponse;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.function.Consumer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

class LogReplicationServiceTest {

    @Test
    void aPeerThatCompletesItsStreamStillGetsTheRepliesToItsQueuedRequests() throws Exception {
        CountDownLatch appending = new CountDownLatch(1);
        RaftNode node = mock(RaftNode.class);
        // Holds the append open until the test releases the latch, then answers with an empty
        // response.
        when(node.appendEntries(any())).thenAnswer(invocation -> {
            appending.await();
            return AppendEntriesResponse.getDefaultInstance();
        });
        LogReplicationService service = new LogReplicationService(new RaftGroupManager() {
            public RaftNode getOrCreateRaftNode(String groupId, String nodeId) {
                return node;
            }

            public Optional<RaftNode> raftNode(String groupId) {
                return Optional.of(node);
            }

            public void registerStopListener(Consumer<String> listener) {
            }
        });
        // A thread-safe list, because the replies arrive from a thread other than the test's.
        List<String> calls = new CopyOnWriteArrayList<>();
        StreamObserver<AppendEntriesRequest> requests = service.appendEntries(new StreamObserver<>() {
            public void onNext(AppendEntriesResponse response) {
                calls.add("reply");
            }

            public void onError(Throwable t) {
                calls.add("error");
            }

            public void onCompleted() {
                calls.add("completed");
            }
        });

        // onNext must return while the mocked append is still blocked, or the test would hang,
        // since the latch is only released after the stream is completed.
        requests.onNext(AppendEntriesRequest.newBuilder().setGroupId("default").build());
        requests.onCompleted();
        appending.countDown();

        long deadline = System.currentTimeMillis() + 10_000;
        // Waits for two calls, then requires exactly the reply followed by completion.
        while (calls.size() < 2) {
            assertTrue(System.currentTimeMillis() < deadline, "timed out, calls: " + calls);
            Thread.sleep(10);
        }
        assertEquals(List.of("reply", "completed"), calls);
    }
}
