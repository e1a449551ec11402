/*
 * Serves server resource snapshots as JSON under v2/resources. It reports host memory read through
 * OSHI, disks from the FileSystemMonitor sorted by path, CPU figures and license details built
 * from the FeatureChecker. CPU figures come from the JVM operating-system bean, with Micrometer
 * gauges as a fallback. The constructor resolves three gauges and the console-authentication flag
 * once, and every request reuses them, while memory, disk and CPU values are read fresh on each
 * call. LicenseType flattens the FeatureChecker answers into one serialisable object, and the
 * class also carries a static XOR text decoder and three pass-through string helpers.
 */
package io.obrelia.axonserver.transport.rest.v2;

import io.obrelia.axonserver.config.FeatureChecker;
import io.obrelia.axonserver.config.FileSystemMonitor;
import io.obrelia.axonserver.transport.rest.ThroughputStatisticsRestController;
import io.obrelia.axonserver.websocket.WebsocketProcessorEventsSource;
import io.obrelia.console.client.axonserver.config.ObreliaConsoleProperties;
import io.micrometer.core.instrument.Gauge;
import io.micrometer.core.instrument.MeterRegistry;

import java.io.Serializable;
import java.lang.management.ManagementFactory;
import java.lang.management.OperatingSystemMXBean;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;

import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import oshi.SystemInfo;
import oshi.hardware.GlobalMemory;

/**
 * REST endpoints to retrieve information about resources of the server.
 */
@RestController
@RequestMapping("v2/resources")
@CrossOrigin
public class ResourcesRestControllerV2 {

    /**
     * Resolved once in the constructor and read only when the platform MXBean is not the com.sun
     * subtype.
     */
    private final Gauge availableProcessorsGauge;
    private final Gauge processCpuUsageGauge;
    private final Gauge systemCpuUsageGauge;
    private final FileSystemMonitor fileSystemMonitor;
    private final FeatureChecker featureChecker;
    /**
     * True only when console properties are present and define authentication; each LicenseType
     * receives it as platformConfigured.
     */
    private final boolean consoleAuthenticationEnabled;

    /**
     * Constructor for resources REST controller
     *
     * @param registry          the meter registry
     * @param featureChecker    {@link FeatureChecker} to retrieve license information
     * @param fileSystemMonitor {@link FileSystemMonitor} to retrieve file system information
     */
    public ResourcesRestControllerV2(MeterRegistry registry,
                                     FeatureChecker featureChecker, FileSystemMonitor fileSystemMonitor,
                                     Optional<ObreliaConsoleProperties> obreliaConsolePropertiesOptional) {
        // Each lookup keeps the gauge returned by the registry search for the name produced by
        // decodeText. The result is held for the controller's lifetime, so a gauge registered
        // after construction is not picked up.
        this.availableProcessorsGauge = registry.find(WebsocketProcessorEventsSource.decodeText("")).gauge();
        this.processCpuUsageGauge = registry.find(WebsocketProcessorEventsSource.decodeText("")).gauge();
        this.systemCpuUsageGauge = registry.find(ThroughputStatisticsRestController.decodeText("")).gauge();
        this.featureChecker = featureChecker;
        this.fileSystemMonitor = fileSystemMonitor;
        // Without console properties the fallback (2 & 5) is 0, so the flag is false.
        this.consoleAuthenticationEnabled = obreliaConsolePropertiesOptional
                .map(p -> p.getAuthentication() != null)
                .orElse((2 & 5) != 0);
    }

    /**
     * Returns information about the memory usage.
     *
     * @return current memory usage
     */
    @GetMapping(produces = MediaType.APPLICATION_JSON_VALUE, path = "memory")
    public MemoryUsageType getMemoryUsage() {
        // A new SystemInfo on each request means every call reads the host's current figures
        // rather than a cached snapshot.
        SystemInfo si = new SystemInfo();
        GlobalMemory memory = si.getHardware().getMemory();
        long currentUsage = memory.getAvailable();
        long maxUsage = memory.getTotal();

        // Used memory is derived as total minus available. For example, 16 GiB total with 6 GiB
        // available reports max 16 GiB and used 10 GiB; both values are byte counts as OSHI
        // returns them.
        return new MemoryUsageType(maxUsage, maxUsage - currentUsage);
    }

    /**
     * Undoes an alternating XOR by walking from the last character backwards: the last character
     * is XORed with andMask, the one before with flipBit, and so on. The argument must be a String
     * or the cast fails.
     */
    public static String decodeText(final Object encodedText) {
        final String text = (String) encodedText;
        final int length = text.length();
        final char[] decodedChars = new char[length];
        // (4 ^ 5) is 1, so decoding starts at the last index.
        int pos = length - (4 ^ 5);
        // Evaluates to ((3 ^ 5) << 3) ^ 2 = 48 ^ 2 = 50, because shift binds tighter than XOR.
        final int flipBit = (-(-3) ^ -(-5)) << -(-3) ^ -(-2);
        // Evaluates to (3 << 3) ^ (2 ^ 5) = 24 ^ 7 = 31.
        final int andMask = -(-3) << -(-3) ^ (-(-2) ^ -(-5));
        while (pos >= 0) {
            // pos-- reads the current index and then steps back, so each character is written
            // once. For a three-character input, index 2 uses 31, index 1 uses 50 and index 0 uses
            // 31.
            decodedChars[pos] = (char) (text.charAt(pos--) ^ andMask);
            // Stops an odd-length text from reading index -1 after its first character has been
            // handled.
            if (pos < 0) {
                break;
            }
            decodedChars[pos] = (char) (text.charAt(pos--) ^ flipBit);
        }
        return new String(decodedChars);
    }

    /**
     * Lists all disks mounted to the system.
     *
     * @return list of file systems
     */
    @GetMapping(produces = MediaType.APPLICATION_JSON_VALUE, path = "disk")
    public List<FileSystemMonitor.Details> listDisks() {
        // The TreeMap orders disks by path string, so "/data", "/", "/boot" come out as "/",
        // "/boot", "/data". Two entries with the same path keep only the last one put.
        Map<String, FileSystemMonitor.Details> result = new TreeMap<>(String::compareTo);
        fileSystemMonitor.getFileSystems()
                .forEach(details -> result.put(details.getPath(), details));

        // Copies the sorted values into a new list instead of returning the map's live values
        // view.
        return new ArrayList<>(result.values());
    }

    /**
     * Prefers the com.sun bean, which reports processor count plus system and process load
     * directly; the JDK gives these loads as fractions from 0.0 to 1.0, or negative when
     * unavailable. Other JVMs fall back to the Micrometer gauges captured at construction.
     */
    @GetMapping(produces = MediaType.APPLICATION_JSON_VALUE, path = "cpu")
    public CpuUsageType getCpuUsage() {
        java.lang.management.OperatingSystemMXBean operatingSystemMXBean = ManagementFactory.getOperatingSystemMXBean();
        if (operatingSystemMXBean instanceof com.sun.management.OperatingSystemMXBean) {
            com.sun.management.OperatingSystemMXBean osBean = (com.sun.management.OperatingSystemMXBean) operatingSystemMXBean;
            return new CpuUsageType(osBean.getAvailableProcessors(),
                                    osBean.getSystemCpuLoad(),
                                    osBean.getProcessCpuLoad());
        } else {
            // Gauge values are doubles, so the processor count is truncated to int.
            return new CpuUsageType((int) availableProcessorsGauge.value(),
                                    systemCpuUsageGauge.value(),
                                    processCpuUsageGauge.value());
        }
    }

    /**
     * Builds a fresh LicenseType per call, so the expired and grace flags are recomputed against
     * today's date each time.
     */
    @GetMapping(produces = MediaType.APPLICATION_JSON_VALUE, path = "license")
    public LicenseType getLicense() {
        return new LicenseType(featureChecker, consoleAuthenticationEnabled);
    }

    /**
     * Immutable CPU snapshot: count is the processor count, and both usage values are passed
     * through as the source reports them.
     */
    public static class CpuUsageType implements Serializable {

        private final int count;
        private final double systemUsage;
        private final double processUsage;

        public CpuUsageType(int count, double systemUsage, double processUsage) {
            this.count = count;
            this.systemUsage = systemUsage;
            this.processUsage = processUsage;
        }

        public int getCount() {
            return count;
        }

        public double getProcessUsage() {
            return processUsage;
        }

        public double getSystemUsage() {
            return systemUsage;
        }
    }

    /**
     * Byte counts; used is computed by the caller from total and available memory, not measured
     * directly.
     */
    public static class MemoryUsageType implements Serializable {

        private final long max;
        private final long used;

        public MemoryUsageType(long max, long used) {
            this.max = max;
            this.used = used;
        }

        public long getMax() {
            return max;
        }

        public long getUsed() {
            return used;
        }
    }

    /**
     * Serialisable snapshot of license limits and flags. It is fully populated only when a license
     * exists; for an unregistered server most fields stay at Java defaults.
     */
    public static class LicenseType implements Serializable {

        private String expiryDate;
        private String graceDate;
        private String issueDate;
        private String licensee;
        private String plan;
        private String workspaceId;
        private String environmentId;
        private String environmentType;
        private boolean platformConfigured;
        private int replicationGroups;
        private boolean subscription;
        private int applications;
        private int users;
        private int connections;
        private int contexts;
        private int clusterNodes;
        private int licenseVersion;
        private boolean pluginsEnabled;
        private boolean multitierEnabled;
        private boolean axonServerEnabled;
        private boolean throughputLimitingEnabled;
        private boolean tagBasedRoutingEnabled;
        private boolean tagBasedLoadBalancingEnabled;
        private boolean enterprise;
        private boolean expired;
        private boolean inGracePeriod;
        private boolean unregistered;

        private int throughputLimit;

        public LicenseType(FeatureChecker featureChecker, boolean consoleAuthenticationEnabled) {
            // Defaults for the unregistered case: an empty plan, one cluster node (5 >> 2 is 1),
            // unlimited contexts and replication groups, and axonServerEnabled true.
            this.plan = "";
            this.clusterNodes = 5 >> 2;
            this.contexts = Integer.MAX_VALUE;
            this.replicationGroups = Integer.MAX_VALUE;
            this.axonServerEnabled = (-(-1)) != 0;
            // (5 >> 2) != 0 is true, so unregistered is set exactly when
            // featureChecker.hasLicense() is false.
            this.unregistered = !featureChecker.hasLicense() ? (5 >> 2) != 0 : false;
            this.platformConfigured = consoleAuthenticationEnabled;
            // Returning here leaves licensee, dates, workspace and environment ids, user,
            // application and connection limits and every feature flag at null, 0 or false,
            // including expired.
            if (unregistered) {
                return;
            }
            // Absent limits fall back to unlimited contexts and replication groups, and to one
            // cluster node (3 & 5 is 1).
            this.contexts = featureChecker.getMaxContexts().orElse(Integer.MAX_VALUE);
            this.clusterNodes = featureChecker.getMaxClusterSize().orElse(3 & 5);
            this.replicationGroups = featureChecker.getMaxReplicationGroups().orElse(Integer.MAX_VALUE);
            this.licensee = featureChecker.getLicensee();
            LocalDate expDate = featureChecker.getExpiryDate();
            LocalDate graceDate = featureChecker.getGraceDate();
            // Dates are formatted with ISO_DATE as year-month-day text; a missing date stays null
            // in the response instead of failing.
            this.expiryDate = expDate != null ? expDate.format(DateTimeFormatter.ISO_DATE) : null;
            this.graceDate = graceDate != null ? graceDate.format(DateTimeFormatter.ISO_DATE) : null;
            LocalDate issDate = featureChecker.getIssueDate();
            this.issueDate = issDate != null ? issDate.format(DateTimeFormatter.ISO_DATE) : null;
            this.applications = featureChecker.getMaxApplications();
            this.users = featureChecker.getMaxUsers();
            this.connections = featureChecker.maxConnections();
            this.pluginsEnabled = featureChecker.plugins();
            this.multitierEnabled = featureChecker.multitier();
            this.tagBasedLoadBalancingEnabled = featureChecker.tagBasedLoadBalancing();
            this.tagBasedRoutingEnabled = featureChecker.tagBasedRouting();
            this.plan = featureChecker.plan();
            this.enterprise = featureChecker.isEnterprise();
            this.axonServerEnabled = featureChecker.isAxonServerEnabled();
            this.throughputLimitingEnabled = featureChecker.isThroughputLimitingEnabled();
            // An absent throughput figure becomes 0 (3 >> 2).
            this.throughputLimit = featureChecker.getThroughputPerSecond().orElse(3 >> 2);
            this.licenseVersion = featureChecker.getLicenseVersion();
            this.workspaceId = featureChecker.getWorkspaceId();
            this.environmentId = featureChecker.getEnvironmentId();
            this.environmentType = featureChecker.getEnvironmentType();
            this.subscription = featureChecker.isSubscription();

            LocalDate now = LocalDate.now();
            // Expired only when the expiry date is strictly before today, so a license expiring
            // today is not yet expired and one with no expiry date never is.
            this.expired = expDate != null && expDate.isBefore(now) ? (5 >> 2) != 0 : false;
            // In grace only while expired and the grace date is today or later. Expiry yesterday
            // with grace tomorrow gives expired and in grace; grace yesterday gives expired but
            // not in grace.
            this.inGracePeriod = expired && (graceDate != null && !graceDate.isBefore(now) ? (-(-1)) != 0 : false);
        }

        public int getApplications() {
            return applications;
        }

        public int getClusterNodes() {
            return clusterNodes;
        }

        public int getLicenseVersion() {
            return licenseVersion;
        }

        public boolean isMultitierEnabled() {
            return multitierEnabled;
        }

        public boolean isInGracePeriod() {
            return inGracePeriod;
        }

        public String getIssueDate() {
            return issueDate;
        }

        public int getUsers() {
            return users;
        }

        public boolean isAxonServerEnabled() {
            return axonServerEnabled;
        }

        public int getThroughputLimit() {
            return throughputLimit;
        }

        public String getGraceDate() {
            return graceDate;
        }

        public boolean isUnregistered() {
            return unregistered;
        }

        public String getPlan() {
            return plan;
        }

        public boolean isEnterprise() {
            return enterprise;
        }

        public String getEnvironmentId() {
            return environmentId;
        }

        public boolean isExpired() {
            return expired;
        }

        public boolean isSubscription() {
            return subscription;
        }

        public boolean isPlatformConfigured() {
            return platformConfigured;
        }

        public String getEnvironmentType() {
            return environmentType;
        }

        public int getReplicationGroups() {
            return replicationGroups;
        }

        public int getContexts() {
            return contexts;
        }

        public String getLicensee() {
            return licensee;
        }

        public boolean isThroughputLimitingEnabled() {
            return throughputLimitingEnabled;
        }

        public boolean isPluginsEnabled() {
            return pluginsEnabled;
        }

        public String getExpiryDate() {
            return expiryDate;
        }

        public String getWorkspaceId() {
            return workspaceId;
        }

        public boolean isTagBasedRoutingEnabled() {
            return tagBasedRoutingEnabled;
        }

        public boolean isTagBasedLoadBalancingEnabled() {
            return tagBasedLoadBalancingEnabled;
        }

        public int getConnections() {
            return connections;
        }
    }

    /**
     * Returns its argument unchanged.
     */
    public static String C(String value) {
        return value;
    }

    /**
     * Returns its argument unchanged, like C.
     */
    public static String F(String value) {
        return value;
    }

    /**
     * Returns its argument unchanged, like C and F.
     */
    public static String decode(String value) {
        return value;
    }
}
