package io.obrelia.axonserver.transport.rest.v2;

import io.obrelia.axonserver.api.IntegrationAPI;
import io.obrelia.axonserver.config.AccessControlConfiguration;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.localstorage.SerializedEvent;

import jakarta.servlet.http.HttpServletRequest;

import java.net.URI;
import java.util.Collection;
import java.util.UUID;
import java.util.concurrent.CompletionException;

import org.jetbrains.annotations.NotNull;
import org.springframework.http.InvalidMediaTypeException;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;

/**
 * Utilities to validate common rest payloads and prepare the right response.
 */
public class ValidationUtils {

    /**
     * Validates if the string is null or blank and throws a {@link MessagingPlatformException} if the field
     * indicated by fieldName is not set
     *
     * @param value     the value of the field
     * @param fieldName the name of the field, used to generate a clear message
     * @throws MessagingPlatformException if the field is not set
     */
    public static void validateNotBlank(String value, String fieldName) {
        if (value == null || value.isBlank()) {
            throw new MessagingPlatformException(ErrorCode.INVALID_PROPERTY_VALUE,
                                                 fieldName + " must be set");
        }
    }

    /**
     * Validates if the string length is greater than maxLength and throws a {@link MessagingPlatformException}
     * if the field indicated by fieldName does not respect the length limitations. A null value is accepted.
     *
     * @param value     the value of the field
     * @param maxLength maximum length allowed
     * @param fieldName the name of the field, used to generate a clear message
     * @throws MessagingPlatformException if the field value length is greater that maxLength
     */
    public static void validateMaxLength(String value, int maxLength, String fieldName) {
        if (value != null && value.length() > maxLength) {
            throw new MessagingPlatformException(ErrorCode.INVALID_PROPERTY_VALUE,
                                                 fieldName + " must be less than " + maxLength + " characters");
        }
    }

    /**
     * Validates if the string corresponds to an UUID and throws a {@link MessagingPlatformException}
     * if not.
     *
     * @param value the value to be considered
     * @throws MessagingPlatformException if the value is not a valid UUID
     */
    public static void validateUuid(String value) {
        try {
            UUID.fromString(value);
        } catch (IllegalArgumentException illegalArgumentException) {
            throw new MessagingPlatformException(ErrorCode.INVALID_PROPERTY_VALUE,
                                                 value + ": invalid ID");
        }
    }

    /**
     * Validates if the string corresponds to a valid media type and throws a {@link MessagingPlatformException}
     * if not.
     *
     * @param value     the value of the field
     * @param fieldName the name of the field, used to generate a clear message
     */
    public static void validateMediaType(String value, String fieldName) {
        try {
            MediaType.parseMediaType(value);
        } catch (InvalidMediaTypeException invalidMediaTypeException) {
            throw new MessagingPlatformException(ErrorCode.INVALID_PROPERTY_VALUE,
                                                 value + ": invalid " + fieldName);
        }
    }

    /**
     * Validates that a field value is in the collection of valid values. Thrown an exception if not.
     *
     * @param value         the value of the field to be validated
     * @param fieldName     the field name, used to generate the error message
     * @param allowedValues the collection of allowed values
     */
    public static void validateAllowedValue(String value, String fieldName, Collection<String> allowedValues) {
        if (!allowedValues.contains(value)) {
            throw new MessagingPlatformException(ErrorCode.INVALID_PROPERTY_VALUE,
                                                 String.format(AccessControlConfiguration.decodeString(""),
                                                               fieldName,
                                                               String.join(",", allowedValues)
                                                 ));
        }
    }

    /**
     * Converts a {@link Throwable} to a {@link ResponseEntity} including JSON representation of the exception details.
     *
     * @param throwable the Throwable to be converted
     * @return the response entity
     */
    public static ResponseEntity<Object> toErrorResponse(Throwable throwable) {
        if (throwable instanceof CompletionException) {
            return toErrorResponse(throwable.getCause());
        } else {
            MessagingPlatformException messagingPlatformException = MessagingPlatformException.create(throwable);
            IntegrationAPI.ErrorResponse errorResponse = new IntegrationAPI.ErrorResponse(messagingPlatformException.getErrorCode()
                                                                                      .getCode(),
                                                            messagingPlatformException.getMessage(),
                                                            messagingPlatformException.getErrorCode()
                                                                                      .name());
            return ResponseEntity.status(messagingPlatformException.getErrorCode()
                                                                   .getHttpCode())
                                 .contentType(MediaType.APPLICATION_JSON)
                                 .header(SerializedEvent.decodeString(""),
                                         messagingPlatformException.getErrorCode()
                                                                   .getCode())
                                 .body(errorResponse);
        }
    }

    /**
     * Create a response indicating that the request is accepted.
     * @param request the original request
     * @return the response entity
     */
    @NotNull
    public static ResponseEntity<Object> acceptedResponse(HttpServletRequest request) {
        return ResponseEntity.accepted()
                             .location(URI.create(request.getRequestURL().toString()))
                             .build();
    }

    /**
     * Returns a response entity with no content.
     * @return the response entity
     */
    @NotNull
    public static ResponseEntity<Object> noContentResponse() {
        return ResponseEntity.noContent().build();
    }

    /**
     * Creates a response entity with the generated object Id in the content
     * @param request the original request
     * @param id the id of the generated object
     * @return the response entity
     */
    @NotNull
    public static ResponseEntity<Object> createdResponse(HttpServletRequest request, String id) {
        return ResponseEntity.created(URIUtils.buildUri(request.getRequestURL(), id))
                             .body(new IntegrationAPI.Id(id));
    }

    /**
     * Hides the implicit constructor.
     */
    private ValidationUtils() {
    }
}
