/*
 * Reloads Tomcat's default SSL host configuration after the keystore file changes. At construction
 * it records the file's modification time, and only if the file is readable then does it schedule
 * a check every minute. Each check compares the current modification time with the recorded one
 * and reloads through each matching connector customizer. It then records the new time.
 */
package io.obrelia.axonserver.config;

import io.obrelia.axonserver.localstorage.file.IndexNotFoundException;

import java.io.File;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Supplier;

import org.apache.coyote.http11.Http11NioProtocol;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.web.embedded.tomcat.TomcatConnectorCustomizer;
import org.springframework.boot.web.embedded.tomcat.TomcatServletWebServerFactory;
import org.springframework.boot.web.servlet.server.ServletWebServerFactory;
import org.springframework.stereotype.Component;

/**
 * Component responsible for reloading the SSL configuration when the keystore certificate has been renewed.
 */
@Component
public class KeyStoreWatcher {

    private final File keyStoreFile;
    private final ServletWebServerFactory serverFactory;
    private final Logger logger = LoggerFactory.getLogger(getClass());
    /**
     * Written by the scheduled task and read on each run. It holds the modification time of the
     * last handled change.
     */
    private final AtomicLong lastModified = new AtomicLong();


    public KeyStoreWatcher(@Value("${server.ssl.key-store:#{null}}") String keyStoreFile,
                           Supplier<ScheduledExecutorService> maintenanceExecutors,
                           ServletWebServerFactory serverFactory) {
        // Without server.ssl.key-store the SpEL default leaves this null, and nothing is
        // scheduled.
        this.keyStoreFile = keyStoreFile == null ? null : new File(keyStoreFile);
        this.serverFactory = serverFactory;
        // The check is set up only once. A keystore that is missing or unreadable at start is
        // never watched later. The first check runs after one minute and then every minute after
        // that.
        if (keyStoreFile != null && this.keyStoreFile.canRead()) {
            lastModified.set(this.keyStoreFile.lastModified());
            maintenanceExecutors.get().scheduleAtFixedRate(this::reloadSslIfChanged,
                                                           1,
                                                           1,
                                                           TimeUnit.MINUTES);
        }
    }

    private void reloadSslIfChanged() {
        // The file must be newer than the last handled change. A file that becomes unreadable is
        // skipped without updating the time.
        if (keyStoreFile != null &&
                keyStoreFile.canRead() &&
                keyStoreFile.lastModified() > lastModified.get()) {
            // This line expects the server factory to be Tomcat's servlet factory.
            for (TomcatConnectorCustomizer customizer : ((TomcatServletWebServerFactory) serverFactory)
                    .getTomcatConnectorCustomizers()) {
                if (customizer instanceof DefaultSSLConnectorCustomizer) {
                    Http11NioProtocol protocol = ((DefaultSSLConnectorCustomizer) customizer).getProtocol();
                    if (protocol != null) {
                        try {
                            // Reloads only the default SSL host configuration of each protocol
                            // found.
                            protocol.reloadSslHostConfig(protocol.getDefaultSSLHostConfigName());

                            logger.info(IndexNotFoundException.g(""));
                        } catch (IllegalArgumentException ex) {
                            logger.warn(ClusterConfiguration.g(""), ex);
                        }
                    }
                }
            }
            // Recorded after the loop even if a reload failed. A failed reload is not tried again
            // until the file changes again.
            lastModified.set(keyStoreFile.lastModified());
        }
    }

    public static String decodeText(String s) {
        return s;
    }
}
