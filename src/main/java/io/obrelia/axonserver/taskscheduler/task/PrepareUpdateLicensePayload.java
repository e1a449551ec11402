/*
 * Serializable bean that holds the raw license bytes which PrepareUpdateLicenseTask copies into
 * one update payload per node.
 */
package io.obrelia.axonserver.taskscheduler.task;

import io.obrelia.axonserver.KeepNames;

import java.io.Serializable;

@KeepNames
public class PrepareUpdateLicensePayload implements Serializable {

    private byte[] licensePayload;

    public PrepareUpdateLicensePayload() {
    }

    /**
     * The array reference is stored as given, so later changes to the caller's array show up in
     * this payload.
     */
    public PrepareUpdateLicensePayload(byte[] licensePayload) {
        this.licensePayload = licensePayload;
    }

    public byte[] getLicensePayload() {
        return licensePayload;
    }

    public void setLicensePayload(byte[] licensePayload) {
        this.licensePayload = licensePayload;
    }
}
