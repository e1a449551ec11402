/*
 * This plain holder is filled from obrelia.axonserver.ssl.* through the nested property of the
 * node configuration. It keeps file paths as strings, not loaded keys or certificates, and
 * performs no checks of its own. TLS stays off until enabled is set. Every path stays null until
 * configured, so code that reads them has to handle null when TLS is not in use.
 */
package io.obrelia.axonserver.config;

import io.grpc.util.AdvancedTlsX509TrustManager;

/**
 * TLS settings of the gRPC servers ({@code obrelia.axonserver.ssl.*}): the client port's certificate chain and
 * private key, and those of the connections between the nodes of a cluster.
 */
public class SslConfiguration {

    /**
     * A boolean field with no initializer, so TLS starts disabled.
     */
    private boolean enabled;
    private String certChainFile;
    private String privateKeyFile;
    /**
     * The node-to-node port has its own certificate chain, private key and trust file. The cluster
     * connections can therefore use different material than the client port.
     */
    private String internalCertChainFile;
    private String internalPrivateKeyFile;
    private String internalTrustManagerFile;
    /**
     * Starts at the gRPC mode that verifies both the peer certificate and that the host name
     * matches it. Only the constants of that gRPC enum can be bound here.
     */
    private AdvancedTlsX509TrustManager.Verification trustManagerVerification =
            AdvancedTlsX509TrustManager.Verification.CERTIFICATE_AND_HOST_NAME_VERIFICATION;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getCertChainFile() {
        return certChainFile;
    }

    public void setCertChainFile(String certChainFile) {
        this.certChainFile = certChainFile;
    }

    public String getPrivateKeyFile() {
        return privateKeyFile;
    }

    public void setPrivateKeyFile(String privateKeyFile) {
        this.privateKeyFile = privateKeyFile;
    }

    public String getInternalCertChainFile() {
        return internalCertChainFile;
    }

    public void setInternalCertChainFile(String internalCertChainFile) {
        this.internalCertChainFile = internalCertChainFile;
    }

    public String getInternalPrivateKeyFile() {
        return internalPrivateKeyFile;
    }

    public void setInternalPrivateKeyFile(String internalPrivateKeyFile) {
        this.internalPrivateKeyFile = internalPrivateKeyFile;
    }

    public String getInternalTrustManagerFile() {
        return internalTrustManagerFile;
    }

    public void setInternalTrustManagerFile(String internalTrustManagerFile) {
        this.internalTrustManagerFile = internalTrustManagerFile;
    }

    public AdvancedTlsX509TrustManager.Verification getTrustManagerVerification() {
        return trustManagerVerification;
    }

    public void setTrustManagerVerification(AdvancedTlsX509TrustManager.Verification trustManagerVerification) {
        this.trustManagerVerification = trustManagerVerification;
    }
}
