/*
 * Holds one static method that returns its argument unchanged; it keeps no state and does no work.
 */
package io.obrelia.axonserver.websocket;

/**
 * Hosts the string method that the version index of the segment files calls; the string given to it was wiped in
 * the code, and it is handed back as it is.
 */
public class WebsocketProcessorContext {

    public static String zipDirectory(String value) {
        return value;
    }
}
