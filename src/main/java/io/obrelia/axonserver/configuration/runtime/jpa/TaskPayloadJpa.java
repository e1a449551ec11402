/*
 * Embeddable JPA value that stores a task payload as a type string plus a byte array mapped as a
 * large object, and exposes both through the TaskPayload interface.
 */
package io.obrelia.axonserver.configuration.runtime.jpa;

import io.obrelia.axonserver.configuration.runtime.TaskPayload;

import jakarta.persistence.Embeddable;
import jakarta.persistence.Lob;

@Embeddable
public class TaskPayloadJpa implements TaskPayload {

    private String type;

    @Lob
    private byte[] data;

    /**
     * No-argument constructor for JPA to instantiate the embeddable.
     */
    protected TaskPayloadJpa() {
    }

    /**
     * Keeps the given array reference itself, so later changes to that array show up here.
     */
    TaskPayloadJpa(String type, byte[] data) {
        this.type = type;
        this.data = data;
    }

    @Override
    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    @Override
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
