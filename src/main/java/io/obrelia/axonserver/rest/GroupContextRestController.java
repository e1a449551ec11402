/*
 * Serves an internal GET endpoint, hidden from the API docs, that returns every context known to
 * the injected Contexts as a list of ContextJSON objects. listContexts first writes an audit entry
 * with the caller's username. It then maps each Context through toContextJson and wraps the list
 * in a 200 response.
 */
package io.obrelia.axonserver.rest;

import io.obrelia.axonserver.configuration.runtime.Context;
import io.obrelia.axonserver.configuration.runtime.Contexts;
import io.obrelia.axonserver.logging.AuditLog;
import io.obrelia.axonserver.taskscheduler.TaskPublisher;

import java.security.Principal;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/internal")
public class GroupContextRestController {
    private static final Logger logger = AuditLog.getLogger();

    private final Contexts contexts;

    public GroupContextRestController(Contexts contexts) {
        this.contexts = contexts;
    }

    /**
     * Copies only the name, replication group, metadata map and purge count into a new
     * ContextJSON, so any other Context state stays out of the response.
     */
    private ContextJSON toContextJson(Context context) {
        ContextJSON json = new ContextJSON();
        json.setContext(context.getName());
        json.setReplicationGroup(context.getReplicationGroupName());
        json.setMetaData(context.getMetaDataMap());
        json.setPurgeCount(context.getPurgeCount());
        return json;
    }

    @GetMapping("raft/contexts")
    @io.swagger.v3.oas.annotations.Operation(hidden = true)
    public ResponseEntity<List<ContextJSON>> listContexts(Principal principal) {
        logger.info(TaskPublisher.g(""), AuditLog.username(principal));
        // An empty result from findAll yields an empty JSON array with status 200, not an error.
        return ResponseEntity.ok(contexts.findAll().stream()
                                         .map(this::toContextJson)
                                         .collect(Collectors.toList()));
    }
}
