package io.obrelia.axonserver.exception;

import org.springframework.http.HttpStatus;

import java.util.Arrays;

/**
 * The error codes that the server reports to clients (in gRPC error messages and REST responses), each with the HTTP
 * status that a REST call answers with.
 */
public enum ErrorCode {

    // authentication, access and limits
    AUTHENTICATION_TOKEN_MISSING("AXS-1000", HttpStatus.UNAUTHORIZED),
    AUTHENTICATION_INVALID_TOKEN("AXS-1001", HttpStatus.UNAUTHORIZED),
    UNKNOWN_ROLE("AXS-1002", HttpStatus.BAD_REQUEST),
    NO_SUCH_USER("AXS-1003", HttpStatus.NOT_FOUND),
    NO_SUCH_APPLICATION("AXS-1004", HttpStatus.NOT_FOUND),
    LICENSE_ERROR("AXS-1005", HttpStatus.FORBIDDEN),
    APPLICATION_LIMITATION_REACHED("AXS-1006", HttpStatus.FORBIDDEN),
    MAX_CLUSTER_SIZE_REACHED("AXS-1007", HttpStatus.FORBIDDEN),
    TOO_MANY_REQUESTS("AXS-1008", HttpStatus.TOO_MANY_REQUESTS),

    // event store
    NO_EVENTSTORE("AXS-2000", HttpStatus.SERVICE_UNAVAILABLE),
    INVALID_SEQUENCE("AXS-2001", HttpStatus.CONFLICT),
    CONCURRENT_MODIFICATIONS("AXS-2002", HttpStatus.CONFLICT),
    EVENTSTORE_READONLY("AXS-2003", HttpStatus.FORBIDDEN),
    DATAFILE_READ_ERROR("AXS-2004", HttpStatus.INTERNAL_SERVER_ERROR),
    INDEX_READ_ERROR("AXS-2005", HttpStatus.INTERNAL_SERVER_ERROR),
    INDEX_WRITE_ERROR("AXS-2006", HttpStatus.INTERNAL_SERVER_ERROR),
    SNAPSHOT_NOT_FOUND("AXS-2007", HttpStatus.NOT_FOUND),
    INVALID_QUERY("AXS-2008", HttpStatus.BAD_REQUEST),
    VALIDATION_FAILED("AXS-2009", HttpStatus.INTERNAL_SERVER_ERROR),
    MIGRATION_NOT_ENABLED("AXS-2010", HttpStatus.BAD_REQUEST),

    // contexts, replication groups, nodes and storage locations
    CONTEXT_NOT_FOUND("AXS-3000", HttpStatus.NOT_FOUND),
    CONTEXT_EXISTS("AXS-3001", HttpStatus.CONFLICT),
    INVALID_CONTEXT_NAME("AXS-3002", HttpStatus.BAD_REQUEST),
    CANNOT_DELETE_INTERNAL_CONTEXT("AXS-3003", HttpStatus.BAD_REQUEST),
    REPLICATION_GROUP_NOT_FOUND("AXS-3004", HttpStatus.NOT_FOUND),
    REPLICATION_GROUP_EXISTS("AXS-3005", HttpStatus.CONFLICT),
    REPLICATION_GROUP_UPDATE_IN_PROGRESS("AXS-3006", HttpStatus.CONFLICT),
    REPLICATION_GROUP_CREATION_NOT_ALLOWED("AXS-3007", HttpStatus.FORBIDDEN),
    NO_LEADER_AVAILABLE("AXS-3008", HttpStatus.SERVICE_UNAVAILABLE),
    NO_SUCH_NODE("AXS-3009", HttpStatus.NOT_FOUND),
    SAME_NODE_NAME("AXS-3010", HttpStatus.CONFLICT),
    NODE_IS_REPLICA("AXS-3011", HttpStatus.CONFLICT),
    AXONSERVER_NODE_NOT_CONNECTED("AXS-3012", HttpStatus.SERVICE_UNAVAILABLE),
    VERSION_MISMATCH("AXS-3013", HttpStatus.CONFLICT),
    STORAGE_LOCATION_NOT_FOUND("AXS-3014", HttpStatus.NOT_FOUND),
    STORAGE_LOCATION_EXISTS("AXS-3015", HttpStatus.CONFLICT),

    // validation of requests
    INVALID_ARGUMENT("AXS-4000", HttpStatus.BAD_REQUEST),
    INVALID_NAME("AXS-4001", HttpStatus.BAD_REQUEST),
    INVALID_PROPERTY_VALUE("AXS-4002", HttpStatus.BAD_REQUEST),
    INVALID_PLUGIN_CONFIGURATION("AXS-4003", HttpStatus.BAD_REQUEST),
    UNSUPPORTED_INSTRUCTION("AXS-4004", HttpStatus.BAD_REQUEST),

    // messaging
    HANDLER_NOT_FOUND("AXS-5000", HttpStatus.NOT_FOUND),
    COMMAND_DISPATCH_ERROR("AXS-5001", HttpStatus.INTERNAL_SERVER_ERROR),
    QUERY_DISPATCH_ERROR("AXS-5002", HttpStatus.INTERNAL_SERVER_ERROR),
    QUERY_TIMEOUT("AXS-5003", HttpStatus.GATEWAY_TIMEOUT),
    INSTRUCTION_RESULT_TIMEOUT("AXS-5004", HttpStatus.GATEWAY_TIMEOUT),
    EVENT_PROCESSOR_CLOSED("AXS-5005", HttpStatus.CONFLICT),
    EVENT_PROCESSOR_ERROR("AXS-5006", HttpStatus.INTERNAL_SERVER_ERROR),

    OTHER("AXS-9000", HttpStatus.INTERNAL_SERVER_ERROR);

    private final String code;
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
        return Arrays.stream(values()).filter(e -> e.code.equals(code)).findFirst().orElse(OTHER);
    }

    /**
     * @param throwable an exception, possibly wrapped in an execution or completion exception
     * @return the error code that the exception carries, OTHER when it carries none
     */
    public static ErrorCode fromException(Throwable throwable) {
        Throwable cause = ConcurrencyExceptions.unwrap(throwable);
        if (cause instanceof MessagingPlatformException messagingPlatformException) {
            return messagingPlatformException.getErrorCode();
        }
        return OTHER;
    }
}
