/*
 * Declares the property keys read from a license and the steps each license version supplies:
 * building a LicenseConfiguration from the properties, version-specific validation with an
 * enterprise flag, success logging, and signature verification, which reports failures through
 * checked cryptographic exceptions.
 */
package io.obrelia.axonserver.licensing;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.util.Properties;

/**
 * Interface to allow different versions of licenses to be processed in different ways
 */

interface LicenseVersionHandler {

    String LICENSEE = "licensee";
    String ISSUE_DATE = "issue_date";
    String GRACE_DATE = "grace_date";
    String SIGNATURE = "signature";
    String LICENSE_KEY_ID = "license_key_id";
    String EXPIRY_DATE = "expiry_date";

    LicenseConfiguration buildConfiguration(Properties properties);

    void validateVersionSpecific(Properties properties, boolean enterprise);

    void logSuccess(Properties properties);

    void validateSignature(Properties properties) throws SignatureException, NoSuchAlgorithmException, InvalidKeyException;
}
