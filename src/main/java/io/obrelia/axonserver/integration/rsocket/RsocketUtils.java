/*
 * Adds a serialized payload's type, revision and message id to an RSocket request's metadata, each
 * under its own mime type.
 */
package io.obrelia.axonserver.integration.rsocket;

import io.obrelia.axonserver.grpc.SerializedObject;

import org.springframework.messaging.rsocket.RSocketRequester;

public class RsocketUtils {

    static void addSerializedObjectMetadata(RSocketRequester.MetadataSpec<?> metadataSpec,
                                            SerializedObject payload,
                                            String messageId) {
        // Type and revision are added only when non-blank; the message id is always added.
        if (!payload.getType().isBlank()) {
            metadataSpec.metadata(payload.getType(), RsocketMetadata.PAYLOAD_TYPE.getMimeType());
        }
        if (!payload.getRevision().isBlank()) {
            metadataSpec.metadata(payload.getRevision(), RsocketMetadata.PAYLOAD_REVISION.getMimeType());
        }
        metadataSpec.metadata(messageId, RsocketMetadata.MESSAGE_ID.getMimeType());
    }
}
