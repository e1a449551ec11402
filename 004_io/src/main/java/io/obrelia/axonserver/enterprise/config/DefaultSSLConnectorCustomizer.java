package io.obrelia.axonserver.enterprise.config;

import org.apache.catalina.connector.Connector;
import org.apache.coyote.ProtocolHandler;
import org.apache.coyote.http11.Http11NioProtocol;
import org.springframework.boot.tomcat.TomcatConnectorCustomizer;
import org.springframework.stereotype.Component;

/**
 * Keeps the protocol handler of the HTTP connector that the embedded Tomcat creates, so that
 * {@link KeyStoreWatcher} can have it reload its SSL configuration when the keystore file changes.
 */
@Component
public class DefaultSSLConnectorCustomizer implements TomcatConnectorCustomizer {

    private volatile Http11NioProtocol protocol;

    @Override
    public void customize(Connector connector) {
        ProtocolHandler handler = connector.getProtocolHandler();
        if (handler instanceof Http11NioProtocol http11NioProtocol) {
            protocol = http11NioProtocol;
        }
    }

    public Http11NioProtocol getProtocol() {
        return protocol;
    }
}
