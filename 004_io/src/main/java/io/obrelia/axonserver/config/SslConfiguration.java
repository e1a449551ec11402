package io.obrelia.axonserver.config;

import io.grpc.util.AdvancedTlsX509TrustManager;

/**
 * TLS settings of the gRPC connections between the nodes of a cluster ({@code obrelia.axonserver.ssl.*}).
 */
public class SslConfiguration {

    private boolean enabled;
    private String internalCertChainFile;
    private String internalPrivateKeyFile;
    private String internalTrustManagerFile;
    private AdvancedTlsX509TrustManager.Verification trustManagerVerification =
            AdvancedTlsX509TrustManager.Verification.CERTIFICATE_AND_HOST_NAME_VERIFICATION;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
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
