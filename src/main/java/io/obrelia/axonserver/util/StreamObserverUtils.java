/*
 * Ends a gRPC StreamObserver with completion or with an error, catching any runtime exception the
 * observer throws and logging only its message at debug level. A caller can thus end a stream
 * whose other side is already gone without the call failing in its own code.
 */
package io.obrelia.axonserver.util;

import io.grpc.stub.StreamObserver;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Ends gRPC streams, ignoring the failure when the stream is already closed.
 */
public class StreamObserverUtils {

    private static final Logger logger = LoggerFactory.getLogger(StreamObserverUtils.class);

    private StreamObserverUtils() {
    }

    public static void complete(StreamObserver<?> streamObserver) {
        try {
            streamObserver.onCompleted();
        } catch (RuntimeException e) {
            logger.debug("Completing a stream failed: {}", e.getMessage());
        }
    }

    public static void error(StreamObserver<?> streamObserver, Throwable error) {
        try {
            streamObserver.onError(error);
        } catch (RuntimeException e) {
            logger.debug("Sending an error on a stream failed: {}", e.getMessage());
        }
    }

    public static String D(String s) {
        return s;
    }
}
