/*
 * Holds the proxy settings and builds them from three layers: an environment variable for a key
 * wins over a properties-file entry, which wins over the field defaults. load() reads
 * proxy.properties from the working directory or, when that is absent, from the classpath, then
 * load(Properties, …) applies each present key through its setter, so the setters' range checks
 * also guard loaded values. Setting servers also parses the comma-separated host list into
 * ServerAddress entries that adminServers() hands out as the AdminServerProvider. The
 * package-private loaders take an environment lookup function, so callers can substitute one for
 * System::getenv.
 */
package io.obrelia.proxy;

import io.grpc.util.AdvancedTlsX509TrustManager;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.UnaryOperator;

public class ProxyConfiguration implements AdminServerProvider {

    /**
     * Replaced as a whole by setServers and read by adminServers; null until servers are first
     * set, which adminServers maps to an empty list.
     */
    private final AtomicReference<List<ServerAddress>> adminServerAddresses = new AtomicReference<>();


    private String servers;
    private boolean tlsEnabled;
    private String tlsKey;
    private String tlsCert;
    /**
     * Stays 0 when proxy.port is not given.
     */
    private int port;
    private boolean internalTlsEnabled;

    private String internalTrustCerts;

    /**
     * The default checks both the certificate and the host name; another Verification constant can
     * be chosen by name through proxy.trustManagerVerification.
     */
    private AdvancedTlsX509TrustManager.Verification trustManagerVerification = AdvancedTlsX509TrustManager.Verification.CERTIFICATE_AND_HOST_NAME_VERIFICATION;

    /**
     * Maximum message size in bytes.
     * Configurable as a human-readable data size, e.g. {@code 50MB}.
     */
    private int maxMessageSizeBytes = 0;

    /**
     * Disconnect timeout. Defaults to 10 seconds.
     * Configurable as a number of seconds, e.g. {@code 20}.
     */
    private Duration disconnectTimeout = Duration.ofSeconds(10);

    private boolean monitoringEnabled = true;
    private int monitoringPort = 8080;
    private String monitoringHost = "0.0.0.0";

    /**
     * Uses the real process environment for overrides.
     */
    public static ProxyConfiguration load() throws IOException {
        return load(System::getenv);
    }

    static ProxyConfiguration load(UnaryOperator<String> envProvider) throws IOException {
        var props = new Properties();
        var configFile = Path.of("proxy.properties");
        // Only one file is read: a working-directory file hides the classpath resource rather than
        // merging with it. If neither exists, props stays empty and only environment values and
        // defaults apply.
        if (Files.exists(configFile)) {
            try (var is = Files.newInputStream(configFile)) {
                props.load(is);
            }
        } else {
            try (var is = ProxyConfiguration.class.getResourceAsStream("/proxy.properties")) {
                if (is != null) props.load(is);
            }
        }
        var config = load(props, envProvider);
        return config;
    }

    static ProxyConfiguration load(Properties props, UnaryOperator<String> envProvider) {
        var config = new ProxyConfiguration();

        // An absent key leaves the field default in place; a present value goes through its
        // setter.
        var servers = get(props, "proxy.servers", envProvider);
        if (servers != null) config.setServers(servers);
        var port = get(props, "proxy.port", envProvider);
        // Values are trimmed before parsing because file values come back untrimmed from get(); a
        // non-numeric port throws NumberFormatException. Boolean.parseBoolean treats anything but
        // a case-insensitive true as false.
        if (port != null) config.setPort(Integer.parseInt(port.trim()));
        var tlsEnabled = get(props, "proxy.tlsEnabled", envProvider);
        if (tlsEnabled != null) config.setTlsEnabled(Boolean.parseBoolean(tlsEnabled.trim()));
        // Set unconditionally; an absent key stores null, which matches the field's default.
        config.setTlsKey(get(props, "proxy.tlsKey", envProvider));
        config.setTlsCert(get(props, "proxy.tlsCert", envProvider));
        var internalTlsEnabled = get(props, "proxy.internalTlsEnabled", envProvider);
        if (internalTlsEnabled != null) config.setInternalTlsEnabled(Boolean.parseBoolean(internalTlsEnabled.trim()));
        config.setInternalTrustCerts(get(props, "proxy.internalTrustCerts", envProvider));
        var verification = get(props, "proxy.trustManagerVerification", envProvider);
        // Must match a Verification constant name exactly; valueOf throws IllegalArgumentException
        // otherwise.
        if (verification != null) config.setTrustManagerVerification(AdvancedTlsX509TrustManager.Verification.valueOf(verification.trim()));
        var maxMessageSize = get(props, "proxy.maxMessageSize", envProvider);
        // Example: 50MB parses to 52428800 bytes, which setMaxMessageSizeBytes accepts because it
        // is not negative.
        if (maxMessageSize != null) config.setMaxMessageSizeBytes((int) parseDataSize(maxMessageSize));
        var disconnectTimeout = get(props, "proxy.disconnectTimeout", envProvider);
        // A bare count of seconds: 20 becomes a 20-second Duration; negative counts are rejected
        // by the setter.
        if (disconnectTimeout != null) config.setDisconnectTimeout(Duration.ofSeconds(Long.parseLong(disconnectTimeout.trim())));
        var monitoringEnabled = get(props, "proxy.monitoring.enabled", envProvider);
        if (monitoringEnabled != null) config.setMonitoringEnabled(Boolean.parseBoolean(monitoringEnabled.trim()));
        var monitoringPort = get(props, "proxy.monitoring.port", envProvider);
        if (monitoringPort != null) config.setMonitoringPort(Integer.parseInt(monitoringPort.trim()));
        var monitoringHost = get(props, "proxy.monitoring.host", envProvider);
        if (monitoringHost != null) config.setMonitoringHost(monitoringHost.trim());
        return config;
    }

    /** Resolves a property value, checking the environment variable first, then the properties file. */
    private static String get(Properties props, String key, UnaryOperator<String> envProvider) {
        // The environment is looked up under the converted key, e.g. proxy.monitoring.port as
        // PROXY_MONITORING_PORT; a set environment value wins even when the file also has the key.
        var envVal = envProvider.apply(toEnvKey(key));
        return envVal != null ? envVal.trim() : props.getProperty(key);
    }

    /** Converts a properties key to its environment variable name, e.g. {@code proxy.disconnectTimeout} → {@code PROXY_DISCONNECT_TIMEOUT}. */
    static String toEnvKey(String propertyKey) {
        var sb = new StringBuilder();
        for (char c : propertyKey.toCharArray()) {
            // An upper-case letter starts a new word, so proxy.tlsEnabled becomes
            // PROXY_TLS_ENABLED; dots become underscores after the loop.
            if (Character.isUpperCase(c)) sb.append('_');
            sb.append(Character.toUpperCase(c));
        }
        return sb.toString().replace('.', '_');
    }

    /** Parses a human-readable data size (e.g. {@code "50MB"}, {@code "1GB"}, {@code "1024"}) into bytes. */
    private static long parseDataSize(String value) {
        // Blank input means 0 bytes.
        if (value == null || value.isBlank()) return 0L;
        var v = value.trim().toUpperCase();
        // Two-letter suffixes are checked before the bare B because GB, MB and KB all end in B.
        // Units are powers of 1024 and case-insensitive after upper-casing, and spaces between
        // number and unit are trimmed: 512 kb gives 524288.
        if (v.endsWith("GB")) return Long.parseLong(v.substring(0, v.length() - 2).trim()) * 1024 * 1024 * 1024;
        if (v.endsWith("MB")) return Long.parseLong(v.substring(0, v.length() - 2).trim()) * 1024 * 1024;
        if (v.endsWith("KB")) return Long.parseLong(v.substring(0, v.length() - 2).trim()) * 1024;
        if (v.endsWith("B")) return Long.parseLong(v.substring(0, v.length() - 1).trim());
        // With no suffix the whole value is a byte count; non-numeric input throws
        // NumberFormatException.
        return Long.parseLong(v); // plain bytes
    }

    @Override
    public List<ServerAddress> adminServers() {
        var addresses = adminServerAddresses.get();
        return Objects.requireNonNullElse(addresses, Collections.emptyList());
    }

    private List<ServerAddress> buildServerAddressList(String adminServers) {
        // Null and an empty string both yield no admin servers.
        if (adminServers == null || adminServers.isEmpty()) {
            return Collections.emptyList();
        }

        var serverList = adminServers.split(",");
        var serverAddressList = new ArrayList<ServerAddress>(serverList.length);
        for (String server : serverList) {
            // Limit 2 splits at the first colon only; without a colon, port 8124 is assumed, so
            // "a:9000, b" gives a:9000 and b:8124.
            var hostnamePort = server.trim().split(":", 2);
            if (hostnamePort.length == 1) {
                serverAddressList.add(new ServerAddress(server.trim(), 8124));
            } else {
                serverAddressList.add(new ServerAddress(hostnamePort[0], Integer.parseInt(hostnamePort[1])));
            }
        }
        return serverAddressList;
    }

    public String getServers() {
        return servers;
    }

    public void setServers(String servers) {
        this.servers = servers;
        // Keeps the parsed list in step with the raw string; a later call replaces the whole list.
        adminServerAddresses.set(buildServerAddressList(servers));
    }

    public boolean isTlsEnabled() {
        return tlsEnabled;
    }

    public void setTlsEnabled(boolean tlsEnabled) {
        this.tlsEnabled = tlsEnabled;
    }

    public String getTlsKey() {
        return tlsKey;
    }

    public void setTlsKey(String tlsKey) {
        this.tlsKey = tlsKey;
    }

    public String getTlsCert() {
        return tlsCert;
    }

    public void setTlsCert(String tlsCert) {
        this.tlsCert = tlsCert;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getInternalTrustCerts() {
        return internalTrustCerts;
    }

    public void setInternalTrustCerts(String internalTrustCerts) {
        this.internalTrustCerts = internalTrustCerts;
    }

    public boolean isInternalTlsEnabled() {
        return internalTlsEnabled;
    }

    public void setInternalTlsEnabled(boolean internalTlsEnabled) {
        this.internalTlsEnabled = internalTlsEnabled;
    }

    public AdvancedTlsX509TrustManager.Verification getTrustManagerVerification() {
        return trustManagerVerification;
    }

    public void setTrustManagerVerification(AdvancedTlsX509TrustManager.Verification trustManagerVerification) {
        this.trustManagerVerification = trustManagerVerification;
    }

    public int getMaxMessageSizeAsBytes() {
        return maxMessageSizeBytes;
    }

    public void setMaxMessageSizeBytes(int bytes) {
        // Zero is allowed and is the default.
        if (bytes < 0) throw new IllegalArgumentException("maxMessageSize cannot be negative");
        this.maxMessageSizeBytes = bytes;
    }

    public Duration getDisconnectTimeout() {
        return disconnectTimeout;
    }

    public void setDisconnectTimeout(Duration disconnectTimeout) {
        // Zero passes the check; only negative durations are rejected.
        if (disconnectTimeout.compareTo(Duration.ZERO) < 0) throw new IllegalArgumentException("disconnectTimeout cannot be negative");
        this.disconnectTimeout = disconnectTimeout;
    }

    public boolean isMonitoringEnabled() {
        return monitoringEnabled;
    }

    public void setMonitoringEnabled(boolean monitoringEnabled) {
        this.monitoringEnabled = monitoringEnabled;
    }

    public int getMonitoringPort() {
        return monitoringPort;
    }

    public void setMonitoringPort(int monitoringPort) {
        this.monitoringPort = monitoringPort;
    }

    public String getMonitoringHost() {
        return monitoringHost;
    }

    public void setMonitoringHost(String monitoringHost) {
        this.monitoringHost = monitoringHost;
    }
}
