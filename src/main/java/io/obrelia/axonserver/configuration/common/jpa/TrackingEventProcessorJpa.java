/*
 * Describes a tracking event processor by its name, context and token store identifier. It is an
 * embeddable JPA value, so it is stored inside an owning entity rather than as its own row.
 * Instances compare by value on all three fields.
 */
package io.obrelia.axonserver.configuration.common.jpa;

import io.obrelia.axonserver.configuration.common.TrackingEventProcessor;

import jakarta.annotation.Nonnull;
import jakarta.persistence.Embeddable;

import java.io.Serializable;
import java.util.Objects;

@Embeddable
public final class TrackingEventProcessorJpa implements Serializable, TrackingEventProcessor {

    private String context;
    private String tokenStoreIdentifier;
    private String name;


    /**
     * Used by Hibernate
     */
    public TrackingEventProcessorJpa() {
    }

    /**
     * The three arguments are stored as given. The no-argument constructor leaves all three fields
     * null, and equals, hashCode and toString still work with null fields.
     */
    public TrackingEventProcessorJpa(@Nonnull String name, @Nonnull String context, @Nonnull String tokenStoreId) {
        this.name = name;
        this.context = context;
        this.tokenStoreIdentifier = tokenStoreId;
    }

    @Override
    public String tokenStoreIdentifier() {
        return tokenStoreIdentifier;
    }

    @Override
    public String fullName() {
        // Context is left out here. So two processors named "orders" with token store "ts1" in
        // different contexts both give "orders@ts1".
        return name + "@" + tokenStoreIdentifier;
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    public String context() {
        return context;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TrackingEventProcessorJpa that = (TrackingEventProcessorJpa) o;
        // Unlike fullName, equality includes context, so those two processors are not equal.
        return Objects.equals(name, that.name) && Objects.equals(context, that.context) && Objects.equals(
                tokenStoreIdentifier, that.tokenStoreIdentifier);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, context, tokenStoreIdentifier);
    }

    @Override
    public String toString() {
        return "TrackingEventProcessor{" +
                "name='" + name + '\'' +
                ", context='" + context + '\'' +
                ", tokenStoreIdentifier='" + tokenStoreIdentifier + '\'' +
                '}';
    }
}
