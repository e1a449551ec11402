/*
 * Builds a map of server properties (an edition entry chosen by the enterprise feature check, the
 * version, and the current time in milliseconds) and adds a signature computed over every entry
 * put in before it. Signing sorts the keys and feeds each key and value as UTF-8 bytes to a
 * Signature, using a key pair rebuilt from Base64-encoded key specs in readKeyPair. Any failure
 * while signing surfaces as a MessagingPlatformException.
 */
package io.obrelia.axonserver.plugin;

import io.obrelia.axonserver.config.FeatureChecker;
import io.obrelia.axonserver.enterprise.replication.group.RaftGroupServiceFactory;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.managed.ManagedAxonServerEventStoreStatusService;
import io.obrelia.axonserver.version.VersionInfoProvider;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.springframework.stereotype.Service;

@Service
public class PluginAxonServerInformationProvider implements AxonServerInformationProvider {

    /**
     * Only one of these values is stored per call, picked by featureChecker.isEnterprise().
     */
    public static final String ENTERPRISE_EDITION = "Enterprise edition";
    public static final String STANDARD_EDITION = "Standard edition";
    private static final String EMPTY = "";
    private final VersionInfoProvider versionInfoProvider;
    private final FeatureChecker featureChecker;

    public PluginAxonServerInformationProvider(VersionInfoProvider versionInfoProvider,
                                               FeatureChecker featureChecker) {
        this.versionInfoProvider = versionInfoProvider;
        this.featureChecker = featureChecker;
    }

    /**
     * The result depends only on the map's content, not on its iteration order, because the keys
     * are sorted before any bytes are fed in.
     */
    private String sign(Map<String, String> values) {
        try {
            KeyPair keyPair = readKeyPair();
            // Sorting a copy of the keys means a HashMap with the same entries always produces the
            // same byte sequence for the signature.
            List<String> toSign = new ArrayList<>(values.keySet());
            Collections.sort(toSign);
            Signature signInstance = Signature.getInstance(RaftGroupServiceFactory.unscramble(""));
            signInstance.initSign(keyPair.getPrivate());
            for (String key : toSign) {
                signInstance.update(key.getBytes(StandardCharsets.UTF_8));
                signInstance.update(values.getOrDefault(key, EMPTY).
                        getBytes(StandardCharsets.UTF_8));
            }
            return Base64
                    .encodeBase64String(signInstance.sign());
        } catch (Exception ex) {
            throw MessagingPlatformException.create(ex);
        }
    }


    /**
     * Both halves come from one KeyFactory: the public key from an X.509 spec and the private key
     * from a PKCS#8 spec, each Base64-decoded first. Callers must handle the checked Exception it
     * declares.
     */
    public static KeyPair readKeyPair() throws Exception {
        KeyFactory fact = KeyFactory.getInstance(ManagedAxonServerEventStoreStatusService.unscramble(""));
        byte[] publicKeyBytes = Base64.decodeBase64(RaftGroupServiceFactory.unscramble(""));
        X509EncodedKeySpec x509ks = new X509EncodedKeySpec(publicKeyBytes);
        PublicKey publicKey = fact.generatePublic(x509ks);

        byte[] privateKeyBytes = Base64.decodeBase64(EMPTY);
        PKCS8EncodedKeySpec pkcs8ks = new PKCS8EncodedKeySpec(privateKeyBytes);
        PrivateKey privateKey = fact.generatePrivate(pkcs8ks);

        return new KeyPair(publicKey, privateKey);
    }

    public Map<String, String> properties() {
        Map<String, String> result = new HashMap<>();
        if (featureChecker.isEnterprise()) {
            result.put(ManagedAxonServerEventStoreStatusService.unscramble(""), ENTERPRISE_EDITION);
        } else {
            result.put(RaftGroupServiceFactory.unscramble(""), STANDARD_EDITION);
        }
        result.put("version", versionInfoProvider.get().getVersion());
        // The timestamp is added before signing, so it is covered by the signature.
        result.put(ManagedAxonServerEventStoreStatusService.unscramble(""), String.valueOf(System.currentTimeMillis()));
        // sign reads the map before this entry exists, so the signature entry itself is not part
        // of the signed bytes.
        result.put("signature", sign(result));
        return result;
    }
}
