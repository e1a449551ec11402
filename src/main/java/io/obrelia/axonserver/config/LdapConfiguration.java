/*
 * Binds the LDAP settings under its prefix into a plain mutable bean through the setters, with
 * relaxed property names such as server-url and search-base. Booleans default to false and the
 * role map to empty, so an unset section leaves LDAP authentication off and maps no groups. Unset
 * strings stay null, since none has a default.
 */
package io.obrelia.axonserver.config;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings of the authentication of users against LDAP or Active Directory
 * ({@code obrelia.axonserver.enterprise.ldap.*}).
 */
@Component
@ConfigurationProperties(prefix = "obrelia.axonserver.enterprise.ldap")
public class LdapConfiguration {

    /**
     * Whether users are authenticated against LDAP.
     */
    private boolean enabled;
    /**
     * Whether the server is an Active Directory.
     */
    private boolean activeDirectory;
    /**
     * The Active Directory domain.
     */
    private String adDomain;
    /**
     * The URL of the LDAP server; several URLs are separated by commas.
     */
    private String serverUrl;
    /**
     * Bound from search-base and search-filter; null when not configured.
     */
    private String searchBase;
    private String searchFilter;
    /**
     * Bound from group-base and group-filter; null when not configured.
     */
    private String groupBase;
    private String groupFilter;
    /**
     * The user and password with which the server binds to search.
     */
    private String initialBindUserDN;
    /**
     * Kept and returned exactly as configured.
     */
    private String initialBindPassword;
    /**
     * Maps LDAP groups to roles.
     */
    private Map<String, String> roles = new HashMap<>();
    /**
     * Whether groups without a mapping are kept as roles.
     */
    private boolean keepUnmappedRoles;
    /**
     * Both default to false, the Java default for an unset boolean.
     */
    private boolean usingPooledQueries;
    private boolean allowingReferrals;
    /**
     * Whether a connection failure counts as failed authentication.
     */
    private boolean overrideConnectException;
    /**
     * The certificates that are trusted for LDAPS.
     */
    private String trustManagerFile;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isActiveDirectory() {
        return activeDirectory;
    }

    public void setActiveDirectory(boolean activeDirectory) {
        this.activeDirectory = activeDirectory;
    }

    public String getAdDomain() {
        return adDomain;
    }

    public void setAdDomain(String adDomain) {
        this.adDomain = adDomain;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public String[] getServerUrlsAsArray() {
        return serverUrl == null ? new String[0] : serverUrl.split("\\s*,\\s*");
    }

    public String getSearchBase() {
        return searchBase;
    }

    public void setSearchBase(String searchBase) {
        this.searchBase = searchBase;
    }

    public String getSearchFilter() {
        return searchFilter;
    }

    public void setSearchFilter(String searchFilter) {
        this.searchFilter = searchFilter;
    }

    public String getGroupBase() {
        return groupBase;
    }

    public void setGroupBase(String groupBase) {
        this.groupBase = groupBase;
    }

    public String getGroupFilter() {
        return groupFilter;
    }

    public void setGroupFilter(String groupFilter) {
        this.groupFilter = groupFilter;
    }

    public String getInitialBindUserDN() {
        return initialBindUserDN;
    }

    public void setInitialBindUserDN(String initialBindUserDN) {
        this.initialBindUserDN = initialBindUserDN;
    }

    public String getInitialBindPassword() {
        return initialBindPassword;
    }

    public void setInitialBindPassword(String initialBindPassword) {
        this.initialBindPassword = initialBindPassword;
    }

    /**
     * Returns the live map, so a change made by a caller shows in later reads.
     */
    public Map<String, String> getRoles() {
        return roles;
    }

    /**
     * Replaces the mapping wholesale; passing null makes getRoles return null.
     */
    public void setRoles(Map<String, String> roles) {
        this.roles = roles;
    }

    public boolean isKeepUnmappedRoles() {
        return keepUnmappedRoles;
    }

    public void setKeepUnmappedRoles(boolean keepUnmappedRoles) {
        this.keepUnmappedRoles = keepUnmappedRoles;
    }

    public boolean isUsingPooledQueries() {
        return usingPooledQueries;
    }

    public void setUsingPooledQueries(boolean usingPooledQueries) {
        this.usingPooledQueries = usingPooledQueries;
    }

    public boolean isAllowingReferrals() {
        return allowingReferrals;
    }

    public void setAllowingReferrals(boolean allowingReferrals) {
        this.allowingReferrals = allowingReferrals;
    }

    public boolean isOverrideConnectException() {
        return overrideConnectException;
    }

    public void setOverrideConnectException(boolean overrideConnectException) {
        this.overrideConnectException = overrideConnectException;
    }

    public String getTrustManagerFile() {
        return trustManagerFile;
    }

    public void setTrustManagerFile(String trustManagerFile) {
        this.trustManagerFile = trustManagerFile;
    }
}
