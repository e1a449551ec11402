/*
 * Static helpers only: getLogger derives the logger name from the calling class, and the username
 * overloads turn a missing user or principal into one fixed placeholder for audit messages.
 */
package io.obrelia.axonserver.logging;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.security.Principal;

/**
 * Gives the loggers of the audit trail: one per class, named after it under the "AUDIT" prefix, so that the audit
 * trail can be written apart from the other logging.
 */
public class AuditLog {

    private static final String PREFIX = "AUDIT.";
    private static final String ANONYMOUS = "<anonymous>";

    private AuditLog() {
    }

    /**
     * @return the audit logger of the class that calls this method
     */
    public static Logger getLogger() {
        // StackWalker reports the class whose code called getLogger, so a call from class Foo in
        // package p yields the logger "AUDIT.p.Foo"; RETAIN_CLASS_REFERENCE is required for
        // getCallerClass to work.
        Class<?> caller = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).getCallerClass();
        return LoggerFactory.getLogger(PREFIX + caller.getName());
    }

    public static String username(String username) {
        return username == null ? ANONYMOUS : username;
    }

    public static String username(Principal principal) {
        // A principal whose getName returns null also ends up as "<anonymous>", through the String
        // overload.
        return principal == null ? ANONYMOUS : username(principal.getName());
    }
}
