/*
 * Tracks one dispatched query until every handler it went to has completed, or until it is ended
 * with an error. The dispatcher records each handler's cancellable with dispatched, forwards
 * responses through it and calls complete once per handler. An atomic flag guards completion, so
 * the onCompleted callback fires once and later responses are dropped.
 */
package io.obrelia.axonserver.message.query;

import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.grpc.ErrorMessage;
import io.obrelia.axonserver.grpc.SerializedQuery;
import io.obrelia.axonserver.grpc.query.QueryResponse;
import io.obrelia.axonserver.message.Cancellable;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

/**
 * A query on its way: the handlers it was sent to, which of them have not completed yet, and where their responses
 * go.
 */
public class ActiveQuery {

    private final SerializedQuery query;
    private final String sourceClientId;
    private final Consumer<QueryResponse> responseConsumer;
    private final Consumer<String> onCompleted;
    private final long deadline;
    /**
     * Keyed by client stream id, so two handlers on one stream count once; it empties as handlers
     * complete.
     */
    private final Map<String, QueryHandler> waitingFor = new ConcurrentHashMap<>();
    private final Map<String, Cancellable> cancellables = new ConcurrentHashMap<>();
    private final AtomicBoolean completed = new AtomicBoolean();

    public ActiveQuery(SerializedQuery query, String sourceClientId, Set<QueryHandler> handlers, long timeout,
                       Consumer<QueryResponse> responseConsumer, Consumer<String> onCompleted) {
        this.query = query;
        this.sourceClientId = sourceClientId;
        this.responseConsumer = responseConsumer;
        this.onCompleted = onCompleted;
        long now = System.currentTimeMillis();
        // Guards the addition against overflow. With the dispatcher's default timeout of
        // Long.MAX_VALUE, now plus timeout would wrap negative, so the deadline becomes
        // Long.MAX_VALUE and timedOut never returns true.
        this.deadline = timeout > Long.MAX_VALUE - now ? Long.MAX_VALUE : now + timeout;
        handlers.forEach(h -> waitingFor.put(h.getClientStreamId(), h));
    }

    public String getKey() {
        return query.getMessageIdentifier();
    }

    public String getContext() {
        return query.context();
    }

    public QueryDefinition getQuery() {
        return new QueryDefinition(query.context(), query.query().getQuery());
    }

    public String getSourceClientId() {
        return sourceClientId;
    }

    /**
     * @return the client streams of the handlers that have not completed the query yet
     */
    public Set<String> waitingFor() {
        // A copy, so callers can iterate over it while handlers complete concurrently.
        return Set.copyOf(waitingFor.keySet());
    }

    boolean timedOut(long now) {
        return now > deadline;
    }

    void dispatched(QueryHandler handler, Cancellable cancellable) {
        cancellables.put(handler.getClientStreamId(), cancellable);
    }

    /**
     * Hands a handler's response on, unless the query has completed.
     */
    public void forward(QueryResponse response) {
        if (!completed.get()) {
            responseConsumer.accept(response);
        }
    }

    /**
     * Marks the handler on the client stream as done.
     *
     * @return true when it was the last handler the query waited for
     */
    public boolean complete(String clientStreamId) {
        waitingFor.remove(clientStreamId);
        cancellables.remove(clientStreamId);
        // While other handlers remain, nothing completes. For the last one it returns true only if
        // this call flipped the flag, so a second complete, or one after cancelWithError, returns
        // false.
        return waitingFor.isEmpty() && completeQuery();
    }

    /**
     * Cancels the query at the handler on the client stream.
     */
    public boolean cancel(String clientStreamId) {
        Cancellable cancellable = cancellables.remove(clientStreamId);
        // Removing first means a second cancel for the same stream returns false without calling
        // the handler again.
        return cancellable != null && cancellable.cancel();
    }

    /**
     * Ends the query with an error response to its sender, and cancels it at the handlers that did not complete.
     */
    public void cancelWithError(ErrorCode errorCode, String message) {
        // Sent before the query is marked completed, because forward drops everything once the
        // flag is set. If the query had already completed, this response is dropped too. A null
        // message is sent as the text null.
        forward(QueryResponse.newBuilder()
                             .setMessageIdentifier(UUID.randomUUID().toString())
                             .setRequestIdentifier(getKey())
                             .setErrorCode(errorCode.getCode())
                             .setErrorMessage(ErrorMessage.newBuilder()
                                                          .setMessage(String.valueOf(message))
                                                          .setLocation("AxonServer"))
                             .build());
        // Cancels every handler still waited on, then clears the set so later complete calls find
        // nothing left.
        waitingFor.keySet().forEach(this::cancel);
        waitingFor.clear();
        completeQuery();
    }

    private boolean completeQuery() {
        // The compare-and-set lets only the first caller, from complete or cancelWithError, run
        // onCompleted.
        if (completed.compareAndSet(false, true)) {
            onCompleted.accept(getKey());
            return true;
        }
        return false;
    }
}
