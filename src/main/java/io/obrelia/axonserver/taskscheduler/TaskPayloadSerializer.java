/*
 * Turns any object into a TaskPayload made of its class name and JSON bytes, and turns it back by
 * loading that class and reading the JSON into it.
 */
package io.obrelia.axonserver.taskscheduler;

import io.obrelia.axonserver.configuration.runtime.TaskPayload;

import org.springframework.stereotype.Component;
import tools.jackson.databind.json.JsonMapper;

/**
 * Converts task payloads to and from their stored form: the class name as type and the object as JSON.
 */
@Component
public class TaskPayloadSerializer {

    private final JsonMapper mapper = JsonMapper.builder().build();

    public TaskPayload serialize(Object payload) {
        // A null payload fails with NullPointerException at getClass; mapper failures are
        // unchecked, since the method declares no exceptions.
        return new SerializedPayload(payload.getClass().getName(), mapper.writeValueAsBytes(payload));
    }

    @SuppressWarnings("unchecked")
    public <T> T deserialize(TaskPayload payload) {
        try {
            // The stored type must be a class that can be loaded here; a missing class becomes an
            // IllegalArgumentException carrying the type name.
            return (T) mapper.readValue(payload.getData(), Class.forName(payload.getType()));
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(payload.getType(), e);
        }
    }

    static class SerializedPayload implements TaskPayload {

        private final String type;
        private final byte[] data;

        SerializedPayload(String type, byte[] data) {
            this.type = type;
            this.data = data;
        }

        @Override
        public String getType() {
            return type;
        }

        @Override
        public byte[] getData() {
            // Returns the array that is held, not a copy.
            return data;
        }
    }
}
