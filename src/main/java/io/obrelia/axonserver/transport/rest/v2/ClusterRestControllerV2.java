/*
 * Handles POST v2/cluster/init by asking ContextAdminService to initialise the cluster with
 * exactly one initial context and a dcb flag. Completion is reported as a success RestResponse and
 * any error as a failed one, both through ResponseEntityFactory.
 */
package io.obrelia.axonserver.transport.rest.v2;

import io.obrelia.axonserver.transport.rest.PrincipalAuthentication;
import io.obrelia.axonserver.admin.context.api.ContextAdminService;
import io.obrelia.axonserver.enterprise.replication.ContextConfigurationMapping;
import io.obrelia.axonserver.rest.RestResponse;
import io.obrelia.axonserver.transport.rest.ResponseEntityFactory;
import io.obrelia.axonserver.util.StringUtils;
import io.swagger.v3.oas.annotations.Parameter;

import java.security.Principal;
import java.util.ArrayList;
import java.util.List;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import reactor.core.publisher.Mono;

@RestController
@RequestMapping("v2/cluster")
@CrossOrigin
public class ClusterRestControllerV2 {

    private final ContextAdminService contextAdminService;

    public ClusterRestControllerV2(ContextAdminService contextAdminService) {
        this.contextAdminService = contextAdminService;
    }

    @PostMapping(path = "init")
    public Mono<ResponseEntity<RestResponse>> initCluster(
            @RequestParam(name = "initialContext", required = false) String context,
            @RequestParam(name = "dcb", required = false, defaultValue = "false") boolean dcb,
            @Parameter(hidden = true) Principal principal) {
        // Deferring moves list building and the service call to subscription time. An exception
        // thrown inside the supplier becomes an error signal, so onErrorResume turns it into a
        // failed response instead of letting it escape the handler.
        return Mono.defer(() -> {
            List<String> contexts = new ArrayList<>();
            // When StringUtils.isEmpty reports the parameter empty, the context named default is
            // used. Otherwise the given name is used as is.
            if (StringUtils.isEmpty(context)) {
                contexts.add("default");
            } else {
                contexts.add(context);
            }

            // Whatever the service emits is dropped by thenReturn. The success response object is
            // built when the handler runs, but it is sent only if initialisation completes without
            // error.
            return contextAdminService.initCluster(contexts, dcb, new PrincipalAuthentication(principal));
        }).thenReturn(ResponseEntityFactory.asSuccessResponse(ContextConfigurationMapping.decodeText("")))
          .onErrorResume(ResponseEntityFactory::asFailedResponse);
    }
}
