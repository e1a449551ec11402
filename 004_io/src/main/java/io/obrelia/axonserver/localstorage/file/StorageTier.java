package io.obrelia.axonserver.localstorage.file;

/**
 * A tier of the file event store below the primary one: the tier above hands its closed segments over to it.
 */
public interface StorageTier {

    /**
     * Takes over a segment of the tier above; {@code callback} runs once the segment is stored here, after which
     * the tier above may drop it.
     */
    void handover(Segment segment, Runnable callback);

    void close(boolean deleteData);
}
