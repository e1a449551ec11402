/*
 * Gives a prepared entry's raw bytes together with its log index.
 */
package io.obrelia.axonserver.cluster;

public interface PreparedEntry {

    byte[] data();


    long index();

}
