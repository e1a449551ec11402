/*
 * Serializable bean carrying a licensee, edition, feature list and expiry date, each set and read
 * through plain accessors with no validation.
 */
package io.obrelia.axonserver.rest;

import java.io.Serializable;
import java.time.LocalDate;
import java.util.List;

public class LicenseInfo implements Serializable {

    private String licensee;
    private String edition;
    /**
     * Held by reference: setFeatureList stores the caller's list and getFeatureList returns that
     * same list, so later changes to it show through this object.
     */
    private List<String> featureList;
    /**
     * Stays null until setExpiryDate is called.
     */
    private LocalDate expiryDate;

    public String getLicensee() {
        return licensee;
    }

    public void setEdition(String edition) {
        this.edition = edition;
    }

    public void setExpiryDate(LocalDate expiryDate) {
        this.expiryDate = expiryDate;
    }

    public List<String> getFeatureList() {
        return featureList;
    }

    public void setLicensee(String licensee) {
        this.licensee = licensee;
    }

    public LocalDate getExpiryDate() {
        return expiryDate;
    }

    public void setFeatureList(List<String> features) {
        this.featureList = features;
    }

    public String getEdition() {
        return edition;
    }

    public static String decodeString(String value) {
        return value;
    }
}
