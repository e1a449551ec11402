/*
 * Identifies a client connection by its context and client id. It provides value equality, hashing
 * and a total order, so instances can serve as map keys or be sorted. Its printed form joins the
 * context and the client id with a dot.
 */
package io.obrelia.axonserver.message;

import jakarta.annotation.Nonnull;

import java.util.Comparator;
import java.util.Objects;

/**
 * Identifier of a client. Contains client id and context.
 */
public class ClientStreamIdentification implements Comparable<ClientStreamIdentification> {

    private final String context;
    private final String clientId;

    /**
     * Orders by client id first and then by context; for example, client "b" in context "a" sorts
     * after client "a" in context "z".
     */
    private static final Comparator<ClientStreamIdentification> ORDERING = Comparator.comparing(
            ClientStreamIdentification::getClientId).thenComparing(ClientStreamIdentification::getContext);

    public ClientStreamIdentification(String context, String clientId) {
        this.clientId = clientId;
        this.context = context;
    }

    public String getClientId() {
        return clientId;
    }

    /**
     * Returns the same value as getClientId.
     */
    public String getClientStreamId() {
        return clientId;
    }

    public String qualifiedName() {
        // For example, context "default" and client "app-1" give "default.app-1".
        return context + "." + clientId;
    }

    public String getContext() {
        return context;
    }

    @Override
    public String toString() {
        return qualifiedName();
    }

    @Override
    public int hashCode() {
        return Objects.hash(clientId, context);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ClientStreamIdentification that = (ClientStreamIdentification) o;
        return Objects.equals(clientId, that.clientId) &&
                Objects.equals(context, that.context);
    }

    @Override
    public int compareTo(@Nonnull ClientStreamIdentification o) {
        return ORDERING.compare(this, o);
    }
}
