package io.obrelia.axonserver.cluster.replication.file;

public interface StorageCallback {

    /**
     * Called when entry is stored successfully
     * @param token the index of the entry in the log
     * @return true if operation is consumed
     */
    boolean complete(long token);

    /**
     * Called when error occurs while storing the entry.
     * @param cause the cause of the error
     */
    void error(Throwable cause);
}
