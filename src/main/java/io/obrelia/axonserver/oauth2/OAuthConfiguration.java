/*
 * Binds the settings under the obrelia.axonserver.enterprise.oauth2 prefix through its setters and
 * hands them to the OAuth2 login and logout code through its getters. It also publishes an ID
 * token decoder factory bean, which takes its signature algorithm from the
 * idTokenSignatureAlgorithm field. The mode string chooses the provider style through isGoogleMode
 * and isOidcMode. The user service reads usernameMap, and the logout handler reads
 * forceOidcLogout.
 */
package io.obrelia.axonserver.oauth2;

import java.util.HashMap;
import java.util.Map;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.oauth2.client.oidc.authentication.OidcIdTokenDecoderFactory;
import org.springframework.security.oauth2.client.registration.ClientRegistration;
import org.springframework.security.oauth2.jose.jws.SignatureAlgorithm;
import org.springframework.security.oauth2.jwt.JwtDecoderFactory;

/**
 * Manages OAuth2 configuration properties.
 *
 */
@Configuration
@ConfigurationProperties(prefix = "obrelia.axonserver.enterprise.oauth2")
public class OAuthConfiguration {

    public static final String MODE_GOOGLE = "google";
    public static final String MODE_OIDC = "";
    /**
     * This algorithm applies to the ID tokens of every client registration, because the resolver
     * in idTokenDecoderFactory ignores which registration it is given.
     */
    private SignatureAlgorithm idTokenSignatureAlgorithm = SignatureAlgorithm.RS256;
    /**
     * enabled/disabled OAuth2 for AxonServer
     */
    private boolean enabled = false;

    /**
     * defaults to google
     */
    private String mode = MODE_GOOGLE;

    /**
     * redirects to mode launch page automatically if true
     */
    private boolean autoRedirect = false;

    /**
     * authorization server authorization uri, defaults as /oauth2/authorization
     */
    private String authorizationUri = "/oauth2/authorization";

    /**
     * performs logout from authorization server to terminate the session after AxonServer logout
     */
    private boolean forceOidcLogout = false;

    /**
     * extra parameters for oauth client
     */
    private Map<String, String> requestParams = new HashMap<>();

    /**
     * maps a registration id to the name of the claim attribute representing the username
     */
    private Map<String, String> usernameMap = new HashMap<>();

    public void setIdTokenSignatureAlgorithm(
            SignatureAlgorithm idTokenSignatureAlgorithm) {
        this.idTokenSignatureAlgorithm = idTokenSignatureAlgorithm;
    }

    public boolean isAutoRedirect() {
        return autoRedirect;
    }

    public void setAuthorizationUri(String authorizationUri) {
        this.authorizationUri = authorizationUri;
    }

    /**
     * This replaces the whole map rather than merging into it. OidcCustomUserService looks up the
     * login's registration id here to pick the claim that holds the username.
     */
    public void setUsernameMap(Map<String, String> usernameMap) {
        this.usernameMap = usernameMap;
    }


    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setRequestParams(Map<String, String> requestParams) {
        this.requestParams = requestParams;
    }

    public void setAutoRedirect(boolean autoRedirect) {
        this.autoRedirect = autoRedirect;
    }

    /**
     * OidcLogoutHandler reads this value to decide whether to also end the session at the
     * provider.
     */
    public void setForceOidcLogout(boolean useOidcLogout) {
        this.forceOidcLogout = useOidcLogout;
    }

    public void setMode(String oauth2Mode) {
        this.mode = oauth2Mode;
    }

    /**
     * Calling equals on the constant means a null mode yields false here instead of throwing, so
     * with a null mode neither this nor isGoogleMode is true.
     */
    public boolean isOidcMode() {
        return MODE_OIDC.equals(mode);
    }

    public boolean isGoogleMode() {
        return MODE_GOOGLE.equals(mode);
    }

    public boolean isForceOidcLogout() {
        return forceOidcLogout;
    }

    public String getMode() {
        return mode;
    }

    public Map<String, String> getRequestParams() {
        return requestParams;
    }

    public Map<String, String> getUsernameMap() {
        return usernameMap;
    }

    public String getAuthorizationUri() {
        return authorizationUri;
    }

    public boolean isEnabled() {
        return enabled;
    }


    public SignatureAlgorithm getIdTokenSignatureAlgorithm() {
        return idTokenSignatureAlgorithm;
    }

    /**
     * The lambda captures this instance and reads idTokenSignatureAlgorithm each time a decoder is
     * resolved, so it uses the value bound from the properties. With the default value, every ID
     * token is checked as RS256-signed.
     */
    @Bean
    public JwtDecoderFactory<ClientRegistration> idTokenDecoderFactory() {
        OidcIdTokenDecoderFactory idTokenDecoderFactory = new OidcIdTokenDecoderFactory();
        idTokenDecoderFactory.setJwsAlgorithmResolver(clientRegistration -> idTokenSignatureAlgorithm);
        return idTokenDecoderFactory;
    }
}
