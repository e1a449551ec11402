package io.obrelia.axonserver.licensing;

import java.time.LocalDate;
import java.util.Properties;

/**
 * Utility class to read, validate, and load new license keys.
 *
 */
public interface LicenseManager {

    /**
     * Reads a property from the license
     *
     * @param name the property name
     */
    String property(String name);

    /**
     * Gets the maximum number of nodes in a cluster
     *
     * @return the maximum number of nodes in a cluster
     */
    int getClusterNodes();

    /**
     * Gets the expiry date of the license
     *
     * @return the expiry date of the license
     */
    LocalDate getExpiryDate();

    /**
     * Gets the issue date of the license
     *
     * @return the issue date of the license
     */
    LocalDate getIssueDate();

    /**
     * Gets the license content
     *
     * @return the license content
     */
    byte[] readLicense();

    /**
     * Reads the license properties.
     * @return the license properties
     */
    Properties readLicenseProperties();

    /**
     * Validates the content of the specified byte array against the license and stores it.
     *
     * @param licenseProperties the license file read
     * @param force             true to skip the checks that a new cluster does not pass yet
     */
    default void createOrUpdate(byte[] licenseProperties, boolean force) {
        throw new UnsupportedOperationException();
    }

    /**
     * Validates the content of the specified byte array against the license keys.
     *
     * @param newLicenseProperties the license file read
     * @param force                true to skip the checks that a new cluster does not pass yet
     */
    void validate(byte[] newLicenseProperties, boolean force);

    /**
     * Returns true if this is a valid enterprise license.
     *
     * @return true if enterprise edition
     */
    boolean isEnterprise();

    /**
     * Check if the current license is valid.
     *
     * @return true if the license is valid
     */
    boolean validateSilently();

    /**
     * Check if the specified license content is valid.
     *
     * @return true if the license is valid
     */
    boolean validateSilently(byte[] licenseProperties);

    /**
     * Returns the date when the grace period of the license expires.
     *
     * @return the date when the grace period of the loaded license expires
     */
    LocalDate getGraceDate();
}
