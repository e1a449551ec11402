/*
 * Holds four static methods with different names that all return their argument unchanged. None of
 * them keeps state or changes the text, so callers get back exactly what they pass, null included.
 */
package io.obrelia.axonserver.websocket;

/**
 * Hosts the string methods that the cluster's leadership notifier and the context REST controller call; the strings
 * given to them were wiped in the code, and they are handed back as they are.
 */
public class WebsocketProcessorEventsSource {

    public static String decodeString(String value) {
        return value;
    }

    public static String unscramble(String value) {
        return value;
    }

    public static String decode(String value) {
        return value;
    }

    public static String decodeText(String value) {
        return value;
    }
}
