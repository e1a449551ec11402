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

    public ResponseEntity<RestResponse> asResponseEntity(ErrorCode errorCode) {
        return ResponseEntity.status(errorCode.getHttpCode()).body(this);
    }
}
