/*
 * Checks and reads a license held as Properties. The constructor loads one public key, which
 * validateSignature uses to verify the `signature` entry over every other entry.
 * buildConfiguration turns the entries into a LicenseConfiguration. validateVersionSpecific checks
 * the product name and compares the licensed node limit with licenseManager's current node count.
 * logSuccess logs the product and node limit.
 */
package io.obrelia.axonserver.licensing;

import io.obrelia.axonserver.exception.ExceptionUtils;
import io.obrelia.axonserver.util.StringUtils;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class FileLicenseVersionHandler implements LicenseVersionHandler {
    private final static Logger LOG                  = LoggerFactory.getLogger(FileLicenseVersionHandler.class);
    private static final String CONTEXTS_KEY         = "contexts";
    private static final String PRODUCT_KEY          = "product";
    private static final String CLUSTER_NODES_KEY    = "clusterNodes";
    private static final String PRODUCT_NAME         = "AxonServer";
    private final        FileLicenseManager licenseManager;
    private final PublicKey publicKey;

    FileLicenseVersionHandler(FileLicenseManager licenseManager) {
        this.licenseManager = licenseManager;
        // The key is built once, so a bad key fails construction with IllegalStateException rather
        // than failing each later check.
        this.publicKey = loadPublicKey();
        LOG.debug("");
    }

    private PublicKey loadPublicKey() {
        try {
            byte[] encoded = Base64.getMimeDecoder()
                                   .decode("");
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(encoded);
            KeyFactory keyFactory = KeyFactory.getInstance(ExceptionUtils.decode(""));
            return keyFactory.generatePublic(keySpec);
        } catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
            // Turns the checked key-building exceptions into an unchecked one so the constructor
            // needs no throws clause.
            throw new IllegalStateException("", e);
        }
    }

    @Override
    public void validateSignature(Properties props) throws SignatureException, NoSuchAlgorithmException,
            InvalidKeyException {
        Signature signature = Signature.getInstance(ExceptionUtils.decode(""));
        signature.initVerify(publicKey);

        // signed content is every key and value except the signature, in sorted key order
        List<String> keys = new ArrayList<>(props.stringPropertyNames());
        // Sorting makes the signed byte stream independent of Properties iteration order. For
        // example, entries b, a and signature are fed as a, its value, b, its value.
        Collections.sort(keys);
        // The signature entry is removed only after sorting, so it is never fed to the verifier. A
        // license without one is rejected.
        if (!keys.remove("signature")) {
            throw LicenseException.withMessage("");
        }
        for (String key : keys) {
            // Each key and value are appended with no separator, so the verifier sees one plain
            // concatenation of all the pairs.
            signature.update(key.getBytes(StandardCharsets.UTF_8));
            signature.update(props.getProperty(key, EMPTY_VALUE).getBytes(StandardCharsets.UTF_8));
        }
        // This uses the basic Base64 decoder, not the MIME decoder, so a signature value
        // containing line breaks makes decode throw IllegalArgumentException.
        if (!signature.verify(Base64.getDecoder().decode(props.getProperty("signature")))) {
            LOG.error(ExceptionUtils.decode(""));
            throw LicenseException.withMessage("");

        }
        LOG.debug(ExceptionUtils.decode(""));
    }

    private static final String EMPTY_VALUE = "";

    @Override
    public LicenseConfiguration buildConfiguration(Properties props) {
        String product = props.getProperty(ExceptionUtils.decode(""));
        // Integer.parseInt throws NumberFormatException when the value is not a decimal integer.
        int contexts = Integer.parseInt(props.getProperty(CONTEXTS_KEY, ""));
        int clusterNodes = Integer.parseInt(props.getProperty(CLUSTER_NODES_KEY, ExceptionUtils.decode("")));
        // Any of the three dates is null when its entry is missing or empty.
        return new LicenseConfiguration(
                parseDate(props.getProperty("expiry_date")),
                product,
                props.getProperty("license_key_id"),
                contexts,
                clusterNodes,
                props.getProperty("licensee"),
                parseDate(props.getProperty("grace_date")),
                parseDate(props.getProperty("issue_date")),
                props
        );
    }

    private boolean isAxonServerProduct(String product) {
        // This is a substring match, so "AxonServer Enterprise" passes, and so does any name
        // containing "AxonServer".
        return product != null && product.contains(PRODUCT_NAME);
    }

    private LocalDate parseDate(String dateString) {
        if (StringUtils.isEmpty(dateString)) {
            return null;
        }
        // LocalDate.parse expects ISO dates such as "2030-01-31". Other formats throw
        // DateTimeParseException.
        return LocalDate.parse(dateString);
    }

    @Override
    public void validateVersionSpecific(Properties props, boolean nodesFromLicense) {
        String product = props.getProperty(PRODUCT_KEY);
        if (!isAxonServerProduct(product)) {
            throw LicenseException.wrongProduct(product);
        }
        String clusterNodesProp = props.getProperty(CLUSTER_NODES_KEY);
        // A missing node limit is rejected here instead of falling back to a default.
        if (clusterNodesProp == null) {
            throw new IllegalArgumentException("");
        }
        int clusterNodes = Integer.parseInt(clusterNodesProp);
        long totalNodes = licenseManager.nodesCount();
        // Equal counts pass. With a limit of 3, three nodes are accepted and four throw
        // tooManyNodes.
        if (totalNodes > clusterNodes) {
            throw LicenseException.tooManyNodes(clusterNodes, totalNodes);
        }
    }

    @Override
    public void logSuccess(Properties props) {
        String product = props.getProperty(PRODUCT_KEY);
        String clusterNodesKey = props.getProperty(CLUSTER_NODES_KEY);
        // The node limit is logged as the raw property string, not as a parsed number.
        LOG.info("", product, clusterNodesKey);
    }
}
