package io.obrelia.axonserver.message.query;

import io.obrelia.axonserver.grpc.SerializedQuery;
import io.obrelia.axonserver.grpc.query.SubscriptionQueryRequest;
import io.obrelia.axonserver.message.Cancellable;
import io.obrelia.axonserver.message.ClientStreamIdentification;

import java.util.Objects;

/**
 * A subscribed handler of queries: a client connected to this node, or one reached through another node.
 */
public abstract class QueryHandler {

    private final ClientStreamIdentification clientStreamIdentification;
    private final String clientId;
    private final String componentName;

    protected QueryHandler(ClientStreamIdentification clientStreamIdentification, String clientId,
                           String componentName) {
        this.clientStreamIdentification = clientStreamIdentification;
        this.clientId = clientId;
        this.componentName = componentName;
    }

    public abstract void dispatch(SubscriptionQueryRequest subscriptionQueryRequest);

    /**
     * Sends the query to the handler's client.
     *
     * @return what cancels the query at the handler
     */
    public abstract Cancellable dispatch(SerializedQuery serializedQuery, long timeout, boolean streaming);

    /**
     * Grants the handler permits to send more results of a streaming query.
     */
    public abstract void flowControl(String queryId, String subscriptionId, long permits);

    public ClientStreamIdentification getClientStreamIdentification() {
        return clientStreamIdentification;
    }

    public String getClientStreamId() {
        return clientStreamIdentification.getClientStreamId();
    }

    public String getClientId() {
        return clientId;
    }

    public String getComponentName() {
        return componentName;
    }

    /**
     * @return the node the handler's client is connected to, null for a client connected to this node
     */
    public String getMessagingServerName() {
        return null;
    }

    @Override
    public String toString() {
        return clientStreamIdentification.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        QueryHandler that = (QueryHandler) o;
        return clientStreamIdentification.equals(that.clientStreamIdentification);
    }

    @Override
    public int hashCode() {
        return Objects.hash(clientStreamIdentification);
    }

    // The strings given to this were wiped in the code; they are handed back as they are.
    public static String M(String value) {
        return value;
    }
}
