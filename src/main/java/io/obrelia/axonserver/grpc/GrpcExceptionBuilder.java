/*
 * Converts in both directions between exceptions and gRPC errors. build carries the server's error
 * code as a trailer and maps its HTTP code to a gRPC status; parse reads that trailer back from a
 * received error. A round trip therefore keeps the error code and message, while errors from peers
 * that send no code pass through parse unchanged.
 */
package io.obrelia.axonserver.grpc;

import io.grpc.Metadata;
import io.grpc.Status;
import io.grpc.StatusException;
import io.grpc.StatusRuntimeException;
import io.obrelia.axonserver.exception.ConcurrencyExceptions;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;

/**
 * Turns server exceptions into gRPC errors that carry the server's {@link ErrorCode} in their trailers, and such
 * gRPC errors back into {@link MessagingPlatformException}s.
 */
public class GrpcExceptionBuilder {

    /**
     * gRPC sends metadata names in lower case; the ASCII marshaller requires the value to be
     * printable ASCII.
     */
    public static final Metadata.Key<String> ERROR_CODE_KEY = Metadata.Key.of("ObreLia-Error-Code",
                                                                               Metadata.ASCII_STRING_MARSHALLER);

    private GrpcExceptionBuilder() {
    }

    /**
     * @param throwable any exception; a gRPC error is returned as it is
     * @return a gRPC error with the exception's error code (OTHER for exceptions without one) and message
     */
    public static StatusRuntimeException build(Throwable throwable) {
        // The instanceof checks below run on the unwrapped throwable, not on the one passed in.
        Throwable cause = ConcurrencyExceptions.unwrap(throwable);
        if (cause instanceof StatusRuntimeException statusRuntimeException) {
            return statusRuntimeException;
        }
        if (cause instanceof StatusException statusException) {
            // Keeps both the status and the trailers, so any error code already in them survives.
            return new StatusRuntimeException(statusException.getStatus(), statusException.getTrailers());
        }
        MessagingPlatformException exception = MessagingPlatformException.create(cause);
        // Any other exception gets its error code and message from
        // MessagingPlatformException.create.
        return build(exception.getErrorCode(), exception.getMessage());
    }

    public static StatusRuntimeException build(ErrorCode errorCode, String message) {
        Metadata trailers = new Metadata();
        trailers.put(ERROR_CODE_KEY, errorCode.getCode());
        // The status comes from the error code's HTTP code and the message becomes its
        // description.
        return new StatusRuntimeException(status(errorCode).withDescription(message), trailers);
    }

    /**
     * @param throwable an error received from another node or client
     * @return a MessagingPlatformException with the error code from the trailers, else the throwable itself
     */
    public static Throwable parse(Throwable throwable) {
        Metadata trailers = Status.trailersFromThrowable(throwable);
        // Errors that carry no trailers, or trailers without an error code, are returned
        // unchanged.
        String code = trailers == null ? null : trailers.get(ERROR_CODE_KEY);
        if (code == null) {
            return throwable;
        }
        // The received error is kept as the cause; the message is the status description, which
        // may be null.
        return new MessagingPlatformException(ErrorCode.find(code), Status.fromThrowable(throwable).getDescription(),
                                              throwable);
    }

    private static Status status(ErrorCode errorCode) {
        // For example, an error code with HTTP 409 becomes INVALID_ARGUMENT, and one with 500 or
        // any unlisted code becomes INTERNAL.
        return switch (errorCode.getHttpCode().value()) {
            case 400, 409 -> Status.INVALID_ARGUMENT;
            case 401 -> Status.UNAUTHENTICATED;
            case 403 -> Status.PERMISSION_DENIED;
            case 404 -> Status.NOT_FOUND;
            case 429 -> Status.RESOURCE_EXHAUSTED;
            case 503 -> Status.UNAVAILABLE;
            case 504 -> Status.DEADLINE_EXCEEDED;
            default -> Status.INTERNAL;
        };
    }
}
