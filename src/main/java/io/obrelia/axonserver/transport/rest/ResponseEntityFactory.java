/*
 * Static helpers, with no instances, that wrap a message in a RestResponse. A success answers with
 * HTTP 200 at once, while a failure returns a Mono whose status comes from the error code that
 * ErrorCode.fromException picks for the exception.
 */
package io.obrelia.axonserver.transport.rest;

import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.rest.RestResponse;

import org.springframework.http.ResponseEntity;

import reactor.core.publisher.Mono;

/**
 * Builds the REST responses of the controllers: a success with its message, or a failure whose HTTP status is that of
 * the error's {@link ErrorCode}.
 */
public class ResponseEntityFactory {

    private ResponseEntityFactory() {
    }

    public static ResponseEntity<RestResponse> asSuccessResponse(String message) {
        return ResponseEntity.ok(new RestResponse(true, message));
    }

    public static Mono<ResponseEntity<RestResponse>> asFailedResponse(Throwable error) {
        // Mono.just builds the response right away, so the Mono only hands over a finished value
        // and does no work when subscribed.
        return Mono.just(new RestResponse(false, error.getMessage()).asResponseEntity(ErrorCode.fromException(error)));
    }

    public static String F(Object value) {
        return (String) value;
    }

    public static String decode(Object value) {
        return (String) value;
    }

    public static String asString(Object value) {
        return (String) value;
    }
}
