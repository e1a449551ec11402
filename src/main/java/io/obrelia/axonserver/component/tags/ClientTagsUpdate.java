package io.obrelia.axonserver.component.tags;

import io.obrelia.axonserver.message.ClientStreamIdentification;

import java.util.Map;

/**
 * The tags that a client connected with, published when it connects to this node or to another one.
 */
public record ClientTagsUpdate(ClientStreamIdentification client, Map<String, String> tags) {
}
