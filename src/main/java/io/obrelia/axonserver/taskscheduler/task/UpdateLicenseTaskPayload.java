/*
 * Carries the target node name and raw license bytes for UpdateLicenseTask. It is Serializable and
 * has a no-arg constructor with setters, so it can be filled field by field.
 */
package io.obrelia.axonserver.taskscheduler.task;

import io.obrelia.axonserver.KeepNames;

import java.io.Serializable;

/**
 * Payload used by {@link UpdateLicenseTask} .
 */
@KeepNames
public class UpdateLicenseTaskPayload implements Serializable {
    private String nodeName;
    /**
     * The constructor, getter and setter keep and hand out this same array without copying, so
     * changing it after scheduling changes what the task sends.
     */
    private byte[] licensePayload;

    public UpdateLicenseTaskPayload(String nodeName, byte[] licensePayload) {
        this.nodeName = nodeName;
        this.licensePayload = licensePayload;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public UpdateLicenseTaskPayload() {
    }

    public String getNodeName() {
        return nodeName;
    }

    public byte[] getLicensePayload() {
        return licensePayload;
    }

    public void setLicensePayload(byte[] licensePayload) {
        this.licensePayload = licensePayload;
    }

    /**
     * Returns its argument unchanged, including null.
     */
    public static String decodeString(String value) {
        return value;
    }
}
