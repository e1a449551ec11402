/*
 * Writes a one-byte keystore with a fixed modification time, and gives a Tomcat factory a mocked
 * connector customizer that returns a mocked HTTP protocol. A mocked scheduler lets the test
 * capture the watcher's periodic check and run it by hand. The check runs once while the file is
 * unchanged, then twice after its modification time moves forward, and exactly one reload is
 * expected.
 */
package io.obrelia.axonserver.enterprise.config;

import org.apache.coyote.http11.Http11NioProtocol;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mockito.ArgumentCaptor;
import org.springframework.boot.tomcat.servlet.TomcatServletWebServerFactory;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

class KeyStoreWatcherTest {

    /**
     * The HTTP connector reloads its SSL configuration once the keystore file has changed, and not before.
     */
    @Test
    void aChangedKeystoreIsReloaded(@TempDir Path folder) throws Exception {
        Path keyStore = Files.write(folder.resolve("keystore.p12"), new byte[]{1});
        Files.setLastModifiedTime(keyStore, java.nio.file.attribute.FileTime.fromMillis(1_000_000L));
        Http11NioProtocol protocol = mock(Http11NioProtocol.class);
        // The watcher is expected to pass this name to reloadSslHostConfig.
        when(protocol.getDefaultSSLHostConfigName()).thenReturn("_default_");
        DefaultSSLConnectorCustomizer customizer = mock(DefaultSSLConnectorCustomizer.class);
        when(customizer.getProtocol()).thenReturn(protocol);
        TomcatServletWebServerFactory factory = new TomcatServletWebServerFactory();
        factory.addConnectorCustomizers(customizer);
        ScheduledExecutorService executor = mock(ScheduledExecutorService.class);

        // The constructor alone must schedule the check, using the executor from the supplier.
        new KeyStoreWatcher(keyStore.toString(), () -> executor, factory);
        ArgumentCaptor<Runnable> check = ArgumentCaptor.forClass(Runnable.class);
        // The check is expected after one minute and then every minute.
        verify(executor).scheduleAtFixedRate(check.capture(), eq(1L), eq(1L), eq(TimeUnit.MINUTES));

        // With the time still at 1,000,000 ms, nothing reloads.
        check.getValue().run();
        verify(protocol, never()).reloadSslHostConfig(any());

        // Moving to 2,000,000 ms triggers one reload, and the second run sees that time as already
        // handled, so the count stays at one.
        Files.setLastModifiedTime(keyStore, java.nio.file.attribute.FileTime.fromMillis(2_000_000L));
        check.getValue().run();
        check.getValue().run();
        verify(protocol, times(1)).reloadSslHostConfig("_default_");
    }
}
