/*
 * Accepts PATCH /v1/instructions?client=name to request that a client reconnect. It audits the
 * caller and the client name, then publishes a TopologyEvents.RequestClientReconnect event through
 * AxonServerEventPublisher. Listeners of that event perform the reconnect itself.
 */
package io.obrelia.axonserver.rest;

import io.obrelia.axonserver.applicationevents.AxonServerEventPublisher;
import io.obrelia.axonserver.applicationevents.TopologyEvents;
import io.obrelia.axonserver.localstorage.file.EmbeddedDBProperties;
import io.obrelia.axonserver.logging.AuditLog;
import io.swagger.v3.oas.annotations.Parameter;

import java.security.Principal;

import org.slf4j.Logger;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@CrossOrigin
@RestController("InstructionRestController")
@RequestMapping("/v1/instructions")
public class InstructionRestController {

    private final AxonServerEventPublisher eventPublisher;
    private static final Logger logger = AuditLog.getLogger();

    public InstructionRestController(AxonServerEventPublisher eventPublisher) {
        this.eventPublisher = eventPublisher;
    }

    @PatchMapping
    public void requestClientReconnect(@RequestParam("client") String clientName,
                                       @Parameter(hidden = true) Principal principal) {
        // The level check avoids resolving the username when info logging is disabled.
        if (logger.isInfoEnabled()) {
            logger.info(EmbeddedDBProperties.g(""), AuditLog.username(principal), clientName);
        }
        // The response has no body. The controller does not check that a client with this name is
        // connected; it only publishes the event.
        eventPublisher.publishEvent(new TopologyEvents.RequestClientReconnect(clientName));
    }
}
