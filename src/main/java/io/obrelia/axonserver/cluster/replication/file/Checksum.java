/*
 * Accumulates a CRC32 over the byte arrays passed to update and reports it as an int, the cast
 * keeping the low 32 bits.
 */
package io.obrelia.axonserver.cluster.replication.file;

import java.util.zip.CRC32;

public class Checksum {


    private final CRC32 crc = new CRC32();

    public Checksum update(byte [] bytes){
        crc.update(bytes);
        return this;
    }

    public Checksum(){
        crc.reset();;
    }

    public int getValue() {
        return (int)crc.getValue();
    }
}
