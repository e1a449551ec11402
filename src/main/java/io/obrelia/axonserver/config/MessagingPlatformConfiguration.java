/*
 * Spring Boot binds the obrelia.axonserver.* properties onto this single bean through its setters,
 * and the field initializers supply the defaults. httpPort is the exception: it comes from
 * server.port via @Value and has no setter. The host getters resolve lazily. getHostname caches
 * the local host name on its first call. getName and getInternalHostname fall back to that
 * hostname, and getInternalDomain falls back to domain. The two fully qualified getters join a
 * host and a domain through qualified. Access control and TLS settings live in nested objects, and
 * their setters replace them whole.
 */
package io.obrelia.axonserver.config;

import io.obrelia.axonserver.replication.ServerProperties;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.context.properties.NestedConfigurationProperty;
import org.springframework.stereotype.Component;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.time.Duration;

/**
 * The settings of this node ({@code obrelia.axonserver.*}): its name and addresses, the ports of its gRPC servers,
 * the limits of its gRPC connections, access control and TLS.
 */
@Component
@ConfigurationProperties(prefix = "obrelia.axonserver")
public class MessagingPlatformConfiguration implements ServerProperties {

    /**
     * The port of the HTTP server, Spring Boot's {@code server.port}.
     */
    @Value("${server.port:8024}")
    private int httpPort = 8024;
    /**
     * The gRPC port on which clients connect.
     */
    private int port = 8124;
    /**
     * The gRPC port on which the other nodes of the cluster connect.
     */
    private int internalPort = 8224;
    /**
     * Null until configured, and the getter returns it as is with no fallback.
     */
    private String internalBindAddress;
    /**
     * These five stay null until set. Read them through the getters, which supply the fallbacks,
     * rather than through the fields.
     */
    private String name;
    private String hostname;
    private String domain;
    private String internalHostname;
    private String internalDomain;

    /**
     * Interval (ms) of the keep-alive pings on the gRPC connections, 0 to send none.
     */
    private long keepAliveTime = 2500;
    /**
     * Time (ms) to wait for the answer to a keep-alive ping before the connection is closed.
     */
    private long keepAliveTimeout = 5000;
    /**
     * Shortest interval (ms) of keep-alive pings that the server accepts from a client.
     */
    private long minKeepAliveTime = 1000;
    /**
     * Largest gRPC message in bytes, 0 for gRPC's own limit.
     */
    private int maxMessageSize = 0;
    /**
     * Largest size in bytes of the events of one transaction.
     */
    private long maxTransactionSize = 32L * 1024 * 1024;
    /**
     * Default of 4, exposed through its getter and setter with no bounds check, so zero or a
     * negative count is stored as given.
     */
    private int clusterExecutorThreadCount = 4;
    /**
     * How many messages a gRPC call buffers before it asks for flow control.
     */
    private int grpcBufferedMessages = 500;
    /**
     * How long collected metrics keep their distribution statistics.
     */
    private Duration metricsInterval = Duration.ofMinutes(1);

    /**
     * Plugins start enabled, with both directories given as relative paths. migrationEnabled has
     * no initializer, so it starts false.
     */
    private boolean pluginsEnabled = true;
    private String pluginPackageDirectory = "plugins/bundles";
    private String pluginCacheDirectory = "plugins/cache";
    private boolean migrationEnabled;

    /**
     * Both nested objects start as fresh default instances, so their getters return null only
     * after a setter is given null.
     */
    @NestedConfigurationProperty
    private AccessControlConfiguration accesscontrol = new AccessControlConfiguration();
    @NestedConfigurationProperty
    private SslConfiguration ssl = new SslConfiguration();

    /**
     * The value is either the server.port injection or 8024 when that property is absent.
     */
    public int getHttpPort() {
        return httpPort;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getInternalPort() {
        return internalPort;
    }

    public void setInternalPort(int internalPort) {
        this.internalPort = internalPort;
    }

    public String getInternalBindAddress() {
        return internalBindAddress;
    }

    public void setInternalBindAddress(String internalBindAddress) {
        this.internalBindAddress = internalBindAddress;
    }

    /**
     * @return the name of this node, by default its hostname
     */
    public String getName() {
        // A name that is null or was never set yields the hostname, which may trigger the local
        // host lookup. An empty string set as the name is returned as is.
        return name == null ? getHostname() : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the hostname that clients use to reach this node, by default the local host's name
     */
    public String getHostname() {
        // The lookup runs only while the field is null. Its result, or "localhost" when the local
        // host cannot be resolved, is stored so that later calls and the fallbacks in getName and
        // getInternalHostname all see one value. Setting the hostname back to null makes the next
        // call look it up again.
        if (hostname == null) {
            try {
                hostname = InetAddress.getLocalHost().getHostName();
            } catch (UnknownHostException e) {
                hostname = "localhost";
            }
        }
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    /**
     * @return the hostname that the other nodes use to reach this node, by default the hostname
     */
    public String getInternalHostname() {
        return internalHostname == null ? getHostname() : internalHostname;
    }

    public void setInternalHostname(String internalHostname) {
        this.internalHostname = internalHostname;
    }

    public String getInternalDomain() {
        // Unlike the internal hostname, this falls back to the raw domain field rather than a
        // lookup, so it may return null.
        return internalDomain == null ? domain : internalDomain;
    }

    public void setInternalDomain(String internalDomain) {
        this.internalDomain = internalDomain;
    }

    /**
     * Example: hostname "node1" with domain "corp" gives "node1.corp", and with no domain it gives
     * "node1".
     */
    public String getFullyQualifiedHostname() {
        return qualified(getHostname(), getDomain());
    }

    public String getFullyQualifiedInternalHostname() {
        return qualified(getInternalHostname(), getInternalDomain());
    }

    private static String qualified(String host, String domain) {
        // A null or empty domain leaves the host unchanged, so no trailing dot is added.
        return domain == null || domain.isEmpty() ? host : host + "." + domain;
    }

    public long getKeepAliveTime() {
        return keepAliveTime;
    }

    public void setKeepAliveTime(long keepAliveTime) {
        this.keepAliveTime = keepAliveTime;
    }

    public long getKeepAliveTimeout() {
        return keepAliveTimeout;
    }

    public void setKeepAliveTimeout(long keepAliveTimeout) {
        this.keepAliveTimeout = keepAliveTimeout;
    }

    public long getMinKeepAliveTime() {
        return minKeepAliveTime;
    }

    public void setMinKeepAliveTime(long minKeepAliveTime) {
        this.minKeepAliveTime = minKeepAliveTime;
    }

    public int getMaxMessageSize() {
        return maxMessageSize;
    }

    public void setMaxMessageSize(int maxMessageSize) {
        this.maxMessageSize = maxMessageSize;
    }

    public long getMaxTransactionSize() {
        return maxTransactionSize;
    }

    public void setMaxTransactionSize(long maxTransactionSize) {
        this.maxTransactionSize = maxTransactionSize;
    }

    public int getClusterExecutorThreadCount() {
        return clusterExecutorThreadCount;
    }

    public void setClusterExecutorThreadCount(int clusterExecutorThreadCount) {
        this.clusterExecutorThreadCount = clusterExecutorThreadCount;
    }

    public int getGrpcBufferedMessages() {
        return grpcBufferedMessages;
    }

    public void setGrpcBufferedMessages(int grpcBufferedMessages) {
        this.grpcBufferedMessages = grpcBufferedMessages;
    }

    public Duration getMetricsInterval() {
        return metricsInterval;
    }

    public void setMetricsInterval(Duration metricsInterval) {
        this.metricsInterval = metricsInterval;
    }

    public boolean isPluginsEnabled() {
        return pluginsEnabled;
    }

    public void setPluginsEnabled(boolean pluginsEnabled) {
        this.pluginsEnabled = pluginsEnabled;
    }

    public String getPluginPackageDirectory() {
        return pluginPackageDirectory;
    }

    public void setPluginPackageDirectory(String pluginPackageDirectory) {
        this.pluginPackageDirectory = pluginPackageDirectory;
    }

    public String getPluginCacheDirectory() {
        return pluginCacheDirectory;
    }

    public void setPluginCacheDirectory(String pluginCacheDirectory) {
        this.pluginCacheDirectory = pluginCacheDirectory;
    }

    public boolean isMigrationEnabled() {
        return migrationEnabled;
    }

    public void setMigrationEnabled(boolean migrationEnabled) {
        this.migrationEnabled = migrationEnabled;
    }

    public AccessControlConfiguration getAccesscontrol() {
        return accesscontrol;
    }

    public void setAccesscontrol(AccessControlConfiguration accesscontrol) {
        this.accesscontrol = accesscontrol;
    }

    public SslConfiguration getSsl() {
        return ssl;
    }

    public void setSsl(SslConfiguration ssl) {
        this.ssl = ssl;
    }
}
