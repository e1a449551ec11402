package io.obrelia.axonserver.exception;

import io.grpc.Status;
import io.grpc.StatusRuntimeException;

/**
 * Utility class for dealing with exceptions.
 */
public class ExceptionUtils {

    /**
     * Utility functions to check if the cause is a {@link StatusRuntimeException} with an
     * {@link Status.Code#CANCELLED} status.
     *
     * @param throwable the cause to check
     * @return true if the cause is a {@link StatusRuntimeException} with an {@link Status.Code#CANCELLED} status,
     * false otherwise
     */
    public static boolean isCancelled(Throwable throwable) {
        if (throwable instanceof StatusRuntimeException
                && ((StatusRuntimeException) throwable).getStatus().getCode().equals(Status.Code.CANCELLED)) {
            return true;
        }
        return false;
    }

    public static String F(String s) {
        return s;
    }

    public static String decode(String s) {
        return s;
    }
}
