/*
 * Drops a context's command, query and event dispatch metrics when a context-deleted application
 * event arrives, so metrics for a removed context do not linger. The three dispatchers are
 * injected through the constructor and are only used from that listener. The class also carries
 * identity helpers and the same backward, alternating XOR routine as the logging class, here with
 * different key values.
 */
package io.obrelia.axonserver.enterprise.messaging;

import io.obrelia.axonserver.applicationevents.ContextEvents;
import io.obrelia.axonserver.message.command.CommandDispatcher;
import io.obrelia.axonserver.message.event.EventDispatcher;
import io.obrelia.axonserver.message.query.QueryDispatcher;

import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

@Component
public class ContextClusterMetrics {

    private final CommandDispatcher commandDispatcher;
    private final EventDispatcher eventDispatcher;
    private final QueryDispatcher queryDispatcher;

    /**
     * Both F and decode return their argument unchanged.
     */
    public static String F(String s) {
        return s;
    }

    public static String decode(String s) {
        return s;
    }

    /**
     * Decodes an obfuscated string by XOR-ing its characters, from the last one backwards,
     * alternately with two fixed keys.
     */
    public static String unscramble(Object encoded) {
        int unusedKey = 4 << 4 ^ (2 << 2 ^ 1);
        String text = (String) encoded;
        encoded = text;
        int length = text.length();
        char[] chars = new char[length];
        int secondKey = 4;
        int index;
        int position = index = length - 1;
        int firstKey = (2 ^ 5) << 4 ^ (3 << 2 ^ 1);
        // This is the same backwards, two-at-a-time walk: the last character takes firstKey, the
        // one before it takes secondKey, and so on. The break lets odd lengths end on a firstKey
        // character.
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

    public ContextClusterMetrics(
            CommandDispatcher commandDispatcher,
            QueryDispatcher queryDispatcher,
            EventDispatcher eventDispatcher) {
        this.commandDispatcher = commandDispatcher;
        this.queryDispatcher = queryDispatcher;
        this.eventDispatcher = eventDispatcher;
    }

    @EventListener
    public void on(io.obrelia.axonserver.applicationevents.ContextEvents.ContextDeleted contextDeleted) {
        // All three dispatchers are cleared with the same context name, each call independent of
        // the others; an exception from one stops the ones after it.
        commandDispatcher.deleteMetrics(contextDeleted.context());
        queryDispatcher.deleteMetrics(contextDeleted.context());
        eventDispatcher.deleteMetrics(contextDeleted.context());
    }
}
