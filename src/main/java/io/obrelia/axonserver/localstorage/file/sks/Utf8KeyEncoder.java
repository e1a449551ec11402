/*
 * Encodes an aggregate id as its raw UTF-8 bytes, so the key length varies with the id.
 */
package io.obrelia.axonserver.localstorage.file.sks;

import java.nio.charset.StandardCharsets;

class Utf8KeyEncoder implements KeyEncoder {

    @Override
    public byte[] encode(String aggregateId) {
        return aggregateId.getBytes(StandardCharsets.UTF_8);
    }
}
