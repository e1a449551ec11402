/*
 * Immutable value holding a received file's temporary location, its file name and a type label,
 * exposed through record-style accessors.
 */
package io.obrelia.axonserver.enterprise.cluster.internal;

import io.obrelia.axonserver.KeepNames;

import java.io.File;

@KeepNames
public class FileReceived {

    private final String type;
    private final File tempFile;
    private final String fileName;

    public String type() {
        return type;
    }

    public File tempFile() {
        return tempFile;
    }

    public String fileName() {
        return fileName;
    }

    /**
     * The parameter order is file, name, type, which differs from the field order.
     */
    public FileReceived(File tempFile, String fileName, String type) {
        this.type = type;
        this.tempFile = tempFile;
        this.fileName = fileName;
    }
}
