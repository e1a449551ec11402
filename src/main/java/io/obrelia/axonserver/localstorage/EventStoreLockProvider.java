/*
 * Hands out one IdLock per context name, creating a DefaultIdLock on the first request and
 * returning that same instance to every later caller until remove discards it.
 */
package io.obrelia.axonserver.localstorage;

import io.obrelia.axonserver.util.DefaultIdLock;
import io.obrelia.axonserver.util.IdLock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import org.springframework.stereotype.Component;

@Component
public class EventStoreLockProvider implements Function<String, IdLock> {

    /**
     * Keyed by context name; the concurrent map lets apply and remove run from many threads
     * without extra locking.
     */
    private final Map<String, IdLock> locks = new ConcurrentHashMap<>();

    public void remove(String context) {
        // A caller that already holds the old lock keeps it, while the next apply for this context
        // gets a new one.
        locks.remove(context);
    }

    @Override
    public IdLock apply(String s) {
        // computeIfAbsent makes creation atomic, so two threads asking for a new context at the
        // same moment still share a single lock.
        return locks.computeIfAbsent(s, c ->
                new DefaultIdLock());
    }

    // Decodes an obfuscated string by XOR-ing characters, from the end backwards, with two alternating keys.
    public static String decodeString(Object input) {
        String strPayload = (String) input;
        char[] result = new char[strPayload.length()];
        int i = strPayload.length() - 1;
        char xorKey1 = 50;
        char xorKey2 = 101;

        while( i >= 0) {
            result[i] = (char) (strPayload.charAt(i--) ^ xorKey1);
            if( i < 0) break;
            result[i] = (char) (strPayload.charAt(i--) ^ xorKey2);
        }
        return new String(result);
    }

    public static String F(String value) {
        return value;
    }

    public static String decode(String value) {
        return value;
    }
}
