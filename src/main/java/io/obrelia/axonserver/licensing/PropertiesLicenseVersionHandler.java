/*
 * Turns a license held as Properties into a LicenseConfiguration, verifies its signature and
 * applies plan, connection and acknowledgement checks. The constructor decodes the public key
 * once, and every validateSignature call verifies with that same key. Verification sorts all
 * string keys, drops "signature", feeds each remaining key and then its value as UTF-8 bytes into
 * a Signature, and checks the result against the base64 value of "signature". buildConfiguration
 * turns counts into ints defaulting to 1 and dates into LocalDate, and logSuccess only reads
 * values to log them.
 */
package io.obrelia.axonserver.licensing;

import io.obrelia.axonserver.enterprise.storage.file.LocalTierManager;
import io.obrelia.axonserver.transport.rest.v2.ResourcesRestControllerV2;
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

/**
 * <p>A {@link LicenseVersionHandler} for licenses given as properties.</p>
 *
 * <p>The {@code plan} key is mandatory. {@code axon_server.contexts} and {@code axon_server.nodes} default to
 * {@code 1}; {@code issue_date}, {@code grace_date} and {@code expiry_date} are parsed as {@link LocalDate}.
 * The {@code signature} key holds a base64 encoded signature over all other keys and their values, in key order.</p>
 */
class PropertiesLicenseVersionHandler implements LicenseVersionHandler {

    private static final Logger LOG = LoggerFactory.getLogger(PropertiesLicenseVersionHandler.class);
    private static final String EMPTY = "";
    private static final String PLAN = "plan";
    private static final String ENVIRONMENT_TYPE = "environment_type";
    private static final String PLATFORM_WORKSPACE_ID = "platform_workspace_id";
    private static final String PLATFORM_ENVIRONMENT_ID = "platform_environment_id";
    /**
     * Set once in the constructor; a key that cannot be built makes the constructor throw, so no
     * handler exists without one.
     */
    private final PublicKey publicKey;
    private static final String AXON_SERVER_CONTEXTS = "axon_server.contexts";
    private static final String AXON_SERVER_NODES = "axon_server.nodes";

    PropertiesLicenseVersionHandler() {
        // loadPublicKey turns algorithm or key-spec failures into IllegalStateException, so a bad
        // key surfaces when the handler is created, not on first verification.
        this.publicKey = loadPublicKey();
        LOG.debug(LocalTierManager.decode(""));
    }

    @Override
    public LicenseConfiguration buildConfiguration(Properties props) {
        String plan = props.getProperty(PLAN);

        String contextsValue = props.getProperty(AXON_SERVER_CONTEXTS);
        // A missing key gives 1 and "3" gives 3; a non-numeric value makes Integer.parseInt throw
        // NumberFormatException out of buildConfiguration.
        int contexts = contextsValue != null ? Integer.parseInt(contextsValue) : 1;

        String nodesValue = props.getProperty(AXON_SERVER_NODES);
        int nodes = nodesValue != null ? Integer.parseInt(nodesValue) : 1;

        // Missing or empty date values become null through parseDate, and the full Properties is
        // passed on as well.
        return new LicenseConfiguration(parseDate(props.getProperty("expiry_date")),
                                        plan,
                                        props.getProperty("license_key_id"),
                                        contexts,
                                        nodes,
                                        props.getProperty("licensee"),
                                        parseDate(props.getProperty("grace_date")),
                                        parseDate(props.getProperty("issue_date")),
                                        props);
    }

    @Override
    public void validateSignature(Properties props)
            throws SignatureException, NoSuchAlgorithmException, InvalidKeyException {
        Signature signature = Signature.getInstance(ResourcesRestControllerV2.decode(""));
        signature.initVerify(publicKey);
        // stringPropertyNames also includes keys from any default Properties; sorting fixes the
        // order, so keys plan, signature, expiry_date are fed as expiry_date then plan once
        // signature is removed.
        List<String> signedKeys = new ArrayList<>(props.stringPropertyNames());
        Collections.sort(signedKeys);
        // A license without a "signature" key is rejected before any bytes are verified.
        boolean removed = signedKeys.remove("signature");
        if (!removed) {
            throw LicenseException.invalidLicense(LocalTierManager.decode(""));
        }
        for (String key : signedKeys) {
            // Key and value bytes are appended with no separator, so key "plan" with value "x"
            // adds the same bytes as "planx"; any change to keys or values alters the verified
            // data.
            signature.update(key.getBytes(StandardCharsets.UTF_8));
            String value = props.getProperty(key, EMPTY);
            signature.update(value.getBytes(StandardCharsets.UTF_8));
        }

        // The basic Base64 decoder throws IllegalArgumentException on characters outside its
        // alphabet; a false result is logged and turned into an invalid-license exception.
        boolean verified = signature.verify(Base64.getDecoder().decode(props.getProperty("signature")));
        if (!verified) {
            LOG.error(ResourcesRestControllerV2.decode(""));
            throw LicenseException.invalidLicense(LocalTierManager.decode(""));
        } else {
            LOG.debug(ResourcesRestControllerV2.decode(""));
        }
    }

    private PublicKey loadPublicKey() {
        try {
            // The MIME decoder skips line separators, so a key split over several lines still
            // decodes.
            byte[] decoded = Base64.getMimeDecoder().decode("");
            X509EncodedKeySpec spec = new X509EncodedKeySpec(decoded);
            KeyFactory kf = KeyFactory.getInstance(ResourcesRestControllerV2.decode(""));
            return kf.generatePublic(spec);
        } catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
            throw new IllegalStateException(LocalTierManager.decode(""), e);
        }
    }

    @Override
    public void logSuccess(Properties props) {
        String plan = props.getProperty(PLAN);
        String environmentType = props.getProperty(ENVIRONMENT_TYPE);
        String platformWorkspaceId = props.getProperty(PLATFORM_WORKSPACE_ID);
        String platformEnvironmentId = props.getProperty(PLATFORM_ENVIRONMENT_ID);
        LOG.info(ResourcesRestControllerV2.decode(""), environmentType, plan);
        // The warning is logged only when environment_type is present and differs, ignoring case,
        // from the reference value; a missing type logs nothing extra.
        if (environmentType != null && !LocalTierManager.decode("").equalsIgnoreCase(environmentType)) {
            LOG.warn(ResourcesRestControllerV2.decode(""), environmentType.toLowerCase());
        }

        LOG.info(LocalTierManager.decode(""), platformWorkspaceId, platformEnvironmentId);
    }

    @Override
    public void validateVersionSpecific(Properties props, boolean enforceExpiration) {
        String plan = props.getProperty(PLAN);
        // A missing or empty plan fails with IllegalArgumentException rather than a
        // LicenseException.
        if (plan == null || plan.isEmpty()) {
            throw new IllegalArgumentException(LocalTierManager.decode(""));
        }

        // Both checks run only when enforceExpiration is set; the connection check comes first, so
        // a license needing both fails with connectionRequired.
        if (enforceExpiration && "true".equalsIgnoreCase(props.getProperty("connection_required"))) {
            throw LicenseException.connectionRequired();
        }

        // The acknowledgement property must equal "true", ignoring case; a missing value is
        // treated as not acknowledged.
        if (enforceExpiration && !"true".equalsIgnoreCase(props.getProperty(ResourcesRestControllerV2.decode("")))) {
            throw LicenseException.ackRequired();
        }

        LOG.debug(LocalTierManager.decode(""), plan);
    }

    private LocalDate parseDate(String date) {
        // LocalDate.parse expects the ISO yyyy-MM-dd form and throws DateTimeParseException
        // otherwise.
        if (StringUtils.isEmpty(date)) {
            return null;
        }
        return LocalDate.parse(date);
    }

}
