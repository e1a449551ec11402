/*
 * Holds either a value with an empty error list, or an immutable error list with a null value.
 * ifInvalid lets callers act only on the errors.
 */
package io.obrelia.axonserver.plugin;

import java.util.List;
import java.util.function.Consumer;

/**
 * The outcome of validating a value: the value itself, or the errors found in it.
 *
 * @param <T> the type of the value
 */
public final class Validated<T> {

    private final T value;
    private final List<ConfigurationError> errors;

    private Validated(T value, List<ConfigurationError> errors) {
        this.value = value;
        this.errors = errors;
    }

    public static <T> Validated<T> valid(T value) {
        return new Validated<>(value, List.of());
    }

    public static <T> Validated<T> invalid(List<ConfigurationError> errors) {
        // List.copyOf makes an immutable copy and rejects null elements; an empty list makes
        // ifInvalid do nothing.
        return new Validated<>(null, List.copyOf(errors));
    }

    /**
     * Hands the errors to the consumer when there are any.
     *
     * @param errorConsumer receives the errors of an invalid value
     */
    public void ifInvalid(Consumer<Iterable<ConfigurationError>> errorConsumer) {
        if (!errors.isEmpty()) {
            errorConsumer.accept(errors);
        }
    }
}
