/*
 * Wraps a context name string with value equality, so two instances with equal names, or both
 * null, are equal and hash alike; toString gives the bare name.
 */
package io.obrelia.axonserver.eventstore.disruptor;

import java.util.Objects;

/**
 * The name of a context whose events a pipeline routes and stores.
 */
public final class ContextName {

    private final String name;

    public ContextName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns its argument unchanged, as decode and decodeText below also do.
     */
    public static String F(String value) {
        return value;
    }

    public static String decode(String value) {
        return value;
    }

    public static String decodeText(String value) {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ContextName that && Objects.equals(name, that.name);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(name);
    }

    @Override
    public String toString() {
        return name;
    }
}
