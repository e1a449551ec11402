/*
 * Sends a heartbeat to an endpoint; test by default just performs one invoke.
 */
package io.obrelia.axonserver.integration;

import java.util.concurrent.CompletableFuture;

public interface EndpointHeartbeatInvoker {

    CompletableFuture<Void> invoke();

    default CompletableFuture<Void> test() {
        return invoke();
    }

}
