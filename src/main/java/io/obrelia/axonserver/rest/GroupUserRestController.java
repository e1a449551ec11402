/*
 * Serves an internal GET endpoint, hidden from the API docs, that returns all users from the
 * injected Users as JSON text. The caller is audited first. The list is then serialized here by a
 * private ObjectMapper, and the resulting string is the response body.
 */
package io.obrelia.axonserver.rest;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.obrelia.axonserver.configuration.runtime.Users;
import io.obrelia.axonserver.logging.AuditLog;

import java.security.Principal;
import java.util.List;

import org.slf4j.Logger;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/internal")
public class GroupUserRestController {

    /**
     * A fresh, default-configured mapper owned by this controller, so its settings do not follow
     * any mapper configured elsewhere in the application.
     */
    private final ObjectMapper objectMapper = new ObjectMapper();

    private static final Logger logger = AuditLog.getLogger();
    private final Users users;

    public GroupUserRestController(Users users) {
        this.users = users;
    }

    @GetMapping("raft/users")
    @io.swagger.v3.oas.annotations.Operation(hidden = true)
    public ResponseEntity<String> listUsers(Principal principal) throws JsonProcessingException {
        logger.info("", AuditLog.username(principal));
        List<?> allUsers = users.findAll();
        // If serialization fails, JsonProcessingException propagates out of the method instead of
        // a body being returned.
        return ResponseEntity.ok(objectMapper.writeValueAsString(allUsers));
    }
}
