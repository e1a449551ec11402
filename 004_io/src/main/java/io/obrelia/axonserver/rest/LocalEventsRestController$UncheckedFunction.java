package io.obrelia.axonserver.rest;

import java.util.function.Function;

/**
 * Adapts a {@link LocalEventsRestController.CheckedFunction} to a {@link Function}, converting thrown exceptions
 * into runtime exceptions through the given factory.
 */
class LocalEventsRestController$UncheckedFunction<T, R> implements Function<T, R> {

    private final LocalEventsRestController.CheckedFunction<T,R> function;
    private final Function<Exception,RuntimeException> errorFactory;

    public LocalEventsRestController$UncheckedFunction(LocalEventsRestController.CheckedFunction<T, R> function,
            Function<Exception, RuntimeException> f) {
        this.function = function;
        this.errorFactory = f;
    }

    public LocalEventsRestController$UncheckedFunction(LocalEventsRestController.CheckedFunction<T,R> f){
        this(f, RuntimeException::new);
    }

    @Override
    public R apply(T t) {
        try {
            return function.apply(t);
        } catch (Exception e) {
            throw errorFactory.apply(e);
        }
    }
}
