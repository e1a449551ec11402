/*
 * A connected client seen as a component item. It adds its id, stream id, node and principal to
 * the component and context.
 */
package io.obrelia.axonserver.component.instance;

import io.obrelia.axonserver.component.ComponentItem;

/**
 * A client application connected to the server.
 */
public interface Client extends ComponentItem {

    String id();

    /**
     * @return the id of the client's instruction stream
     */
    String streamId();

    /**
     * Declared again from ComponentItem; a record component satisfies both declarations at once.
     */
    String context();

    String component();

    /**
     * @return the name of the node the client is connected to
     */
    String axonServerNode();

    /**
     * @return the name of the application whose token the client connected with, null without access control
     */
    String principal();
}
