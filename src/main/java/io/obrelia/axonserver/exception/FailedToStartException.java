/*
 * Startup failure with ErrorCode.OTHER that, as a Spring Boot ExitCodeGenerator, supplies exit
 * code -1 when it ends the application.
 */
package io.obrelia.axonserver.exception;

import org.springframework.boot.ExitCodeGenerator;

public class FailedToStartException extends MessagingPlatformException implements ExitCodeGenerator {

    public FailedToStartException(String message, Throwable cause) {
        super(ErrorCode.OTHER, message, cause);
    }

    public FailedToStartException(String message) {
        super(ErrorCode.OTHER, message);
    }

    @Override
    public int getExitCode() {
        return -1;
    }
}
