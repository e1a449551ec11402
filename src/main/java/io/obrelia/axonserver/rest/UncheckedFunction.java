/*
 * Lets a function that declares checked exceptions be used where a plain
 * java.util.function.Function is expected. apply catches every Exception the wrapped function
 * throws, including RuntimeExceptions, and throws whatever exceptionMapper builds from it.
 */
package io.obrelia.axonserver.rest;

import java.util.function.Function;

/**
 * Wraps a function that may throw checked exceptions, rethrowing them as runtime exceptions.
 */
class UncheckedFunction<T,R> implements Function<T, R> {

    private final LocalEventsRestController.CheckedFunction<T, R> checkedFunction;
    private final Function<Exception, RuntimeException> exceptionMapper;

    public UncheckedFunction(LocalEventsRestController.CheckedFunction<T, R> function) {
        // By default the caught exception becomes the cause of a new RuntimeException.
        this(function, RuntimeException::new);
    }

    public UncheckedFunction(LocalEventsRestController.CheckedFunction<T, R> checkedFunction, Function<Exception, RuntimeException> exceptionMapper) {
        this.checkedFunction = checkedFunction;
        this.exceptionMapper = exceptionMapper;
    }

    @Override
    public R apply(T t) {
        try {
            return checkedFunction.apply(t);
        } catch (Exception e) {
            throw exceptionMapper.apply(e);
        }
    }
}
