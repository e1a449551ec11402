/*
 * Tests RequestQueue with a handler that records each request and returns a future the test
 * completes itself, so the test decides when a request is in flight and when it is answered. The
 * cases cover one request at a time per routing key, and answers and failures passed back to
 * callers. They also cover a full queue refusing with TOO_MANY_REQUESTS, and a new routing key
 * waiting while the keys in flight are at their limit.
 */
package io.obrelia.axonserver.integration;

import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class RequestQueueTest {

    /**
     * Runs the queue's drains in the first three tests; it is shut down after each test.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * The requests, in the order the queue handed them over.
     */
    private final BlockingQueue<String> handled = new LinkedBlockingQueue<>();
    /**
     * The pending answer of each request, keyed by request, for the test to complete or fail.
     */
    private final Map<String, CompletableFuture<String>> answers = new ConcurrentHashMap<>();

    /**
     * Never completes the answer itself, so the request stays in flight until the test does.
     */
    private CompletableFuture<String> handle(String request) {
        CompletableFuture<String> answer = new CompletableFuture<>();
        answers.put(request, answer);
        handled.add(request);
        return answer;
    }

    /**
     * The value serves as both the id and the ordering key; onId runs on every id() call, giving
     * the test a hook at the moment the queue reads an entry's id.
     */
    private record Entry(String value, String routingKey, Runnable onId) implements QueueEntry<String> {
        Entry(String value, String routingKey) {
            this(value, routingKey, () -> {});
        }

        public String id() {
            onId.run();
            return value;
        }

        public void cancel() {
        }

        /**
         * Orders entries by value alone; the routing key plays no part.
         */
        public int compareTo(QueueEntry<String> o) {
            return value.compareTo(o.value());
        }
    }

    @AfterEach
    void stop() {
        executor.shutdownNow();
    }

    @Test
    void requestsWithTheSameRoutingKeyAreHandledOneAtATimeAndAnswersComeBack() throws Exception {
        // Capacity 10 on the single-thread executor; both requests share key "k".
        RequestQueue<String, String> queue = new RequestQueue<>(10, executor, this::handle);

        CompletableFuture<String> a = queue.enqueue(new Entry("a", "k"));
        assertEquals("a", handled.poll(5, TimeUnit.SECONDS));
        CompletableFuture<String> b = queue.enqueue(new Entry("b", "k"));
        // b is not handed on within 200 ms while a's answer is still open.
        assertNull(handled.poll(200, TimeUnit.MILLISECONDS), "b waits while a, with the same key, is in flight");

        // Answering a hands "A" to a's caller and frees the key, after which b goes to the
        // handler.
        answers.get("a").complete("A");
        assertEquals("A", a.get(5, TimeUnit.SECONDS));
        assertEquals("b", handled.poll(5, TimeUnit.SECONDS));

        // A failed answer reaches b's caller as the cause of an ExecutionException.
        answers.get("b").completeExceptionally(new IllegalStateException("handler down"));
        assertInstanceOf(IllegalStateException.class,
                         assertThrows(ExecutionException.class, () -> b.get(5, TimeUnit.SECONDS)).getCause());
    }

    @Test
    void anEntryThatAnotherDrainHandlesAtOnceStillAnswersItsCaller() throws Exception {
        // "b" gets an answer at once; any other request waits on the test.
        RequestQueue<String, String> queue = new RequestQueue<>(10, executor, request -> request.equals("b")
                ? CompletableFuture.completedFuture("B") : handle(request));
        queue.enqueue(new Entry("a", "k"));
        assertEquals("a", handled.poll(5, TimeUnit.SECONDS));

        // b's id() completes a's answer, so a finishes while the queue is working with b, and a
        // drain started by a's completion can handle b right away; b's caller must still get "B".
        CompletableFuture<String> b = queue.enqueue(new Entry("b", "k", () -> answers.get("a").complete("A")));

        assertEquals("B", b.get(5, TimeUnit.SECONDS));
    }

    @Test
    void aFullQueueRefusesWithTooManyRequests() throws Exception {
        // Capacity 1: a is in flight and b waits, so c finds the queue full.
        RequestQueue<String, String> queue = new RequestQueue<>(1, executor, this::handle);

        queue.enqueue(new Entry("a", "k"));
        assertEquals("a", handled.poll(5, TimeUnit.SECONDS));
        queue.enqueue(new Entry("b", "k"));
        CompletableFuture<String> refused = queue.enqueue(new Entry("c", "k"));

        // The refusal comes as a failed future, not as a thrown exception.
        ExecutionException error = assertThrows(ExecutionException.class, () -> refused.get(5, TimeUnit.SECONDS));
        assertEquals(ErrorCode.TOO_MANY_REQUESTS,
                     assertInstanceOf(MessagingPlatformException.class, error.getCause()).getErrorCode());
    }

    @Test
    void aNewRoutingKeyWaitsWhileTheLimitOfKeysIsInFlight() throws Exception {
        List<Throwable> errors = new CopyOnWriteArrayList<>();
        // One worker thread; after each drain its future is read, so that an exception the drain
        // threw is recorded as the cause rather than lost.
        ExecutorService drains = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<>()) {
            @Override
            protected void afterExecute(Runnable drain, Throwable error) {
                try {
                    ((Future<?>) drain).get();
                } catch (Exception e) {
                    errors.add(e.getCause());
                }
            }
        };
        // Capacity 200 leaves room for all 101 entries, so any holding back of b comes from the
        // limit on keys in flight, not from capacity.
        RequestQueue<String, String> queue = new RequestQueue<>(200, drains, this::handle);
        for (int i = 0; i < 100; i++) {
            // 100 entries with keys k0 to k99, none of them answered yet.
            queue.enqueue(new Entry("a" + i, "k" + i));
        }
        queue.enqueue(new Entry("b", "other"));
        // Shutting down and waiting lets every queued drain finish before the checks.
        drains.shutdown();
        drains.awaitTermination(5, TimeUnit.SECONDS);

        // No drain failed, and exactly the 100 keyed entries were handed on, b not among them.
        assertEquals(List.of(), errors);
        assertEquals(100, handled.size());
        // Answering a0 frees one key; b is checked straight away, without waiting.
        answers.get("a0").complete("A");
        assertTrue(handled.contains("b"), "b goes once a key is free");
    }
}
