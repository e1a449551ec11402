/*
 * Buffers requests in a priority queue and passes them to an asynchronous handler, with at most
 * one request in flight per routing key and at most 100 keys in flight overall. enqueue registers
 * a caller future under the entry id, queues the entry and schedules drain on the executor; a flag
 * keeps drain to one thread at a time. When a handler future finishes, its routing key is
 * released, the caller's future is completed or failed, and dispatchNext checks whether the queue
 * head can now go. close stops dispatch and cancels entries still waiting.
 */
package io.obrelia.axonserver.integration;

import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.rest.json.CommandResponseJson;

import java.util.Collection;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Function;

public class RequestQueue<T, R> {

    /**
     * Keyed by entry id and removed on completion, so a second completion for the same id does
     * nothing; a repeated id overwrites the earlier future.
     */
    private final Map<String, CompletableFuture<R>> responseFutures = new ConcurrentHashMap<>();
    private final int capacity;
    private final ExecutorService executor;
    private final Function<T, CompletableFuture<R>> handler;
    private final BlockingQueue<QueueEntry<T>> pendingQueue = new PriorityBlockingQueue<>();
    private final AtomicBoolean draining = new AtomicBoolean();
    /**
     * Routing keys whose entry has been handed to the handler and not yet finished.
     */
    private final Set<String> routingKeysInFlight = new ConcurrentSkipListSet<>();
    private static final int DEFAULT_LIMIT = 100;
    private final AtomicBoolean running = new AtomicBoolean(true);

    public RequestQueue(int capacity, ExecutorService executor, Function<T, CompletableFuture<R>> handler) {
        this.capacity = capacity;
        this.executor = executor;
        this.handler = handler;
    }

    public void close() {
        running.set(false);
        Collection<QueueEntry<T>> items = new LinkedList<>();
        pendingQueue.drainTo(items);
        items.forEach(QueueEntry::cancel);
    }

    public CompletableFuture<R> enqueue(QueueEntry<T> entry) {
        // Only entries still waiting count toward capacity; entries already handed to the handler
        // do not.
        if(pendingQueue.size() < capacity) {
            CompletableFuture<R> future = new CompletableFuture<>();
            responseFutures.put(entry.id(), future);
            pendingQueue.add(entry);
            // The handler is not called on the caller's thread; drain runs on the executor.
            executor.submit(this::drain);
            return future;
        } else {
            // When full, nothing is queued and no future is registered.
            return CompletableFuture.failedFuture(new MessagingPlatformException(ErrorCode.TOO_MANY_REQUESTS, CommandResponseJson.decode("")));
        }
    }

    private void dispatchNext() {
        QueueEntry<T> nextElement;
        // Drains only if the head's key is free and fewer than 100 keys are busy, which is the
        // same test drain applies to the head.
        if((nextElement = pendingQueue.peek()) != null && !routingKeysInFlight.contains(nextElement.routingKey())
                && routingKeysInFlight.size() < DEFAULT_LIMIT) {
            drain();
        }
    }

    private void completeRequest(QueueEntry<T> queueEntry, R message) {
        CompletableFuture<R> future;
        if ((future = responseFutures.remove(queueEntry.id())) != null) {
            future.complete(message);
        }
        dispatchNext();
    }

    private void failRequest(QueueEntry<T> queueEntry, Throwable error) {
        CompletableFuture<R> future;
        if ((future = responseFutures.remove(queueEntry.id())) != null) {
            future.completeExceptionally(error);
        }
        dispatchNext();
    }

    private void onHandlerComplete(QueueEntry entry, Object result, Throwable error) {
        // The key is released before completion so dispatchNext sees it free.
        routingKeysInFlight.remove(entry.routingKey());
        if (error != null) {
            failRequest(entry, error);
        } else {
            completeRequest(entry, (R)result);
        }
    }

    // Hands queued entries to the handler, at most one in flight per routing key
    private void drain() {
        // After close, nothing more is handed to the handler.
        if(!running.get()) return;
        // If another thread is draining, this call returns at once; that thread's finally block
        // rechecks the queue.
        if(draining.compareAndSet(false, true)) {
            try {
                QueueEntry<T> item = pendingQueue.peek();
                while (item != null && routingKeysInFlight.size() < DEFAULT_LIMIT) {
                    // A busy head key stops the loop, so entries behind it wait even when their
                    // own keys are free.
                    if (!routingKeysInFlight.add(item.routingKey())) break;
                    // remove can return false if close emptied the queue in the meantime.
                    if (pendingQueue.remove(item)) {
                        QueueEntry<T> finalItem = item;
                        handler.apply(item.value())
                                .whenComplete((r, t) -> onHandlerComplete(finalItem, r, t));
                    }

                    item = pendingQueue.peek();
                }
            }
            finally {
                draining.set(false);
                // Rechecking after the flag is cleared picks up entries added while another thread
                // held it.
                dispatchNext();
            }
        }
    }
}
