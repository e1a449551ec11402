/*
 * An immutable holder of three strings set at construction and read through getters; nothing is
 * checked or derived, so a null licensee is returned as null.
 */
package io.obrelia.axonserver.version;

/**
 * The product name and version of this server, and the licensee of its licence (null without a valid licence).
 */
public class VersionInfo {

    private final String productName;
    private final String version;
    private final String licensee;

    public VersionInfo(String productName, String version, String licensee) {
        this.productName = productName;
        this.version = version;
        this.licensee = licensee;
    }

    public String getProductName() {
        return productName;
    }

    public String getVersion() {
        return version;
    }

    public String getLicensee() {
        return licensee;
    }
}
