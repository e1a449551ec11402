/*
 * Lists every error code the server reports. Each constant pairs a code string with the HTTP
 * status that a REST call answers with. The codes are grouped by their first digit: authentication
 * and limits (1xxx), event store (2xxx), contexts and nodes (3xxx), request validation (4xxx) and
 * messaging (5xxx), with OTHER (9000) as the catch-all. find turns a received code string back
 * into its constant, and fromException reads the code that a MessagingPlatformException carries;
 * both fall back to OTHER. MessagingPlatformException.isClientException also relies on these
 * statuses, counting an error as the client's fault only when its status is 4xx.
 */
package io.obrelia.axonserver.exception;

import org.springframework.http.HttpStatus;

import java.util.Arrays;

/**
 * The error codes that the server reports to clients (in gRPC error messages and REST responses), each with the HTTP
 * status that a REST call answers with.
 */
public enum ErrorCode {

    // authentication, access and limits
    AUTHENTICATION_TOKEN_MISSING("OBR-1000", HttpStatus.UNAUTHORIZED),
    AUTHENTICATION_INVALID_TOKEN("OBR-1001", HttpStatus.UNAUTHORIZED),
    UNKNOWN_ROLE("OBR-1002", HttpStatus.BAD_REQUEST),
    NO_SUCH_USER("OBR-1003", HttpStatus.NOT_FOUND),
    NO_SUCH_APPLICATION("OBR-1004", HttpStatus.NOT_FOUND),
    LICENSE_ERROR("OBR-1005", HttpStatus.FORBIDDEN),
    APPLICATION_LIMITATION_REACHED("OBR-1006", HttpStatus.FORBIDDEN),
    MAX_CLUSTER_SIZE_REACHED("OBR-1007", HttpStatus.FORBIDDEN),
    TOO_MANY_REQUESTS("OBR-1008", HttpStatus.TOO_MANY_REQUESTS),

    // event store
    NO_EVENTSTORE("OBR-2000", HttpStatus.SERVICE_UNAVAILABLE),
    INVALID_SEQUENCE("OBR-2001", HttpStatus.CONFLICT),
    CONCURRENT_MODIFICATIONS("OBR-2002", HttpStatus.CONFLICT),
    EVENTSTORE_READONLY("OBR-2003", HttpStatus.FORBIDDEN),
    DATAFILE_READ_ERROR("OBR-2004", HttpStatus.INTERNAL_SERVER_ERROR),
    INDEX_READ_ERROR("OBR-2005", HttpStatus.INTERNAL_SERVER_ERROR),
    INDEX_WRITE_ERROR("OBR-2006", HttpStatus.INTERNAL_SERVER_ERROR),
    SNAPSHOT_NOT_FOUND("OBR-2007", HttpStatus.NOT_FOUND),
    INVALID_QUERY("OBR-2008", HttpStatus.BAD_REQUEST),
    /**
     * EventStoreValidationException always carries this code, so inconsistent store files surface
     * as a 500 rather than a client error.
     */
    VALIDATION_FAILED("OBR-2009", HttpStatus.INTERNAL_SERVER_ERROR),
    MIGRATION_NOT_ENABLED("OBR-2010", HttpStatus.BAD_REQUEST),

    // contexts, replication groups, nodes and storage locations
    CONTEXT_NOT_FOUND("OBR-3000", HttpStatus.NOT_FOUND),
    CONTEXT_EXISTS("OBR-3001", HttpStatus.CONFLICT),
    INVALID_CONTEXT_NAME("OBR-3002", HttpStatus.BAD_REQUEST),
    CANNOT_DELETE_INTERNAL_CONTEXT("OBR-3003", HttpStatus.BAD_REQUEST),
    REPLICATION_GROUP_NOT_FOUND("OBR-3004", HttpStatus.NOT_FOUND),
    REPLICATION_GROUP_EXISTS("OBR-3005", HttpStatus.CONFLICT),
    REPLICATION_GROUP_UPDATE_IN_PROGRESS("OBR-3006", HttpStatus.CONFLICT),
    REPLICATION_GROUP_CREATION_NOT_ALLOWED("OBR-3007", HttpStatus.FORBIDDEN),
    NO_LEADER_AVAILABLE("OBR-3008", HttpStatus.SERVICE_UNAVAILABLE),
    NO_SUCH_NODE("OBR-3009", HttpStatus.NOT_FOUND),
    SAME_NODE_NAME("OBR-3010", HttpStatus.CONFLICT),
    NODE_IS_REPLICA("OBR-3011", HttpStatus.CONFLICT),
    AXONSERVER_NODE_NOT_CONNECTED("OBR-3012", HttpStatus.SERVICE_UNAVAILABLE),
    VERSION_MISMATCH("OBR-3013", HttpStatus.CONFLICT),
    STORAGE_LOCATION_NOT_FOUND("OBR-3014", HttpStatus.NOT_FOUND),
    STORAGE_LOCATION_EXISTS("OBR-3015", HttpStatus.CONFLICT),

    // validation of requests
    INVALID_ARGUMENT("OBR-4000", HttpStatus.BAD_REQUEST),
    INVALID_NAME("OBR-4001", HttpStatus.BAD_REQUEST),
    INVALID_PROPERTY_VALUE("OBR-4002", HttpStatus.BAD_REQUEST),
    INVALID_PLUGIN_CONFIGURATION("OBR-4003", HttpStatus.BAD_REQUEST),
    UNSUPPORTED_INSTRUCTION("OBR-4004", HttpStatus.BAD_REQUEST),

    // messaging
    HANDLER_NOT_FOUND("OBR-5000", HttpStatus.NOT_FOUND),
    COMMAND_DISPATCH_ERROR("OBR-5001", HttpStatus.INTERNAL_SERVER_ERROR),
    QUERY_DISPATCH_ERROR("OBR-5002", HttpStatus.INTERNAL_SERVER_ERROR),
    QUERY_TIMEOUT("OBR-5003", HttpStatus.GATEWAY_TIMEOUT),
    INSTRUCTION_RESULT_TIMEOUT("OBR-5004", HttpStatus.GATEWAY_TIMEOUT),
    EVENT_PROCESSOR_CLOSED("OBR-5005", HttpStatus.CONFLICT),
    EVENT_PROCESSOR_ERROR("OBR-5006", HttpStatus.INTERNAL_SERVER_ERROR),

    /**
     * Used both for code strings that match no constant and for exceptions that carry no code;
     * since its status is 5xx, it is never counted as a client error.
     */
    OTHER("OBR-9000", HttpStatus.INTERNAL_SERVER_ERROR);

    /**
     * The string sent to clients. find matches it exactly and returns the first match, so if two
     * constants shared a string, find would always return the one declared earlier.
     */
    private final String code;
    /**
     * REST responses use this as their status, and isClientException checks only whether it falls
     * in the 4xx range.
     */
    private final HttpStatus httpCode;

    ErrorCode(String code, HttpStatus httpCode) {
        this.code = code;
        this.httpCode = httpCode;
    }

    public String getCode() {
        return code;
    }

    public HttpStatus getHttpCode() {
        return httpCode;
    }

    /**
     * @param code an error code as sent in a message
     * @return the error code with that code, OTHER when there is none
     */
    public static ErrorCode find(String code) {
        // Scans the constants in declaration order, calling equals on each constant's code. A null
        // argument therefore matches nothing and yields OTHER, as does an unknown string such as
        // "X-1".
        return Arrays.stream(values()).filter(e -> e.code.equals(code)).findFirst().orElse(OTHER);
    }

    /**
     * @param throwable an exception, possibly wrapped in an execution or completion exception
     * @return the error code that the exception carries, OTHER when it carries none
     */
    public static ErrorCode fromException(Throwable throwable) {
        // Unwraps first, so a MessagingPlatformException wrapped in an execution or completion
        // exception still yields its own code instead of OTHER.
        Throwable cause = ConcurrencyExceptions.unwrap(throwable);
        if (cause instanceof MessagingPlatformException messagingPlatformException) {
            return messagingPlatformException.getErrorCode();
        }
        // Any other exception, whatever its cause, maps to OTHER and therefore to 500.
        return OTHER;
    }
}
