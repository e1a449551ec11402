/*
 * Builds one query invoker per HTTP query handler. URL, media type and wrapping type are fixed at
 * creation, and each call posts one query through WebClient. Raw endpoints get the bare payload
 * with id, query name and metadata headers; other endpoints get a JSON query message. Replies go
 * through toResponse, and exchange failures are retried with backoff under the query attempt
 * settings. The future always completes with a response.
 */
package io.obrelia.axonserver.integration.http;

import com.google.protobuf.ByteString;

import io.obrelia.axonserver.configuration.runtime.Endpoint;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.grpc.SerializedObject;
import io.obrelia.axonserver.grpc.query.QueryRequest;
import io.obrelia.axonserver.grpc.query.QueryResponse;
import io.obrelia.axonserver.integration.QueryInvoker;
import io.obrelia.axonserver.integration.EndpointMessageFactory;
import io.obrelia.axonserver.integration.PayloadUtils;
import io.obrelia.axonserver.integration.WrappingTypes;
import io.obrelia.axonserver.integration.config.IntegrationConfiguration;

import java.time.Duration;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import org.springframework.http.MediaType;
import org.springframework.web.reactive.function.client.WebClient;

import reactor.util.retry.Retry;
import tools.jackson.databind.ObjectMapper;

/**
 * Creates the invokers that post queries to a query handler on an HTTP endpoint and turn its answer into a
 * query response.
 */
public class HttpQueryHandlers {

    private final ObjectMapper objectMapper;
    private final IntegrationConfiguration configuration;
    private final WebClient client;

    public HttpQueryHandlers(ObjectMapper objectMapper, IntegrationConfiguration configuration, WebClient client) {
        this.objectMapper = objectMapper;
        this.configuration = configuration;
        this.client = client;
    }

    public QueryInvoker createInvoker(Endpoint endpoint, String queryUrl, String name) {
        MediaType mediaType = PayloadUtils.mediaTypeOf(endpoint.getContentType());
        boolean raw = WrappingTypes.RAW.wireName().equals(endpoint.getWrappingType());
        // A null or blank handler URL falls back to the endpoint's query URL. The {name}
        // placeholder takes the query name, the same name sent in the Message-Type header to raw
        // endpoints.
        String url = endpoint.getBaseUrl() + (queryUrl == null || queryUrl.isBlank() ?
                endpoint.getQueryUrl() : queryUrl);
        return query -> {
            CompletableFuture<QueryResponse> result = new CompletableFuture<>();
            var request = client.post().uri(url.replace("{name}", query.getQuery()))
                                .contentType(raw ? mediaType : MediaType.APPLICATION_JSON)
                                .bodyValue(raw ? query.getPayload().getData().toByteArray() :
                                                   objectMapper.writeValueAsBytes(
                                                           EndpointMessageFactory.queryMessage(query, mediaType)));
            if (raw) {
                request.header(HttpCustomHeaders.MESSAGE_ID.headerName(), query.getMessageIdentifier());
                request.header(HttpCustomHeaders.MESSAGE_TYPE.headerName(), query.getQuery());
                request.header(HttpCustomHeaders.METADATA.headerName(),
                               HttpMetadata.toJson(objectMapper, query.getMetaDataMap()));
            }
            // defaultIfEmpty guarantees a body for toResponse. Because a non-2xx status becomes an
            // error response value, only exchange errors trigger retries. Two configured attempts
            // give one retry; zero or one give none. Once retries run out, the final error's
            // message, prefixed by the handler name, becomes a QUERY_DISPATCH_ERROR response.
            request.<QueryResponse>exchangeToMono(response -> response.bodyToMono(byte[].class)
                                                       .defaultIfEmpty(new byte[0])
                                                       .map(body -> toResponse(query, response.statusCode().is2xxSuccessful(),
                                                                               response.statusCode().toString(), body, raw,
                                                                               mediaType)))
                   .retryWhen(Retry.backoff(Math.max(0, configuration.getQueryAttempts() - 1),
                                            Duration.ofMillis(configuration.getQueryRetryBackoff())))
                   .subscribe(result::complete,
                              t -> result.complete(EndpointMessageFactory.errorQueryResponse(
                                      query, name + ": " + t.getMessage(), ErrorCode.QUERY_DISPATCH_ERROR)));
            return result;
        };
    }

    private QueryResponse toResponse(QueryRequest query, boolean success, String status, byte[] body, boolean raw,
                                       MediaType mediaType) {
        // Status text and body text together form the error message.
        if (!success) {
            return EndpointMessageFactory.errorQueryResponse(query, status + " " + new String(body),
                                                               ErrorCode.QUERY_DISPATCH_ERROR);
        }
        // A raw reply body becomes the response payload directly, with a new message identifier
        // and the query's identifier as request identifier.
        if (raw) {
            return QueryResponse.newBuilder()
                                  .setMessageIdentifier(UUID.randomUUID().toString())
                                  .setRequestIdentifier(query.getMessageIdentifier())
                                  .setPayload(SerializedObject.newBuilder()
                                                                    .setData(ByteString.copyFrom(body)))
                                  .build();
        }
        // Wrapped replies are parsed by the factory with the endpoint's media type.
        return EndpointMessageFactory.queryResponseFromBytes(body, query, mediaType);
    }
}
