package io.obrelia.axonserver.rest;

import io.obrelia.axonserver.KeepNames;
import io.obrelia.axonserver.exception.ErrorCode;

import org.springframework.http.ResponseEntity;

/**
 * Response object for a REST call.
 *
 */
@KeepNames
public class RestResponse {

    private final boolean success;
    private final String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public RestResponse(boolean success, String defaultMessage) {
        this.success = success;
        this.message = defaultMessage;
    }

    /**
     * @return this response as the body of a response entity with the HTTP status of the error code, typed as the
     * caller's response entities are
     */
    @SuppressWarnings("unchecked")
    public <T> ResponseEntity<T> asResponseEntity(ErrorCode errorCode) {
        return (ResponseEntity<T>) ResponseEntity.status(errorCode.getHttpCode()).body(this);
    }
}
