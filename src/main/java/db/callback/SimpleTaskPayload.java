/*
 * Minimal TaskPayload holding a type name and its serialized bytes.
 */
package db.callback;

import io.obrelia.axonserver.configuration.runtime.TaskPayload;

class SimpleTaskPayload implements TaskPayload {
    private final String typeName;
    private final byte[] data;

    public SimpleTaskPayload(String typeName, byte[] data) {
        this.typeName = typeName;
        // The array is stored and returned as given, not copied.
        this.data = data;
    }

    @Override
    public String getType() {
        return typeName;
    }

    @Override
    public byte[] getData() {
        return data;
    }
}
