/*
 * Holds a target node name and raw license bytes for the license update task, with setters and a
 * no-argument constructor so it can also be filled field by field. It also has a static helper
 * that turns an encoded string back into plain characters.
 */
package io.obrelia.axonserver.enterprise.taskscheduler.task;

import io.obrelia.axonserver.KeepNames;

import java.io.Serializable;

@KeepNames
public class UpdateLicenseTaskPayload implements Serializable {

    private String nodeName;
    private byte[] licensePayload;

    /**
     * The array is stored as given, and getLicensePayload returns that same array, so changes to
     * it on either side are shared.
     */
    public UpdateLicenseTaskPayload(String nodeName, byte[] licensePayload) {
        this.nodeName = nodeName;
        this.licensePayload = licensePayload;
    }

    public UpdateLicenseTaskPayload() {
    }

    public String getNodeName() {
        return nodeName;
    }

    public byte[] getLicensePayload() {
        return licensePayload;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public void setLicensePayload(byte[] licensePayload) {
        this.licensePayload = licensePayload;
    }

    /**
     * The argument must be a String: null fails with NullPointerException and other types fail
     * with ClassCastException.
     */
    public static String decodeString(Object encoded) {
        String input = (String) encoded;
        int length = input.length();
        char[] chars = new char[length];
        // characters are XOR-ed with two alternating keys, starting from the last one
        for (int index = length - 1; index >= 0; index--) {
            // The key depends on the distance from the end: for a length of 4, indexes 3, 2, 1 and
            // 0 use the keys 44, 55, 44 and 55.
            int key = ((length - 1 - index) % 2 == 0) ? 44 : 55;
            chars[index] = (char) (input.charAt(index) ^ key);
        }
        return new String(chars);
    }
}
