/*
 * Gives the LDAP connections that JNDI opens a TLS socket factory whose trust comes from a
 * certificate file. configure reads every X.509 certificate in the file into an in-memory key
 * store, builds a TLS context from it and keeps that context's socket factory in a static field.
 * JNDI finds this class through environmentProperties and calls getDefault for an instance, and
 * every instance forwards each call to that shared factory. configure must therefore run before
 * the first connection is opened.
 */
package io.obrelia.axonserver.tls;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Map;
import javax.net.SocketFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * The socket factory of the LDAP connections (JNDI) when a trust manager file is set: their TLS trusts the
 * certificates (PEM or DER) in that file. JNDI creates it through {@link #getDefault()}, named in
 * {@link #environmentProperties}.
 */
public class TrustManagerSocketFactory extends SSLSocketFactory {

    /**
     * Passed in the JNDI environment of an LDAP connection; the class name under this key makes
     * JNDI call the static getDefault below instead of using its own socket factory.
     */
    public static final Map<String, Object> environmentProperties =
            Map.of("java.naming.ldap.factory.socket", TrustManagerSocketFactory.class.getName());

    /**
     * Shared by all instances and null until configure succeeds, so a socket must not be asked for
     * before that. Volatile so that connection threads see the factory that configure set.
     */
    private static volatile SSLSocketFactory delegate;

    /**
     * Reads the trusted certificates from the file; the LDAP connections opened after this use them.
     */
    public static void configure(String trustManagerFile) {
        try (InputStream certificates = Files.newInputStream(Paths.get(trustManagerFile))) {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream makes an empty store of the default type, which is then
            // filled only with the certificates of the file.
            trustStore.load(null, null);
            int index = 0;
            // generateCertificates reads every certificate in the stream, so a file holding a
            // chain or several certificates trusts each of them; they get the distinct aliases
            // ldap-0, ldap-1 and so on.
            for (Certificate certificate : CertificateFactory.getInstance("X.509")
                                                             .generateCertificates(certificates)) {
                trustStore.setCertificateEntry("ldap-" + index++, certificate);
            }
            TrustManagerFactory trustManagers =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagers.init(trustStore);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // No key managers are given, so the connections present no client certificate; the
            // null random lets the provider choose its default source.
            sslContext.init(null, trustManagers.getTrustManagers(), null);
            // Assigned only after every step above succeeded, so a failed call leaves the factory
            // of an earlier configure in place.
            delegate = sslContext.getSocketFactory();
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalArgumentException("Cannot read LDAP trust manager file " + trustManagerFile, e);
        }
    }

    /**
     * A new instance per call is enough because all state lives in the static delegate.
     */
    public static SocketFactory getDefault() {
        return new TrustManagerSocketFactory();
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket() throws IOException {
        return delegate.createSocket();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        return delegate.createSocket(socket, host, port, autoClose);
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return delegate.createSocket(host, port, localHost, localPort);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
            throws IOException {
        return delegate.createSocket(address, port, localAddress, localPort);
    }
}
