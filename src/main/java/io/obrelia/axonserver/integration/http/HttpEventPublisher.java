/*
 * Sends a batch of stream events to an HTTP endpoint as one POST and reports the outcome through a
 * CompletableFuture. The target URL and media type are fixed at construction. Each publish builds
 * the body and headers according to the endpoint's wrapping type, then retries failed attempts
 * with exponential backoff until one succeeds or close is called. A shared closed flag is checked
 * on entry, before each attempt and by the retry filter. As a result, close stops further attempts
 * but does not abort a request already in flight.
 */
package io.obrelia.axonserver.integration.http;

import io.obrelia.axonserver.component.tags.ClientTagsCache;
import io.obrelia.axonserver.configuration.runtime.Endpoint;
import io.obrelia.axonserver.configuration.runtime.EventHandler;
import io.obrelia.axonserver.enterprise.event.replication.ClientDetailsConverter;
import io.obrelia.axonserver.grpc.event.EventWithToken;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.integration.EndpointMessageFactory;
import io.obrelia.axonserver.integration.EventPublisher;
import io.obrelia.axonserver.integration.PayloadUtils;
import io.obrelia.axonserver.integration.WrappingTypes;
import io.obrelia.axonserver.integration.config.IntegrationConfiguration;
import io.obrelia.axonserver.streams.connection.StreamEvent;

import java.time.Duration;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.MediaType;
import org.springframework.web.reactive.function.client.ClientResponse;
import org.springframework.web.reactive.function.client.WebClient;

import reactor.core.publisher.Mono;
import reactor.util.retry.Retry;

import tools.jackson.databind.ObjectMapper;

public class HttpEventPublisher implements EventPublisher {
    private static final Logger logger = LoggerFactory.getLogger(HttpEventPublisher.class);

    private final String eventUrl;
    private final MediaType mediaType;
    private final String name;
    private final Endpoint endpoint;
    private final WebClient client;
    private final ObjectMapper objectMapper;
    private final IntegrationConfiguration configuration;

    /**
     * This flag is set only by close and is never reset, so a closed publisher rejects all later
     * publish calls.
     */
    private final AtomicBoolean closed = new AtomicBoolean();

    /**
     * The assignment order matters here: buildUrl reads name and endpoint, so both are assigned
     * before eventUrl.
     */
    public HttpEventPublisher(Endpoint endpoint, EventHandler eventHandler, ObjectMapper objectMapper, IntegrationConfiguration configuration, WebClient client) {
        this.name = eventHandler.getName();
        this.objectMapper =  objectMapper;
        this.endpoint = endpoint;
        // The media type is derived once from the endpoint's content type. It serves as the
        // request content type outside JSON wrapping and is also passed into each wrapped event
        // message.
        this.mediaType = PayloadUtils.mediaTypeOf(endpoint.getContentType());
        this.eventUrl = buildUrl(eventHandler.getEventUrl());
        this.configuration = configuration;
        this.client = client;
    }

    /**
     * A MessagingPlatformException passes through unchanged, so the closed error keeps its
     * EVENT_PROCESSOR_CLOSED code. Any other failure, such as a non-2xx status, is wrapped with
     * EVENT_PROCESSOR_ERROR.
     */
    private Throwable wrapError(Throwable throwable) {
        if (throwable instanceof MessagingPlatformException) {
            return throwable;
        }
        return new MessagingPlatformException(ErrorCode.EVENT_PROCESSOR_ERROR, throwable.getMessage(), throwable);
    }

    @Override
    public CompletableFuture<Void> publish(List<StreamEvent> events) {
        // A publisher that is already closed fails at once, without building a request.
        if (closed.get()) {
            logger.debug(ClientTagsCache.decodeString(""), name);
            return CompletableFuture.failedFuture(new MessagingPlatformException(ErrorCode.EVENT_PROCESSOR_CLOSED, ClientDetailsConverter.decodeString("")));
        }

        // The future is returned right away and completed later by the subscriber callbacks below.
        CompletableFuture<Void> resultFuture = new CompletableFuture<>();

         logger.trace(ClientTagsCache.decodeString(""), events.size(), name, eventUrl);

        try {
            // The body bytes are computed eagerly here, and the spec is reused by every retry. A
            // serialization failure therefore lands in the catch block instead of being retried.
            var requestSpec = client.post().uri(eventUrl)
                    .contentType(contentType())
                    .body(Mono.just(toRequestBody(events)), byte[].class);

            // Headers are taken from the first event only. An empty list throws at this point,
            // inside the try, so the future fails with ErrorCode.OTHER.
            addHeaders(requestSpec, events.get(0).event());

            // retryWhen resubscribes to this deferred Mono after each failure. It allows
            // effectively unlimited attempts, starting from the configured backoff in milliseconds
            // and roughly doubling with Reactor's default jitter, capped at 30 s. For example, 200
            // gives delays near 200, 400, 800 ms and so on, up to 30 s. The filter stops retrying
            // once closed is set, and the last error then reaches the error callback.
            Mono.<ClientResponse>defer(() -> {
                // The check sits inside defer, so it runs again on every retry. An attempt that
                // starts after close fails with the closed error instead of sending.
                if (closed.get()) {
                    return Mono.error(new MessagingPlatformException(ErrorCode.EVENT_PROCESSOR_CLOSED, ClientDetailsConverter.decodeString("")));
                }
                return requestSpec.exchangeToMono(clientResponse -> {
                    if (clientResponse.statusCode().is2xxSuccessful()) {
                        return Mono.just(clientResponse);
                    } else {
                        // A non-2xx status becomes an error carrying the status text, so it is
                        // retried in the same way as a connection failure.
                        return Mono.error(new IllegalStateException(clientResponse.statusCode().toString()));
                    }
                }).doOnSubscribe(s -> logger.debug(ClientTagsCache.decodeString(""), eventUrl))
                    .doOnSuccess(s -> logger.debug(ClientDetailsConverter.decodeString(""), eventUrl))
                    .doOnError(s -> logger.warn(ClientTagsCache.decodeString(""), eventUrl, s.getMessage()));
            })
            .retryWhen(Retry.backoff(Long.MAX_VALUE, Duration.ofMillis(configuration.getEventRetryBackoff()))
                            .filter(throwable -> ! closed.get())
                            .maxBackoff(Duration.ofSeconds(30))
                            .doBeforeRetry(s -> logger.debug(ClientTagsCache.decodeString(""),
                                                             eventUrl,
                                                             s.failure().getMessage()))

            ).subscribe(clientResponse -> {
                // The response leaves exchangeToMono unconsumed, so its body is released here to
                // free the connection.
                clientResponse.releaseBody().subscribe();
                resultFuture.complete(null);
            }, t -> resultFuture.completeExceptionally(wrapError(t)));
        } catch (Exception e) {
            // This catches failures while building the request, such as serialization or an empty
            // list. No request is sent in that case.
            resultFuture.completeExceptionally(new MessagingPlatformException(ErrorCode.OTHER, e.getMessage(), e));
        }
        return resultFuture;
    }

    @Override
    public void close() {
        logger.debug(ClientDetailsConverter.decodeString(""), name, eventUrl);
        // Setting the flag does not cancel the current exchange. It only prevents the next attempt
        // or retry.
        closed.set(true);
    }

    private String buildUrl(String url) {
        // A handler-specific URL is appended directly to the endpoint's base URL, with no
        // separator added.
        if (url != null && ! url.isBlank()) {
            return endpoint.getBaseUrl() + url;
        }
        // Without a handler URL, the endpoint's base plus event URL is used, and the handler name
        // and endpoint context are then substituted into it.
        return resolveEventUrl()
                .replace("", name)
                .replace(ClientDetailsConverter.decodeString(""), endpoint.getContext());
    }

    private void addHeaders(WebClient.RequestHeadersSpec<?> spec, EventWithToken event) {
        // Endpoint metadata is added as headers on every request, whatever the wrapping type.
        endpoint.getMetaData().forEach((name, metaValue) -> {
            spec.header(name, metaValue);
        });

        // Message details go into headers only in RAW wrapping, where the body is just the first
        // event's payload bytes.
        if (WrappingTypes.RAW.wireName().equals(endpoint.getWrappingType())) {
            // The payload type is sent under both the payload-type and the message-type header,
            // and is omitted when blank.
            if (!event.getEvent().getPayload().getType().isBlank()) {
                spec.header(HttpCustomHeaders.PAYLOAD_TYPE.headerName(),
                        event.getEvent().getPayload().getType());
                spec.header(HttpCustomHeaders.MESSAGE_TYPE.headerName(),
                        event.getEvent().getPayload().getType());
            }

            if (!event.getEvent().getPayload().getRevision().isBlank()) {
                spec.header(HttpCustomHeaders.PAYLOAD_REVISION.headerName(),
                        event.getEvent().getPayload().getRevision());
            }

            spec.header(HttpCustomHeaders.MESSAGE_ID.headerName(),
                    event.getEvent().getMessageIdentifier());

            // The epoch-millisecond timestamp is rendered as an ISO-8601 string with the offset of
            // the server's default time zone.
            spec.header(HttpCustomHeaders.TIMESTAMP.headerName(),
                    OffsetDateTime.ofInstant(Instant.ofEpochMilli(event.getEvent().getTimestamp()),
                            ZoneId.systemDefault()).toString());

            // String concatenation turns the numeric token into its decimal text.
            spec.header(HttpCustomHeaders.TOKEN.headerName(), ""+event.getToken());

            // Aggregate type and sequence number are sent only together with a non-blank aggregate
            // identifier.
            if (!event.getEvent().getAggregateIdentifier().isBlank()) {
                spec.header(HttpCustomHeaders.AGGREGATE_ID.headerName(),
                        event.getEvent().getAggregateIdentifier());

                spec.header(HttpCustomHeaders.AGGREGATE_TYPE.headerName(),
                        event.getEvent().getAggregateType());

                spec.header(HttpCustomHeaders.AGGREGATE_SEQUENCE_NUMBER.headerName(),
                        String.valueOf(event.getEvent().getAggregateSequenceNumber()));
            }

            // The metadata header is skipped for an empty map. If JSON conversion fails,
            // HttpMetadata.toJson returns an empty string and that becomes the header value.
            if (event.getEvent().getMetaDataCount() > 0) {
                spec.header(HttpCustomHeaders.METADATA.headerName(),
                        HttpMetadata.toJson(objectMapper, event.getEvent().getMetaDataMap()));
            }
        }
    }

    private String resolveEventUrl() {
        // This is used only as the fallback in buildUrl.
        return endpoint.getBaseUrl() + endpoint.getEventUrl();
    }

    private byte[] toRequestBody(List<StreamEvent> events) {
        if (WrappingTypes.RAW.wireName().equals(endpoint.getWrappingType())) {
            // In RAW wrapping, any events after the first are not included in the body.
            return events.get(0).event().getEvent().getPayload().getData().toByteArray();
        } else {
            // Otherwise every event is wrapped with its token and the media type, and the list is
            // serialized as a JSON array.
            var eventMessages = events.stream()
                    .map(e -> EndpointMessageFactory.eventMessage(e.event().getToken(), e.event().getEvent(), mediaType))
                    .toList();

            return objectMapper.writeValueAsBytes(eventMessages);
        }
    }

    @NotNull
    private MediaType contentType() {
        // JSON wrapping always declares application/json. Other wrapping types use the endpoint's
        // media type.
        if (WrappingTypes.JSON.wireName().equals(endpoint.getWrappingType())) {
            return MediaType.APPLICATION_JSON;
        }
        return mediaType;
    }
}
