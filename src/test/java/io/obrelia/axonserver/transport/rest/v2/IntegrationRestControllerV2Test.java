/*
 * Checks how the endpoint health test reacts when its calling thread is interrupted while waiting
 * for a heartbeat: the handler's invoker returns a future that never completes, the thread is
 * interrupted beforehand, and the controller must answer 500 with a null error entry in the body.
 */
package io.obrelia.axonserver.transport.rest.v2;

import io.obrelia.axonserver.api.IntegrationAPI;
import io.obrelia.axonserver.integration.EndpointFactory;
import io.obrelia.axonserver.topology.Topology;

import java.util.Map;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

class IntegrationRestControllerV2Test {

    @Test
    void aHealthTestInterruptedWhileWaitingAnswersWithAnErrorBody() {
        EndpointFactory.EndpointHandler handler = mock(EndpointFactory.EndpointHandler.class);
        // Each invocation gets a fresh CompletableFuture that nothing completes, so a wait on it
        // can end only by interruption or timeout.
        when(handler.heartbeatInvoker(any())).thenReturn(CompletableFuture::new);
        EndpointFactory endpointFactory = new EndpointFactory();
        endpointFactory.registerHandler("http", handler);
        IntegrationRestControllerV2 controller = new IntegrationRestControllerV2(null, null, endpointFactory, null, null,
                                                                                 null, null, mock(Topology.class));

        // Setting the flag first makes the blocking wait fail at once instead of hanging.
        Thread.currentThread().interrupt();
        ResponseEntity<Object> response;
        try {
            response = controller.testHealth(new IntegrationAPI.Endpoint("e", "http", "http://localhost", null, null,
                                                                         null, "/health", null, null, Map.of()),
                                             "default");
        } finally {
            // Clears the flag so it does not leak into later tests that run on this thread.
            Thread.interrupted();
        }
        assertEquals(HttpStatus.INTERNAL_SERVER_ERROR, response.getStatusCode());
        assertNull(((Map<?, ?>) response.getBody()).get("error"));
    }
}
