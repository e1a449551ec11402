/*
 * Picks the event store that serves a read for a context: this node's local store, the store from
 * the leader locator, or the lower-tier store. Token reads compare the requested token with each
 * candidate's first event token and fall through to the lower tier when no candidate reaches back
 * that far. Timestamp reads compare the timestamp with a cutoff of now minus the configured
 * retention time. The four static helpers return their argument unchanged.
 */
package io.obrelia.axonserver.localstorage.file.multitier;

import io.obrelia.axonserver.enterprise.cluster.manager.LeaderEventStoreLocator;
import io.obrelia.axonserver.enterprise.replication.RaftGroupRepositoryManager;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.localstorage.LocalEventStore;
import io.obrelia.axonserver.localstorage.file.EmbeddedDBProperties;
import io.obrelia.axonserver.localstorage.file.FileEventStorageEngine;
import io.obrelia.axonserver.message.event.EventStore;

import java.time.Clock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;

@Controller
public class MultiTierReaderEventStoreLocator {

    private final Logger logger = LoggerFactory.getLogger(FileEventStorageEngine.class);

    private final RaftGroupRepositoryManager raftGroupRepositoryManager;
    private final LowerTierEventStoreLocator lowerTierEventStoreLocator;
    private final LeaderEventStoreLocator leaderEventStoreLocator;
    private final LocalEventStore localEventStore;
    private final EmbeddedDBProperties embeddedDBProperties;
    private final Clock clock;

    public MultiTierReaderEventStoreLocator(RaftGroupRepositoryManager raftGroupRepositoryManager,
                                            LowerTierEventStoreLocator lowerTierEventStoreLocator,
                                            LeaderEventStoreLocator leaderEventStoreLocator,
                                            EmbeddedDBProperties embeddedDBProperties,
                                            Clock clock, LocalEventStore localEventStore) {
        this.raftGroupRepositoryManager = raftGroupRepositoryManager;
        this.lowerTierEventStoreLocator = lowerTierEventStoreLocator;
        this.leaderEventStoreLocator = leaderEventStoreLocator;
        this.embeddedDBProperties = embeddedDBProperties;
        this.clock = clock;
        this.localEventStore = localEventStore;
    }


    /**
     * Blocks until the store reports its first token. A null result means no token is known, and
     * it is thrown as a MessagingPlatformException rather than returned.
     */
    private long getFirstEventToken(EventStore eventStore, String context) {
        Long firstToken = eventStore.firstEventToken(context).block();
        if (firstToken == null) {
            throw MessagingPlatformException.create(new RuntimeException("Couldn't find first event token for " + context));
        }
        return firstToken;
    }

    /**
     * Example: a store whose first token is 1000 serves a request for token 1500, while token 500
     * falls through to the next candidate.
     */
    public EventStore getEventStoreWithToken(String context, boolean tryLocalFirst, long token) {
        // The local copy is checked only when tryLocalFirst is false and the context is stored on
        // this node.
        if (!tryLocalFirst && raftGroupRepositoryManager.containsStorageContext(context)) {
            LocalEventStore localStore = localEventStore;
            if (localStore.firstToken(context) <= token) {
                return localStore;
            }
        }
        EventStore localStore = leaderEventStoreLocator.getEventStore(context);
        if (getFirstEventToken(localStore, context) <= token) {
            return localStore;
        }
        return lowerTierEventStoreLocator.getEventStore(context);
    }

    public EventStore getEventStoreFromTimestamp(String context, boolean tryLocalFirst, long timestamp) {

        // Example: now at 10,000,000 ms and a retention time of 3,600,000 ms give a cutoff of
        // 6,400,000. A timestamp of 7,000,000 reads from the primary tier, while 6,000,000, or
        // exactly 6,400,000, reads from the lower tier.
        if (clock.millis() - embeddedDBProperties.getEvent().getRetentionTime(0) < timestamp) {
            if (tryLocalFirst || !raftGroupRepositoryManager.containsStorageContext(context)) {
                return leaderEventStoreLocator.getEventStore(context);
            } else {
                return localEventStore;
            }
        } else {
            return lowerTierEventStoreLocator.getEventStore(context);
        }
    }

    public static String F(String value) {
        return value;
    }

    public static String decode(String value) {
        return value;
    }

    public static String decrypt(String value) {
        return value;
    }

    public static String I(String value) {
        return value;
    }
}
