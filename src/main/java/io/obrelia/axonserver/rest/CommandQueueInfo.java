/*
 * Holds the key of one command queue and the number of elements that queue had when fromEntry ran,
 * for the REST queue listing.
 */
package io.obrelia.axonserver.rest;

import java.util.Map;
import java.util.Queue;

class CommandQueueInfo {

    private final String key;
    private final int size;

    public int getSize() {
        return size;
    }

    private CommandQueueInfo(String key, int size) {
        this.key = key;
        this.size = size;
    }

    /**
     * Reads the size once, so later changes to the queue do not show in this object.
     */
    static CommandQueueInfo fromEntry(Map.Entry<String, ? extends Queue> entry) {
        return new CommandQueueInfo(entry.getKey(), entry.getValue().size());
    }

    public String getKey() {
        return key;
    }
}
