package io.obrelia.axonserver.rest;

import io.obrelia.axonserver.component.ComponentItems;
import io.obrelia.axonserver.component.query.DefaultQueries;
import io.obrelia.axonserver.component.query.Query;
import io.obrelia.axonserver.config.GrpcContextAuthenticationProvider;
import io.obrelia.axonserver.enterprise.routing.QueryRegistrations;
import io.obrelia.axonserver.grpc.SerializedQuery;
import io.obrelia.axonserver.localstorage.query.MinTokenExtractor;
import io.obrelia.axonserver.message.query.QueryDefinition;
import io.obrelia.axonserver.message.query.QueryDispatcher;
import io.obrelia.axonserver.message.query.QueryHandler;
import io.obrelia.axonserver.rest.json.QueryRequestJson;
import io.obrelia.axonserver.rest.json.QueryResponseJson;
import io.obrelia.axonserver.util.ObjectUtils;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.Parameters;
import io.swagger.v3.oas.annotations.enums.ParameterIn;

import jakarta.validation.Valid;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.core.Authentication;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.mvc.method.annotation.SseEmitter;

/**
 * REST endpoint definition for the queries.
 */
@RestController("QueryRestController")
@RequestMapping("/v1")
public class QueryRestController {
    private final Logger logger = LoggerFactory.getLogger(QueryRestController.class);

    private final QueryRegistrations registrations;
    private final QueryDispatcher dispatcher;


    /**
     * Instantiates the controller.
     *
     * @param registrations the tracker to obtain the information about the queries
     * @param dispatcher    used to dispatch the queries
     */
    public QueryRestController(QueryRegistrations registrations,
                               QueryDispatcher dispatcher) {
        this.registrations = registrations;
        this.dispatcher = dispatcher;
    }

    /**
     * Returns all registered queries with their handlers.
     *
     * @return a list of all registered query names with subscription information.
     */
    @GetMapping("queries")
    public List<JsonQueryMapping> listQueries() {
        return registrations.queryRegistrations().entrySet().stream().map(e -> JsonQueryMapping.from(e,
                                                                                      registrations.responseTypes(
                                                                                                           e.getKey())))
                 .collect(Collectors.toList());
    }

    /**
     * Returns the queries handled by a specific component.
     *
     * @param component the component name to filter the query handler.
     * @param context   the component context to filter the query handler.
     * @return the queries handled by the component.
     */
    @GetMapping("components/{component}/queries")
    public Iterable<Query> listComponentQueries(@PathVariable("component") String component,
                                                @RequestParam("context") String context) {
        return new ComponentItems<>(component, context, new DefaultQueries(registrations));
    }

    /**
     * Calls the axonserver to run a query with provided parameters. The response from any query is sent back as
     * REST response in an asynchronous manner.
     *
     * @param context        the context for the request
     * @param query          the request parameters
     * @param authentication the authenticated user
     * @return SseEmitter the REST response
     */
    @PostMapping("queries/run")
    @Parameters(
            {@Parameter(name = "ObreLia-Access-Token", description = "Access Token", in = ParameterIn.HEADER)}
    )
    public SseEmitter runQuery(@RequestHeader(value = "ObreLia-Context", defaultValue = "default", required = false) String context,
                               @RequestBody @Valid QueryRequestJson query,
                               @Parameter(hidden = true) Authentication authentication) {
        SseEmitter sseEmitter = new SseEmitter();
        dispatcher.query(new SerializedQuery(context, query.asQueryRequest()),
                         ObjectUtils.getOrDefault(authentication, GrpcContextAuthenticationProvider.DEFAULT_PRINCIPAL),
                         r -> {
                             try {
                                 sseEmitter.send(SseEmitter.event().data(new QueryResponseJson(r)));
                             } catch (IOException ex) {
                                 logger.debug(MinTokenExtractor.decodeString(""), ex);
                             }
                         },
                         e -> sseEmitter.complete());
        return sseEmitter;
    }

    /**
     * Object to transfer the information about the subscription, with data about the mapping from query to the
     * component and the list of client where the queries are dispatched
     */
    public static class JsonQueryMapping implements Serializable {

        private String query;
        private List<JsonComponentMapping> components;
        private Set<String> resultNames;

        /**
         * @return the name of the mapped query
         */
        public String getQuery() {
            return query;
        }

        /**
         * @return list of components data and client to which this query is mapped
         */
        public List<JsonComponentMapping> getComponents() {
            return components;
        }

        /**
         * Converts the information from the QueryRegistrations map entry to the JSON object that can be exposed in the
         * REST services.
         *
         * @param e           represents the query, components information and list of client where this query is mapped
         * @param resultNames the names of the expected result types
         * @return the JsonQueryMapping object containing all the relevant information
         */
        public static JsonQueryMapping from(Map.Entry<QueryDefinition, Map<String, Set<QueryHandler>>> e,
                                            Set<String> resultNames) {
            JsonQueryMapping obj = new JsonQueryMapping();
            obj.query = e.getKey().getQueryName();
            obj.resultNames = resultNames;
            obj.components = e.getValue().entrySet().stream().map(JsonComponentMapping::from)
                    .collect(Collectors.toList());
            return obj;
        }

        public Set<String> getResultNames() {
            return resultNames;
        }
    }

    /**
     * Object to transfer the information about the components and client where a query is mapped
     */
    public static class JsonComponentMapping implements Serializable {

        private String component;
        private List<String> clients;


        /**
         * @return the name of the component
         */
        public String getComponent() {
            return component;
        }

        /**
         * @return the list of clients where component has registered the handling of queries with given name
         */
        public List<String> getClients() {
            return clients;
        }

        /**
         * Converts the information from the QueryRegistrations map entry to the JSON object that can be exposed in the
         * REST service. The object contains the component name and the list of client where this component has
         * registered the handling of queries with given name.
         *
         * @param e the component name and the set of query handlers
         * @return the JsonComponentMapping object containing all the relevant information
         */
        public static JsonComponentMapping from(Map.Entry<String, Set<QueryHandler>> e) {
            JsonComponentMapping obj = new JsonComponentMapping();
            obj.component = e.getKey();
            obj.clients = e.getValue().stream().map(QueryHandler::toString).collect(Collectors.toList());
            return obj;
        }
    }
}
