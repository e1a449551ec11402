/*
 * Polls the configured key-store file and reloads Tomcat's default SSL host config when its
 * modification time moves forward. The constructor records the starting time and schedules the
 * check, and that check task later updates the same AtomicLong. Reloading goes through every
 * DefaultSSLConnectorCustomizer registered on the web server factory that has a protocol. A static
 * XOR helper and an identity method sit alongside.
 */
package io.obrelia.axonserver.enterprise.config;

import io.obrelia.axonserver.config.ClusterTemplate;

import java.io.File;
import java.util.Collection;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Supplier;

import org.apache.coyote.http11.Http11NioProtocol;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.tomcat.TomcatConnectorCustomizer;
import org.springframework.boot.tomcat.servlet.TomcatServletWebServerFactory;
import org.springframework.boot.web.server.servlet.ServletWebServerFactory;
import org.springframework.stereotype.Component;

/**
 * Component that checks the timestamp on the file specified in the 'server.ssl.key-store' configuration parameter.
 * When the timestamp on the file changed it will reload the file to add new certificates.
 * The check is run every minute.
 */
@Component
public class KeyStoreWatcher {
    private final Logger log = LoggerFactory.getLogger(getClass());

    /**
     * The scheduled task casts this to TomcatServletWebServerFactory, so any other factory type
     * throws ClassCastException when the file changes.
     */
    private final ServletWebServerFactory webServerFactory;
    /**
     * Null when the key-store property is absent.
     */
    private final File keyStoreFile;

    /**
     * Baseline modification time. It is written by the constructor and by the executor thread; the
     * atomic field keeps the value visible across those threads.
     */
    private final AtomicLong lastModifiedTime = new AtomicLong();

    /**
     * Decodes a string encoded with two alternating XOR keys, starting from its last character.
     */
    public static String decodeString(Object encoded) {
        int extraKey = (3 ^ 5) << 4 ^ 5;
        String text = (String) encoded;
        encoded = text;
        int length = text.length();
        char[] chars = new char[length];
        int secondKey = (3 ^ 5) << 4 ^ (2 << 2 ^ 1);
        int index;
        int current = index = length - 1;
        int firstKey = (2 ^ 5) << 3 ^ (3 ^ 5);
        // Each pass decodes two characters from the end: the one at index with firstKey, the one
        // before it with secondKey. Then current takes the new index.
        for (; current >= 0; current = index) {
            int position = index;
            char character = ((String) encoded).charAt(position);
            index--;
            chars[position] = (char) (character ^ firstKey);
            // Ends odd-length input after the firstKey step.
            if (index < 0) {
                break;
            }
            int nextPosition = index;
            index--;
            chars[nextPosition] = (char) (((String) encoded).charAt(nextPosition) ^ secondKey);
        }
        return new String(chars);
    }

    public KeyStoreWatcher(@Value("${server.ssl.key-store:#{null}}") String keyStore,
                           Supplier<ScheduledExecutorService> maintenanceExecutors,
                           ServletWebServerFactory webServerFactory) {
        // The #{null} default in @Value makes a missing property arrive as null rather than as an
        // empty path.
        keyStoreFile = keyStore == null ? null : new File(keyStore);
        this.webServerFactory = webServerFactory;

        // Nothing is scheduled when the file is missing or unreadable at startup, so a file that
        // appears later is never watched.
        if (keyStore != null && keyStoreFile.canRead()) {
            lastModifiedTime.set(keyStoreFile.lastModified());
            // The first check runs one minute after construction, then every minute.
            maintenanceExecutors.get().scheduleAtFixedRate(
                    () -> {
                        // Only a strictly newer timestamp triggers a reload; readability is
                        // checked again on every run.
                        if (keyStoreFile != null && keyStoreFile.canRead() && keyStoreFile.lastModified() > lastModifiedTime.get()) {
                            Collection<TomcatConnectorCustomizer> customizers = ((TomcatServletWebServerFactory) webServerFactory).getConnectorCustomizers();
                            for (TomcatConnectorCustomizer customizer : customizers) {
                                // Customizers of other types are skipped.
                                if (customizer instanceof DefaultSSLConnectorCustomizer) {
                                    Http11NioProtocol protocol = ((DefaultSSLConnectorCustomizer) customizer).getProtocol();
                                    if (protocol != null) {
                                        try {
                                            // Reloads the SSL host config named as the protocol's
                                            // default.
                                            protocol.reloadSslHostConfig(protocol.getDefaultSSLHostConfigName());
                                            log.info(ClusterTemplate.decodeString(""));
                                        } catch (IllegalArgumentException e) {
                                            log.warn(AxonServerEnterpriseProperties.decodeString(""), e);
                                        }
                                    }
                                }
                            }
                            // Stored after the loop whatever the reload outcome, so the same file
                            // time does not trigger again.
                            lastModifiedTime.set(keyStoreFile.lastModified());
                        }
                    },
                    1, 1, TimeUnit.MINUTES);
        }
    }

    /**
     * Returns its argument unchanged.
     */
    public static String decodeText(String value) {
        return value;
    }
}
