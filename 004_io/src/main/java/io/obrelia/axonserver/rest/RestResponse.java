package io.obrelia.axonserver.rest;

import io.obrelia.axonserver.KeepNames;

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
}
