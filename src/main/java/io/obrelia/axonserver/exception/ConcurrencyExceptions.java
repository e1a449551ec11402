/*
 * Strips ExecutionException and CompletionException wrappers so callers see the failure that
 * actually occurred.
 */
package io.obrelia.axonserver.exception;

import java.util.concurrent.CompletionException;
import java.util.concurrent.ExecutionException;

public class ConcurrencyExceptions {

    private ConcurrencyExceptions() {
    }

    public static Throwable unwrap(Throwable throwable) {
        if(throwable instanceof ExecutionException || throwable instanceof CompletionException) {
            // Recursion peels nested wrappers one layer at a time; a wrapper whose cause is null
            // yields null.
            return unwrap(throwable.getCause());
        }
        return throwable;
    }
}
