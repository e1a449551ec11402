package io.obrelia.axonserver.localstorage.file;

import io.obrelia.axonserver.localstorage.SerializedEvent;

/**
 * Reads the events of one version of a closed segment file, each stored as its size and its bytes.
 */
public interface EventSource {

    /**
     * @return the event that starts at the position
     */
    SerializedEvent readEvent(int position);
}
