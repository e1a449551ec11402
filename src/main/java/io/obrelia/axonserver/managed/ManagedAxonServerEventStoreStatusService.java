/*
 * Reports the last event and the last snapshot for each context the event store manager knows,
 * except the internal "_admin" context. The manager is asked twice per context, once for each
 * value. The two remaining numeric fields of every EventStoreStatus are always set to 0 here.
 */
package io.obrelia.axonserver.managed;

import io.obrelia.axonserver.enterprise.cluster.manager.EventStoreManager;
import io.obrelia.axonserver.managed.status.EventStoreStatus;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

@Service
public class ManagedAxonServerEventStoreStatusService {

    private final EventStoreManager eventStoreManager;

    public ManagedAxonServerEventStoreStatusService(EventStoreManager eventStoreManager) {
        this.eventStoreManager = eventStoreManager;
    }

    // Reverses the character-wise XOR encoding, walking from the last character with alternating keys.
    public static String decode(Object encoded) {
        String str = (String) encoded;
        int len = str.length();
        final char[] chars = new char[len];
        int i = len - 1;
        while (i >= 0) {
            chars[i] = (char) (str.charAt(i) ^ 56);
            i--;
            if (i < 0) break;
            chars[i] = (char) (str.charAt(i) ^ 38);
            i--;
        }
        return new String(chars);
    }

    /**
     * The exclusion is an exact string match, so only the name "_admin" itself is filtered and a
     * context such as "_admin2" is still reported. The event and snapshot values come from
     * separate calls, so they are read at slightly different moments.
     */
    public List<EventStoreStatus> getStatusReport() {
        return eventStoreManager.getContexts()
                                .stream()
                                .filter(c -> !c.equals("_admin"))
                                .map(context -> new EventStoreStatus(context,
                                                                     eventStoreManager.getLastEvent(context),
                                                                     eventStoreManager.getLastSnapshot(context),
                                                                     0L,
                                                                     0L))
                                .collect(Collectors.toList());
    }

    public static String F(String value) {
        return value;
    }

    public static String unscramble(String value) {
        return value;
    }
}
