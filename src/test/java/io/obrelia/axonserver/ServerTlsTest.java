/*
 * Starts the server with TLS on HTTPS and on both gRPC ports, using a key pair that keytool
 * generates into a temporary folder before the context starts. The same key is written in two
 * forms: a PKCS12 keystore for the servlet connector, and a PEM certificate plus PEM private key
 * for the gRPC ports. One test checks that HTTPS and the client gRPC port both present that
 * certificate. The other test replaces the keystore with a new key pair and runs a
 * KeyStoreWatcher's periodic check by hand, expecting HTTPS to present the new certificate. The
 * folder is static and shared, so the second test overwrites the keystore that the first reads.
 */
package io.obrelia.axonserver;

import io.grpc.ManagedChannel;
import io.grpc.TlsChannelCredentials;
import io.grpc.netty.shaded.io.grpc.netty.NettyChannelBuilder;
import io.obrelia.axonserver.enterprise.config.KeyStoreWatcher;
import io.obrelia.axonserver.grpc.control.ClientIdentification;
import io.obrelia.axonserver.grpc.control.PlatformServiceGrpc;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.filter.annotation.TypeExcludeFilters;
import org.springframework.boot.test.web.server.LocalServerPort;
import org.springframework.boot.web.server.servlet.ServletWebServerFactory;
import org.springframework.context.annotation.Import;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import java.io.InputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.FileTime;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.Base64;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * The server with TLS on HTTP ({@code server.ssl.*}) and on its gRPC ports ({@code obrelia.axonserver.ssl.*}), behind
 * the licence image check as in {@link ServerApplicationTest}, on a key pair that keytool makes at the test's start.
 */
@SpringBootTest(classes = ServerApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
        properties = {"obrelia.axonserver.standalone=true", "obrelia.axonserver.ssl.enabled=true",
                "server.ssl.key-store-password=secret", "server.ssl.key-store-type=PKCS12",
                "obrelia.axonserver.port=8128", "obrelia.axonserver.internal-port=8228"})
@TypeExcludeFilters(ServerApplicationTest.WithoutImageValidator.class)
@Import(ServerApplicationTest.WithoutSeMigration.class)
class ServerTlsTest {

    // Set once before the context starts, and then read by keyStore and both tests.
    private static Path dir;

    @DynamicPropertySource
    static void settings(DynamicPropertyRegistry registry) throws Exception {
        ServerApplicationTest.folders(registry);
        dir = Files.createTempDirectory("server-tls");
        KeyStore keyStore = keyStore("first");
        Certificate certificate = keyStore.getCertificate("server");
        // RSA private keys encode as PKCS#8, which is the form a PRIVATE KEY PEM block holds.
        String key = pem("PRIVATE KEY", keyStore.getKey("server", "secret".toCharArray()).getEncoded());
        Files.writeString(dir.resolve("server.crt"), pem("CERTIFICATE", certificate.getEncoded()));
        Files.writeString(dir.resolve("server.key"), key);
        // The connector reads a copy, so server.p12 can be replaced later while first.p12 stays as
        // generated.
        Files.copy(dir.resolve("first.p12"), dir.resolve("server.p12"));
        registry.add("server.ssl.key-store", () -> dir.resolve("server.p12").toString());
        // The client and internal gRPC ports get the same certificate and key files.
        for (String prefix : new String[]{"obrelia.axonserver.ssl.", "obrelia.axonserver.ssl.internal-"}) {
            registry.add(prefix + "cert-chain-file", () -> dir.resolve("server.crt").toString());
            registry.add(prefix + "private-key-file", () -> dir.resolve("server.key").toString());
        }
    }

    /**
     * Makes a key pair for localhost with keytool, in the PKCS12 keystore {@code name.p12} of the test's folder.
     */
    private static KeyStore keyStore(String name) throws Exception {
        Path file = dir.resolve(name + ".p12");
        Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                                             "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048",
                                             "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1",
                                             "-validity", "2", "-storetype", "PKCS12", "-keystore", file.toString(),
                                             "-storepass", "secret").inheritIO().start();
        // A nonzero exit fails the test here, and inheritIO puts keytool's output into the test
        // log.
        assertEquals(0, keytool.waitFor());
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(file)) {
            keyStore.load(in, "secret".toCharArray());
        }
        return keyStore;
    }

    private static String pem(String type, byte[] der) {
        // The MIME encoder breaks the Base64 into 64-character lines with a newline between them.
        // It adds no final newline, so one is added before the END line.
        return "-----BEGIN " + type + "-----\n" + Base64.getMimeEncoder(64, new byte[]{'\n'}).encodeToString(der)
                + "\n-----END " + type + "-----\n";
    }

    @LocalServerPort
    int port;

    @Autowired
    ServletWebServerFactory webServerFactory;

    /**
     * The certificate that the HTTPS connector presents, to a client that trusts the given certificate only.
     */
    private Certificate httpsCertificate(Certificate trusted) throws Exception {
        KeyStore trustStore = KeyStore.getInstance("PKCS12");
        // Loading with nulls creates an empty store that holds only the trusted certificate.
        trustStore.load(null, null);
        trustStore.setCertificateEntry("server", trusted);
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(trustStore);
        SSLContext sslContext = SSLContext.getInstance("TLS");
        // Without key managers, the client presents no certificate. The handshake, and so send,
        // fails unless the server presents the one trusted certificate.
        sslContext.init(null, trust.getTrustManagers(), null);
        HttpResponse<Void> response = HttpClient.newBuilder().sslContext(sslContext).build().send(
                HttpRequest.newBuilder(URI.create("https://localhost:" + port + "/v2/health")).build(),
                HttpResponse.BodyHandlers.discarding());
        // The first peer certificate is the server's own, here the self-signed one.
        return response.sslSession().orElseThrow().getPeerCertificates()[0];
    }

    @Test
    void httpsAndClientGrpcUseTheConfiguredCertificate() throws Exception {
        // Reads the certificate back from the keystore file that the connector was started with.
        Certificate certificate = KeyStore.getInstance(dir.resolve("server.p12").toFile(), "secret".toCharArray())
                                          .getCertificate("server");
        // Certificate equality compares the encoded forms, so this shows HTTPS serves this exact
        // certificate.
        assertEquals(certificate, httpsCertificate(certificate));

        // Port 8128 is the client gRPC port from the properties, and the channel trusts only
        // server.crt.
        ManagedChannel channel = NettyChannelBuilder.forAddress("localhost", 8128, TlsChannelCredentials.newBuilder()
                .trustManager(dir.resolve("server.crt").toFile()).build()).build();
        try {
            // The call succeeds only over TLS with that certificate, and the answer must name 8128
            // as the primary's gRPC port.
            assertEquals(8128, PlatformServiceGrpc.newBlockingStub(channel)
                                                  .getPlatformServer(ClientIdentification.newBuilder()
                                                                                         .setClientId("tls-client")
                                                                                         .build())
                                                  .getPrimary().getGrpcPort());
        } finally {
            // Closes the channel even when the call or the assertion fails.
            channel.shutdownNow();
        }
    }

    /**
     * A keystore file replaced by one with a new key pair is picked up by the HTTPS connector at the watcher's next
     * check (the check that its schedule runs every minute, run here at once).
     */
    @Test
    void replacedKeystoreIsPickedUpByTheWatchersCheck() throws Exception {
        Path keyStoreFile = dir.resolve("server.p12");
        AtomicReference<Runnable> check = new AtomicReference<>();
        // This executor keeps the command that the watcher schedules instead of running it, and
        // returns null as the future. The watcher receives it through the supplier.
        new KeyStoreWatcher(keyStoreFile.toString(), () -> new ScheduledThreadPoolExecutor(1) {
            @Override
            public ScheduledFuture<?> scheduleAtFixedRate(Runnable command, long delay, long period, TimeUnit unit) {
                check.set(command);
                return null;
            }
        }, webServerFactory);

        // Generates a new key pair into second.p12.
        Certificate renewed = keyStore("second").getCertificate("server");
        Files.copy(dir.resolve("second.p12"), keyStoreFile, StandardCopyOption.REPLACE_EXISTING);
        // Puts the modification time a minute ahead, so it cannot equal the time the file had when
        // the watcher was built, even if the copy lands within the same clock tick.
        Files.setLastModifiedTime(keyStoreFile, FileTime.fromMillis(System.currentTimeMillis() + 60_000));
        // Runs the captured check at once on the test thread, instead of waiting for the schedule.
        check.get().run();

        // httpsCertificate trusts only the renewed certificate, so this passes only if the
        // connector now presents it.
        assertEquals(renewed, httpsCertificate(renewed));
    }
}
