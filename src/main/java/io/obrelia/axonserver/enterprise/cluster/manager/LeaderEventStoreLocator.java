/*
 * Chooses the event store that serves a context's leader. It returns the local store when this
 * node's configured name equals the leader's name, fails when there is no leader, and otherwise
 * asks the factory for a remote proxy. The class also holds static string helpers: one XOR routine
 * and two methods that return their argument unchanged.
 */
package io.obrelia.axonserver.enterprise.cluster.manager;

import io.obrelia.axonserver.config.MessagingPlatformConfiguration;
import io.obrelia.axonserver.enterprise.replication.ContextLeaderProvider;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.localstorage.LocalEventStore;
import io.obrelia.axonserver.message.event.EventStore;

import org.springframework.stereotype.Controller;

@Controller
public class LeaderEventStoreLocator {
    private final ContextLeaderProvider leaderProvider;
    private final String localNodeName;
    private final RemoteEventStoreFactory remoteEventStoreFactory;
    private final LocalEventStore localEventStore;

    public EventStore getEventStore(String context) {
        // The leader name may be null. Calling equals on the local name tolerates that, because
        // equals(null) is false, so a null leader reaches the error check below.
        String leader = leaderProvider.getLeaderOrWait(context, true);
        if (localNodeName.equals(leader)) {
            return localEventStore;
        }
        // Fails with NO_LEADER_AVAILABLE, and the message names the context.
        if (leader == null) {
            throw new MessagingPlatformException(ErrorCode.NO_LEADER_AVAILABLE, context + ": No leader found");
        }

        // Each call builds a new remote store for the leader name.
        return remoteEventStoreFactory.create(leader);
    }

    public LeaderEventStoreLocator(
            MessagingPlatformConfiguration messagingPlatformConfiguration,
            ContextLeaderProvider leaderProvider,
            LocalEventStore localEventStore, RemoteEventStoreFactory remoteEventStoreFactory) {
        this.leaderProvider = leaderProvider;
        this.localEventStore = localEventStore;
        this.remoteEventStoreFactory = remoteEventStoreFactory;
        // The local node name is read once from configuration, at construction.
        this.localNodeName = messagingPlatformConfiguration.getName();
    }

    /**
     * Decodes a string by XOR-ing its characters, from the last one backwards, alternately with two keys.
     */
    public static String decode(Object encoded) {
        // A non-String argument fails with ClassCastException here. Characters are handled from
        // the last index backwards: the last gets evenKey, the one before it oddKey, and so on
        // alternately, so a length of 3 maps indexes 2, 1 and 0 to evenKey, oddKey and evenKey.
        String text = (String) encoded;
        int length = text.length();
        char[] chars = new char[length];
        int oddKey = 9;
        int evenKey = 18;
        int index = length - 1;
        while (index >= 0) {
            chars[index] = (char) (text.charAt(index) ^ evenKey);
            index--;
            // Stops odd-length input after its final even-key step, so the odd-key step never
            // reads index -1.
            if (index < 0) {
                break;
            }
            chars[index] = (char) (text.charAt(index) ^ oddKey);
            index--;
        }
        return new String(chars);
    }

    /**
     * Returns its argument unchanged.
     */
    public static String C(String value) {
        return value;
    }

    /**
     * Returns its argument unchanged.
     */
    public static String F(String value) {
        return value;
    }
}
