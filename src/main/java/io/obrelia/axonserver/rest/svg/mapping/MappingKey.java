/*
 * Holds a component name paired with a context name, as a value key. hashCode, equals and
 * compareTo all use both fields, so keys with equal fields hash, match and sort alike in hash and
 * sorted collections. formatName builds the display label.
 */
package io.obrelia.axonserver.rest.svg.mapping;

import java.util.Objects;

import javax.annotation.Nonnull;

/**
 * Identifies a component connected to a context.
 */
class MappingKey implements Comparable<MappingKey> {

    final String component;
    final String context;

    MappingKey(String component, String context) {
        this.component = component;
        this.context = context;
    }

    @Override
    public int hashCode() {
        return Objects.hash(component, context);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        MappingKey that = (MappingKey) obj;
        return Objects.equals(component, that.component) && Objects.equals(context, that.context);
    }

    /**
     * With component "orders" and context "billing", true yields "orders@billing" and false yields
     * "orders".
     */
    String formatName(boolean singleContext) {
        if (singleContext) {
            return component + "@" + context;
        }
        return component;
    }

    /**
     * Compares keys by component first, followed by the context.
     *
     * @param o the key to compare with
     */
    @Override
    public int compareTo(@Nonnull MappingKey o) {
        // Unlike equals, this needs non-null fields on both keys, or it throws
        // NullPointerException.
        if (o.component.equals(component)) {
            return context.compareTo(o.context);
        }
        return component.compareTo(o.component);
    }
}
