/*
 * Forwards subscription query updates to another node. Each response is copied with the given
 * metadata string stored in its unknown-field set, wrapped in a ConnectorCommand and handed to the
 * publisher. The metadata therefore travels without a declared field in the response message.
 */
package io.obrelia.axonserver.enterprise.cluster.internal;

import com.google.protobuf.ByteString;
import com.google.protobuf.UnknownFieldSet;

import io.obrelia.axonserver.grpc.Publisher;
import io.obrelia.axonserver.grpc.internal.ConnectorCommand;
import io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse;
import io.obrelia.axonserver.message.query.subscription.UpdateHandler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Proxies subscription query updates by publishing them, with the metadata attached, as connector commands.
 */
public class ProxyUpdateHandler implements UpdateHandler {

    public static final int PRIORITY = 99;
    private final Publisher<ConnectorCommand> publisher;
    private final Logger logger = LoggerFactory.getLogger(ProxyUpdateHandler.class);

    public ProxyUpdateHandler(Publisher<ConnectorCommand> publisher) {
        this.publisher = publisher;
    }

    /**
     * Returns a new message and leaves the argument unchanged. setUnknownFields replaces the whole
     * set, so any unknown fields the response already carried are dropped. A null metadata fails
     * inside ByteString.copyFromUtf8.
     */
    private SubscriptionQueryResponse attachMetadata(SubscriptionQueryResponse subscriptionQueryResponse,
                                                     String metadata) {
        UnknownFieldSet.Field metadataField = UnknownFieldSet.Field.newBuilder()
                                   .addLengthDelimited(ByteString.copyFromUtf8(metadata))
                                   .build();
        // the metadata is attached as unknown field number 99
        return subscriptionQueryResponse.toBuilder()
                                        .setUnknownFields(UnknownFieldSet.newBuilder()
                                                                         .addField(99,
                                                                                   metadataField)
                                                                         .build())
                                        .build();
    }

    @Override
    public void onSubscriptionQueryResponse(SubscriptionQueryResponse subscriptionQueryResponse, String metadata) {
        logger.debug("",
                     subscriptionQueryResponse.getSubscriptionIdentifier());
        // Each update yields exactly one connector command, with only its subscription query
        // response set.
        publisher.publish(ConnectorCommand.newBuilder()
                                          .setSubscriptionQueryResponse(attachMetadata(subscriptionQueryResponse,
                                                                                       metadata))
                                          .build());
    }
}
