/*
 * Startup exception that reports only its message. Every printStackTrace overload prints nothing,
 * getStackTrace is empty, and Spring Boot exits with code 2.
 */
package io.obrelia.axonserver.exception;

import java.io.PrintStream;
import java.io.PrintWriter;

import org.springframework.boot.ExitCodeGenerator;

public class StartupException extends RuntimeException implements ExitCodeGenerator {

    public StartupException(String message) {
        super(message);
    }

    @Override
    public void printStackTrace(PrintWriter s) {

    }

    @Override
    public void printStackTrace(PrintStream s) {

    }

    @Override
    public void printStackTrace() {

    }

    @Override
    public StackTraceElement[] getStackTrace() {
        // An empty array rather than null, so code that iterates the trace still works.
        return new StackTraceElement[0];
    }

    @Override
    public int getExitCode() {
        return 2;
    }
}
