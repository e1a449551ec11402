/*
 * Carries one intercepted operation's context name and caller to its interceptors, and collects
 * the failure callbacks they register; these callbacks run when handleError is called.
 */
package io.obrelia.axonserver.interceptor;

import io.obrelia.axonserver.enterprise.event.ClientDetails;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * The context of one intercepted operation, handed to each interceptor of the operation: the context it runs in, the
 * caller (when known), and the handlers that the interceptors register for the case that the operation fails after
 * they ran.
 */
public class DefaultExecutionContext {

    private final String contextName;
    private final ClientDetails principal;
    /**
     * Copy-on-write, so handlers may be added from other threads, or while handleError iterates,
     * without a ConcurrentModificationException. An iteration sees the list as it was when the
     * iteration began.
     */
    private final List<Consumer<Throwable>> errorHandlers = new CopyOnWriteArrayList<>();

    public DefaultExecutionContext(String contextName, ClientDetails principal) {
        this.contextName = contextName;
        this.principal = principal;
    }

    public String contextName() {
        return contextName;
    }

    public ClientDetails principal() {
        return principal;
    }

    public void onError(Consumer<Throwable> errorHandler) {
        errorHandlers.add(errorHandler);
    }

    /**
     * Tells the interceptors that ran for the operation that it failed.
     *
     * @param cause the failure
     */
    public void handleError(Throwable cause) {
        // Handlers run in the order they were added. A handler that throws stops the rest, and
        // each call runs them all again.
        errorHandlers.forEach(handler -> handler.accept(cause));
    }
}
