/*
 * Turns a Throwable into a gRPC ErrorMessage holding a numeric error code and a text message. The
 * constructor fills a class-to-code table once. apply then unwraps CompletionException layers,
 * looks up the innermost exception's exact class, and falls back to OTHER for any class not in the
 * table.
 */
package io.obrelia.axonserver.cluster.exception;

import io.obrelia.axonserver.cluster.ApplyMilestone;
import io.obrelia.axonserver.grpc.cluster.ErrorMessage;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletionException;
import java.util.function.Function;

/**
 * Maps the java exceptions used by the RAFT implementation to error codes
 *
 */
public class RaftErrorMapping implements Function<Throwable, ErrorMessage> {

    /**
     * Keyed by exact class, so a subclass of a mapped exception does not match its parent's entry
     * and is reported as OTHER.
     */
    private final Map<Class, ErrorCode> errorCodes = new HashMap<>();

    public RaftErrorMapping() {
        errorCodes.put(ServerTooSlowException.class,  ErrorCode.SERVER_TOO_SLOW);
        errorCodes.put(UncommittedConfigException.class,  ErrorCode.UNCOMMITTED_CONFIG);
        errorCodes.put(UncommittedTermException.class,  ErrorCode.UNCOMMITTED_TERM);
        errorCodes.put(ReplicationInterruptedException.class,  ErrorCode.REPLICATION_INTERRUPTED);
    }

    @Override
    public ErrorMessage apply(Throwable throwable) {
        // A null input yields code OTHER with the fixed message from ApplyMilestone.decode,
        // without looking at any cause.
        if( throwable == null) {
            return ErrorMessage.newBuilder()
                                .setCode( ErrorCode.OTHER.getCode())
                                .setMessage( ApplyMilestone.decode(""))
                                .build();
        }

        Throwable cause = throwable;
        // Futures wrap failures in CompletionException, possibly more than once. Peeling every
        // layer lets the table see the real exception:
        // CompletionException(CompletionException(ServerTooSlowException)) maps to
        // SERVER_TOO_SLOW.
        while(cause instanceof CompletionException) {
            cause = cause.getCause();
        }
        ErrorCode errorCode = errorCodes.getOrDefault(cause.getClass(),  ErrorCode.OTHER);

        String message = cause.getMessage();
        // An exception without a message still gives the receiver readable text, because the full
        // stack trace is sent in its place.
        if( message == null) {
            StringWriter sw = new StringWriter();
            cause.printStackTrace(new PrintWriter(sw));
            message = sw.toString();
        }

        return ErrorMessage.newBuilder()
                           .setCode(errorCode.getCode())
                           .setMessage(message)
                           .build();
    }
}
