/*
 * Authorizes each REST request in two steps. A request with no servlet user principal is denied
 * outright. Any other request goes to the access controller with a "METHOD:URI" identifier, a
 * context taken from the request or a REST default, and the current authentication. Each denial is
 * logged at debug level with the request identifier.
 */
package io.obrelia.axonserver.rest;

import io.obrelia.axonserver.AxonServerAccessController;
import io.obrelia.axonserver.taskscheduler.TaskPublisher;
import io.obrelia.axonserver.taskscheduler.TransientException;

import jakarta.servlet.http.HttpServletRequest;

import java.util.function.Supplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.authorization.AuthorizationDecision;
import org.springframework.security.authorization.AuthorizationManager;
import org.springframework.security.core.Authentication;
import org.springframework.security.web.access.intercept.RequestAuthorizationContext;

/**
 * Decides access for calls to REST endpoints.
 *
 */
public class RestRequestAccessDecisionVoter implements AuthorizationManager<RequestAuthorizationContext> {

    private static final Logger logger = LoggerFactory.getLogger(RestRequestAccessDecisionVoter.class);

    private final AxonServerAccessController accessController;

    public RestRequestAccessDecisionVoter(AxonServerAccessController accessController) {
        this.accessController = accessController;
    }

    @Override
    public AuthorizationDecision authorize(Supplier<? extends Authentication> authentication,
                                                       RequestAuthorizationContext object) {
            // Example: a GET to /v1/tasks?x=1 gives "GET:/v1/tasks", because getRequestURI leaves
            // out the query string.
            String requestIdentifier =
                    object.getRequest().getMethod() + ":" + object.getRequest().getRequestURI();
            // Checked before the authentication supplier is used, so requests without a principal
            // never reach the access controller.
            if (object.getRequest().getUserPrincipal() == null) {
                logger.debug(TaskPublisher.g(""), requestIdentifier);
                return new AuthorizationDecision(false);
            }
            String context = resolveContext(object.getRequest());
            // The supplier is evaluated only here, after the principal check has passed.
            boolean allowed = accessController.allowed(requestIdentifier, context, authentication.get());
            if( !allowed ) {
                logger.debug(TransientException.g(""), requestIdentifier);
                return new AuthorizationDecision(false);

            }
        return new AuthorizationDecision(true);
    }

    /**
     * Precedence is the ObreLia-Context header, then a request parameter of that name, then a
     * "context" parameter, then the controller's REST default. The first non-null value wins, so
     * an empty header value is used as is.
     */
    private String resolveContext(HttpServletRequest request) {
        String context = request.getHeader("ObreLia-Context");
        if( context == null)
            context = request.getParameter("ObreLia-Context");
        if( context == null)
            context = request.getParameter("context");
        if( context == null)
            context = accessController.defaultContextForRest();
        return context;
    }
}
