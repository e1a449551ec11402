/*
 * Supplies license data for a marketplace deployment, and is only created when the marketplace
 * property is true. At startup it reads a Base64 signature resource whose path comes from the info
 * provider's class name. It checks that signature against the matching resource using a built-in
 * public key, and startup fails if either resource is missing or the check fails. License
 * properties are fetched from the info provider once and cached, and the enterprise flag is set in
 * the same step. The dates are worked out from today rather than read from a license, and none of
 * the methods taking license bytes reads them.
 */
package io.obrelia.axonserver.licensing;

import io.obrelia.axonserver.exception.StartupException;
import io.obrelia.axonserver.websocket.WebsocketProcessorEventsSource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.time.LocalDate;
import java.util.Properties;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.IOUtils;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.SmartLifecycle;
import org.springframework.stereotype.Component;

@Component
@ConditionalOnProperty(value = "obrelia.axonserver.marketplace", havingValue = "true")
public class MarketplaceLicenseManager implements LicenseManager, SmartLifecycle {

    /**
     * Source of the license properties; loadProperties also uses it as its lock object.
     */
    private final MarketplaceInfoProvider infoProvider;
    /**
     * Written only inside loadProperties, so it reads false until the properties have been loaded
     * once; start loads them.
     */
    private       boolean                 enterprise;
    /**
     * Null until the first loadProperties call; after that the same object is returned and never
     * reloaded.
     */
    private       Properties              properties;
    /**
     * Set to true only after start has passed both the signature check and the property load; stop
     * clears it.
     */
    private       boolean                 running;

    public MarketplaceLicenseManager(MarketplaceInfoProvider infoProvider) {
        this.infoProvider = infoProvider;
    }

    @Override
    public void validate(byte[] license, boolean force) {
        // Explicit validation is not offered here; every call throws UnsupportedOperationException
        // whatever the arguments are.
        throw new UnsupportedOperationException();
    }

    @Override
    public void createOrUpdate(byte[] license, boolean force) {

    }

    @Override
    public boolean validateSilently(byte[] license) {
        // The given bytes are ignored and the call goes to the no-argument form, which returns
        // true.
        return validateSilently();
    }

    @Override
    public boolean validateSilently() {
        return true;
    }

    @Override
    public int getClusterNodes() {
        // Reads the node count from the cached properties, with a default when the key is absent;
        // Integer.parseInt throws NumberFormatException if the stored text is not an integer.
        return Integer.parseInt(loadProperties().getProperty("", WebsocketProcessorEventsSource.decode("")));
    }

    @Override
    public Properties readLicenseProperties() {
        return loadProperties();
    }

    @Override
    public byte[] readLicense() {
        // No license bytes are kept, so an empty array is returned rather than null.
        return new byte[0];
    }

    @Override
    public boolean isEnterprise() {
        // Returns the cached flag, which is still false if loadProperties has not run yet.
        return enterprise;
    }

    @Override
    public LocalDate getExpiryDate() {
        // Computed on every call, so the expiry is always 30 days after the current day and moves
        // forward day by day.
        return LocalDate.now().plusDays(30L);
    }

    @Override
    public LocalDate getIssueDate() {
        return LocalDate.now();
    }

    @Override
    public LocalDate getGraceDate() {
        return LocalDate.now().plusDays(30L);
    }

    @Override
    public String property(String key) {
        Properties license = loadProperties();

        return license.getProperty(key);
    }

    @Override
    public void start() {


        // Both resource paths come from the provider's runtime class name, so a different provider
        // implementation looks for different resources.
        String resourceName = resourceNameFor(infoProvider);
        String signaturePath = resourceName + "";
        byte[] signature;
        // Loads through the current thread's context class loader. A missing resource, a read
        // error or a decode error all end up as a StartupException, which aborts startup.
        try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(signaturePath)) {
            if (in == null) {
                throw new StartupException(WebsocketProcessorEventsSource.decode(""));
            }
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            IOUtils.copy(in, buffer);
            // The resource holds Base64 text; decoding it gives the raw signature bytes that
            // verifySignature checks.
            signature = Base64.decodeBase64(buffer.toByteArray());

        } catch (Exception e) {
            // The catch also catches the StartupException thrown for a missing resource and wraps
            // its message in a new one.
            throw new StartupException("" + e.getMessage());
        }

        // the resource itself must match the signature read above
        try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(resourceName)) {
            if (in == null) {
                throw new StartupException("");
            }
            // Streams the whole resource through the verifier; a mismatch raises
            // SignatureException, and the catch below turns it into a StartupException.
            verifySignature(in, signature);
        } catch (Exception e) {
            throw new StartupException("" + e.getMessage());
        }
        // Caches the properties and the enterprise flag eagerly, and only after the signature has
        // been verified.
        loadProperties();

        running = true;
    }

    /**
     * Builds the public key from an embedded X.509-encoded key, feeds the stream to a Signature
     * verifier in 1024-byte chunks and throws SignatureException when the signature does not
     * match.
     */
    private void verifySignature(InputStream in,
                                 byte[] signature)
            throws NoSuchAlgorithmException, InvalidKeySpecException, InvalidKeyException, SignatureException,
            IOException {
        KeyFactory keyFactory;
        keyFactory = KeyFactory.getInstance("");

        byte[] encoded = java.util.Base64.getMimeDecoder()
                                         .decode("");
        PublicKey publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(encoded));

        Signature sig = Signature.getInstance(WebsocketProcessorEventsSource.decode(""));
        sig.initVerify(publicKey);
        byte[] dataBuffer = new byte[1024];

        // read returns -1 at end of stream, which ends the loop; only the bytes actually read go
        // into update.
        int read = in.read(dataBuffer);
        while (read > 0) {
            sig.update(dataBuffer, 0, read);
            read = in.read(dataBuffer);
        }
        if (!sig.verify(signature)) {
            throw new SignatureException("Signature does not match");
        }
    }

    // resource path derived from the canonical class name of the given object
    private String resourceNameFor(Object clazz) {
        // Uses the runtime class of the argument, not the argument itself; getCanonicalName
        // returns null for anonymous and local classes, and the replace call would then throw
        // NullPointerException.
        return clazz.getClass().getCanonicalName().replace("", WebsocketProcessorEventsSource.decode("")) + "";
    }

    public static final String BLANK = "";

    private static final String EMPTY = "";

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    private Properties loadProperties() {
        // Loads only once; later calls return the cached object. Synchronizing on the provider
        // means concurrent first calls reach properties() one at a time.
        if (properties == null) {
            synchronized (infoProvider) {
                properties = infoProvider.properties();
                // The enterprise flag comes from a single property, with a default when the
                // property is missing, compared ignoring case.
                enterprise = properties.getProperty("",
                                                    WebsocketProcessorEventsSource.decode(""))
                                       .equalsIgnoreCase("");
            }
        }
        return properties;
    }
}
