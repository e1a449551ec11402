/*
 * Licence failures, all under ErrorCode.LICENSE_ERROR. The static factories build the standard
 * messages, so callers can throw one with a single call.
 */
package io.obrelia.axonserver.licensing;

import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;

/**
 * Thrown when a licence cannot be read, is not verified or does not allow what is asked.
 */
public class LicenseException extends MessagingPlatformException {

    public LicenseException(String message) {
        super(ErrorCode.LICENSE_ERROR, message);
    }

    /**
     * Keeps the underlying failure as the cause; FileLicenseManager passes the exception that
     * stopped reading or verification.
     */
    public LicenseException(String message, Throwable cause) {
        super(ErrorCode.LICENSE_ERROR, message, cause);
    }

    public static LicenseException withMessage(String message) {
        return new LicenseException(message);
    }

    /**
     * The reason follows a fixed prefix: invalidLicense("bad signature") gives "Invalid licence:
     * bad signature".
     */
    public static LicenseException invalidLicense(String message) {
        return new LicenseException("Invalid licence: " + message);
    }

    public static LicenseException wrongProduct(String product) {
        return new LicenseException("Licence is not for this product: " + product);
    }

    /**
     * Both counts go into the message, so tooManyNodes(3, 5) reads "Licence allows 3 nodes, the
     * cluster has 5".
     */
    public static LicenseException tooManyNodes(int allowed, long actual) {
        return new LicenseException("Licence allows " + allowed + " nodes, the cluster has " + actual);
    }

    public static LicenseException connectionRequired() {
        return new LicenseException("Licence requires a connection to the management console");
    }

    public static LicenseException ackRequired() {
        return new LicenseException("Licence terms are not acknowledged");
    }

    public static String F(Object value) {
        return (String) value;
    }
}
