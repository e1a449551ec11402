/*
 * Builds, for each query handler on an RSocket endpoint, an invoker that sends every query as a
 * request-response and turns the reply into a future of a QueryResponse. The route and the
 * wrapping mode are fixed when the invoker is made. The query name, payload and message id come
 * from each query as it is sent.
 */
package io.obrelia.axonserver.integration.rsocket;

import io.obrelia.axonserver.configuration.runtime.Endpoint;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.grpc.query.QueryResponse;
import io.obrelia.axonserver.integration.QueryInvoker;
import io.obrelia.axonserver.integration.EndpointMessageFactory;
import io.obrelia.axonserver.integration.WrappedQueryHandler;
import io.obrelia.axonserver.integration.WrappingTypes;
import io.obrelia.axonserver.util.StringUtils;

import java.util.concurrent.CompletableFuture;

import org.springframework.http.MediaType;
import org.springframework.stereotype.Component;

import tools.jackson.databind.ObjectMapper;

/**
 * Creates the invokers that send queries to a query handler on an RSocket endpoint, as a request-response on the
 * handler's route.
 */
@Component
public class RsocketQueryHandlers {

    private final RsocketClients clients;
    private final ObjectMapper mapper;

    public RsocketQueryHandlers(RsocketClients clients, ObjectMapper mapper) {
        this.clients = clients;
        this.mapper = mapper;
    }

    public QueryInvoker invoker(WrappedQueryHandler handler, MediaType mediaType) {
        Endpoint endpoint = handler.getWrappedEndpoint().getEndpoint();
        // A query URL set on the handler overrides the endpoint's. The route is chosen once, and
        // its "{name}" placeholder is filled per query, so the route "query/{name}" and the query
        // "FindOrder" give "query/FindOrder".
        String route = StringUtils.isEmpty(handler.queryConfig().getQueryUrl()) ?
                endpoint.getQueryUrl() : handler.queryConfig().getQueryUrl();
        // Raw endpoints get the payload bytes as they are, with the serialized-object properties
        // and the message id in metadata. Other endpoints get the whole query message, written by
        // the mapper in the given media type.
        boolean raw = WrappingTypes.RAW.getName().equals(endpoint.getWrappingType());
        return query -> {
            CompletableFuture<QueryResponse> result = new CompletableFuture<>();
            // The client is looked up by endpoint id on each call. An empty reply becomes an empty
            // array so that the success callback still runs; an empty Mono would complete with no
            // value and leave the future open. Errors complete the future with an error response
            // carrying QUERY_DISPATCH_ERROR and the error's message, never exceptionally.
            clients.get(endpoint.getId())
                   .route(route.replace("{name}", query.getQuery()))
                   .metadata(spec -> {
                       if (raw) {
                           RsocketUtils.addSerializedObjectMetadata(spec, query.getPayload(),
                                                                    query.getMessageIdentifier());
                       }
                   })
                   .data(raw ? query.getPayload().getData().toByteArray() :
                                 mapper.writeValueAsBytes(EndpointMessageFactory.queryMessage(query, mediaType)))
                   .retrieveMono(byte[].class)
                   .defaultIfEmpty(new byte[0])
                   .subscribe(body -> result.complete(EndpointMessageFactory.queryResponseFromBytes(body, query,
                                                                                                      mediaType)),
                              error -> result.complete(EndpointMessageFactory.errorQueryResponse(
                                      query, error.getMessage(), ErrorCode.QUERY_DISPATCH_ERROR)));
            return result;
        };
    }
}
