/*
 * Dispatches a command and returns a future that completes with that command's response.
 */
package io.obrelia.axonserver.integration;

import io.obrelia.axonserver.grpc.command.Command;
import io.obrelia.axonserver.grpc.command.CommandResponse;

import java.util.concurrent.CompletableFuture;

public interface CommandInvoker {

    CompletableFuture<CommandResponse> dispatchRequest(Command command);

}
