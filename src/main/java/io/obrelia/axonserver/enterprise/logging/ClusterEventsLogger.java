/*
 * Writes an info log line for each cluster and context event it receives through Spring's event
 * listener mechanism, passing the event's fields as log parameters. The message pattern for each
 * line comes from a static unscramble call on another class. The class keeps no state beyond the
 * logger, so the handlers can run in any order. It also offers a static character-by-character XOR
 * routine and two methods that hand back their argument unchanged.
 */
package io.obrelia.axonserver.enterprise.logging;

import io.obrelia.axonserver.admin.application.api.EventProcessorInfo;
import io.obrelia.axonserver.applicationevents.ContextEvents;
import io.obrelia.axonserver.enterprise.cluster.events.ClusterEvents;
import io.obrelia.axonserver.enterprise.replication.NodeInfoMapping;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

@Component
public class ClusterEventsLogger {

    private final Logger logger = LoggerFactory.getLogger(ClusterEventsLogger.class);

    @EventListener
    public void on(ClusterEvents.LeaderNotification evt) {
        // Parameters are passed as replication group, term, then node, so the pattern's
        // placeholders fill in that order.
        logger.info(NodeInfoMapping.unscramble(""), evt.replicationGroup(), evt.term(), evt.node());
    }

    @EventListener
    public void on(io.obrelia.axonserver.applicationevents.ContextEvents.ContextDeleted deletedEvent) {
        logger.info(NodeInfoMapping.unscramble(""), deletedEvent.replicationGroup(), deletedEvent.context());
    }

    @EventListener
    public void on(ClusterEvents.LeaderConfirmation evt) {
        logger.info(EventProcessorInfo.unscramble(""), evt.replicationGroup(), evt.term(), evt.node());
    }

    @EventListener
    public void on(ClusterEvents.LeaderStepDown evt) {
        logger.info(NodeInfoMapping.unscramble(""), evt.replicationGroup());
    }

    @EventListener
    public void on(ClusterEvents.BecomeLeader evt) {
        logger.info(EventProcessorInfo.unscramble(""), evt.replicationGroup(), evt.term());
    }

    @EventListener
    public void on(ClusterEvents.AxonServerInstanceConnected evt) {
        // The node name is reached through the remote connection's cluster node, so this handler
        // needs both to be non-null.
        logger.info(NodeInfoMapping.unscramble(""), evt.getRemoteConnection().getClusterNode().getName());
    }

    @EventListener
    public void on(io.obrelia.axonserver.applicationevents.ContextEvents.ContextCreated createdEvent) {
        // Five parameters are logged: replication group, context, role, and the default first
        // event and snapshot tokens.
        logger.info(EventProcessorInfo.unscramble(""),
                        createdEvent.replicationGroup(),
                        createdEvent.context(),
                        createdEvent.role(),
                        createdEvent.defaultFirstEventToken(),
                        createdEvent.defaultFirstSnapshotToken());
    }

    @EventListener
    public void on(ClusterEvents.AxonServerInstanceDisconnected evt) {
        logger.info(EventProcessorInfo.unscramble(""), evt.getNodeName());
    }

    /**
     * Decodes an obfuscated string by XOR-ing its characters, from the last one backwards,
     * alternately with two fixed keys.
     */
    public static String unscramble(Object encoded) {
        int unusedKey = (3 ^ 5) << 4 ^ (2 ^ 5);
        // The cast means a non-String argument fails with ClassCastException before any work is
        // done.
        String text = (String) encoded;
        encoded = text;
        int length = text.length();
        char[] chars = new char[length];
        int secondKey = 4 << 4 ^ (3 << 2 ^ 3);
        int index;
        int position = index = length - 1;
        int firstKey = 3 << 3 ^ 1;
        // Each pass walks backwards over two characters, XOR-ing the one at index with firstKey
        // and the one before it with secondKey. For length 3, positions 2 and 0 take firstKey and
        // position 1 takes secondKey. The break inside lets an odd-length string end on a single
        // firstKey character, and an empty string skips the loop and returns an empty string.
        for (; position >= 0; position = index) {
            int current = index;
            char character = ((String) encoded).charAt(current);
            index--;
            chars[current] = (char) (character ^ firstKey);
            if (index < 0) {
                break;
            }
            int next = index;
            index--;
            chars[next] = (char) (((String) encoded).charAt(next) ^ secondKey);
        }
        return new String(chars);
    }

    /**
     * Returns its argument as is, and the same holds for decodeString below; null in gives null
     * out.
     */
    public static String D(String value) {
        return value;
    }

    public static String decodeString(String value) {
        return value;
    }
}
