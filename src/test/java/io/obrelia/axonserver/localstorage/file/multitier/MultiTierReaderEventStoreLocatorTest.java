/*
 * Checks that a context not stored on this node is read from the leader's store when that store
 * already holds the requested token.
 */
package io.obrelia.axonserver.localstorage.file.multitier;

import io.obrelia.axonserver.enterprise.cluster.manager.LeaderEventStoreLocator;
import io.obrelia.axonserver.enterprise.replication.RaftGroupRepositoryManager;
import io.obrelia.axonserver.localstorage.LocalEventStore;
import io.obrelia.axonserver.message.event.EventStore;
import org.junit.jupiter.api.Test;
import reactor.core.publisher.Mono;

import java.time.Clock;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

/**
 * The store that reads from a token: the local one, else the leader's, else the lower tier.
 */
class MultiTierReaderEventStoreLocatorTest {

    @Test
    void aContextNotStoredLocallyIsReadFromTheLeaderWhenItHoldsTheToken() {
        RaftGroupRepositoryManager groups = mock(RaftGroupRepositoryManager.class);
        LeaderEventStoreLocator leaderLocator = mock(LeaderEventStoreLocator.class);
        EventStore leader = mock(EventStore.class);
        // A false answer means the context is not stored locally, so the local store is not the
        // one chosen.
        when(groups.containsStorageContext("default")).thenReturn(false);
        when(leaderLocator.getEventStore("default")).thenReturn(leader);
        // The leader's first token is 0, at or below the requested token 10, so the leader can
        // serve the read.
        when(leader.firstEventToken("default")).thenReturn(Mono.just(0L));
        // The lower-tier locator and the local store are bare mocks; the test expects neither of
        // them to be picked.
        MultiTierReaderEventStoreLocator locator = new MultiTierReaderEventStoreLocator(
                groups, mock(LowerTierEventStoreLocator.class), leaderLocator, null, Clock.systemUTC(),
                mock(LocalEventStore.class));

        assertSame(leader, locator.getEventStoreWithToken("default", false, 10));
    }
}
