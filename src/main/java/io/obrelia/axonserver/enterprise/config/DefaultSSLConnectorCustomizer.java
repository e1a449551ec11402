/*
 * Spring calls customize on each Tomcat connector as it is built. The customizer keeps the NIO
 * protocol handler and, when SSL is on and a keystore path is set, points every certificate at
 * that file instead of its in-memory keystore. getProtocol then hands the kept handler to other
 * beans. It returns null until customize has seen an NIO handler.
 */
package io.obrelia.axonserver.enterprise.config;

import org.apache.catalina.connector.Connector;
import org.apache.coyote.ProtocolHandler;
import org.apache.coyote.http11.Http11NioProtocol;
import org.apache.tomcat.util.net.SSLHostConfig;
import org.apache.tomcat.util.net.SSLHostConfigCertificate;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.tomcat.TomcatConnectorCustomizer;
import org.springframework.stereotype.Component;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.security.KeyStore;

/**
 * Keeps the protocol handler of the HTTP connector that the embedded Tomcat creates, so that
 * {@link KeyStoreWatcher} can have it reload its SSL configuration when the keystore file changes. The connector's
 * certificates are read from the 'server.ssl.key-store' file (instead of the copy loaded at the start), so that a
 * reload picks up the file as it is then.
 */
@Component
public class DefaultSSLConnectorCustomizer implements TomcatConnectorCustomizer {

    private final String keyStore;
    /**
     * Volatile because it is written by the thread that builds the connector and read later by
     * other threads.
     */
    private volatile Http11NioProtocol protocol;

    /**
     * The #{null} default turns an absent property into null, which leaves every certificate as it
     * was loaded.
     */
    public DefaultSSLConnectorCustomizer(@Value("${server.ssl.key-store:#{null}}") String keyStore) {
        this.keyStore = keyStore;
    }

    @Override
    public void customize(Connector connector) {
        ProtocolHandler handler = connector.getProtocolHandler();
        // Handlers of other types are neither kept nor changed.
        if (handler instanceof Http11NioProtocol http11NioProtocol) {
            protocol = http11NioProtocol;
            if (keyStore != null && http11NioProtocol.isSSLEnabled()) {
                for (SSLHostConfig sslHostConfig : http11NioProtocol.findSslHostConfigs()) {
                    for (SSLHostConfigCertificate certificate : sslHostConfig.getCertificates()) {
                        readFromFile(certificate);
                    }
                }
            }
        }
    }

    /**
     * Takes the type from the loaded keystore before clearing it, because the type would be lost
     * afterwards. Certificates with no loaded keystore are left alone. An IOException is rethrown
     * unchecked because customize declares no checked exceptions.
     */
    private void readFromFile(SSLHostConfigCertificate certificate) {
        try {
            KeyStore loaded = certificate.getCertificateKeystore();
            if (loaded != null) {
                certificate.setCertificateKeystoreType(loaded.getType());
                certificate.setCertificateKeystore(null);
                certificate.setCertificateKeystoreFile(keyStore);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public Http11NioProtocol getProtocol() {
        return protocol;
    }
}
