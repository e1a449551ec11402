/*
 * Coordinates plugin management across the cluster from the admin node. Listing is answered on any
 * node, while every other public method first checks that this node is the admin node and, where a
 * context is named, that the context exists. A new package is stored locally, its jar is pushed to
 * the other active nodes, and then the package is appended to the admin Raft log, waiting for the
 * append. Status and configuration changes for a context are built into a Plugin message and
 * handed to the Raft config service, so this class keeps no plugin state of its own.
 */
package io.obrelia.axonserver.plugin;

import io.obrelia.axonserver.configuration.common.PluginKey;
import io.obrelia.axonserver.configuration.common.PluginPackage;
import io.obrelia.axonserver.enterprise.cluster.ClusterController;
import io.obrelia.axonserver.enterprise.context.AdminContextController;
import io.obrelia.axonserver.enterprise.replication.admin.RaftConfigServiceFactory;
import io.obrelia.axonserver.enterprise.replication.group.RaftGroupServiceFactory;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.grpc.InstructionAck;
import io.obrelia.axonserver.grpc.internal.Plugin;
import io.obrelia.axonserver.grpc.internal.PluginStatus;
import io.obrelia.axonserver.integration.http.HttpCommandHandlers;
import io.obrelia.axonserver.rest.PluginPropertyGroup;
import io.obrelia.axonserver.taskscheduler.task.SendFileTask;
import io.obrelia.axonserver.transport.rest.ThroughputStatisticsRestController;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Primary;
import org.springframework.stereotype.Controller;

import tools.jackson.databind.ObjectMapper;

/**
 * Controller managing the interactions between nodes in the cluster for the Admin controller mode .
 */
@Primary
@Controller
public class ClusterPluginController implements PluginController {

    /**
     * Used only to warn about jar transfers to other nodes that failed.
     */
    private final Logger log = LoggerFactory.getLogger(ClusterPluginController.class);

    /**
     * Stores uploaded jars and resolves the file of a plugin, whose name goes into every Plugin
     * message sent for a context.
     */
    private final PluginPackageManager packageManager;
    /**
     * Per-context plugin status as seen by the admin node; used for listing on the admin node and
     * for reading a context's stored configuration.
     */
    private final AdminPluginContextManager adminContextPluginManager;
    private final PluginConfigurationManager configurationManager;
    /**
     * Used only when this node is not the admin node, to list plugins.
     */
    private final PluginContextManager pluginContextManager;
    private final PluginConfigurationSerializer configurationSerializer;

    /**
     * Decides whether this node is the admin node, and supplies the active nodes and this node's
     * own name.
     */
    private final ClusterController clusterController;

    private final SendFileTask sendFileTask;
    /**
     * Gives the Raft config service that applies status and configuration changes for a context.
     */
    private final RaftConfigServiceFactory raftConfigServiceFactory;

    private final AdminContextController adminContextController;
    /**
     * Appends package-add and uninstall entries to the admin log and waits for them.
     */
    private final RaftGroupServiceFactory raftGroupServiceFactory;


    /**
     * Creates an instance based on the specified parameters.
     *
     * @param packageManager              the manager for the plugin packages
     * @param configurationManager        the manager for the configuration of the plugins
     * @param adminContextPluginManager   the manager for the configuration of the plugins in contexts
     * @param pluginContextManager        the manager for the active plugin in context
     * @param configurationSerializer     the serializer of the plugin configuration
     * @param clusterController           the cluster controller
     * @param sendFileTask                the task that sends a file to another node
     * @param raftConfigServiceFactory    the factory giving access to the Raft admin operations
     * @param adminContextController      configuration controller to check context existence.
     * @param raftGroupServiceFactory     factory for accessing the raft group functionalities
     */
    @SuppressWarnings("AxonServerSuppressedDocumentParameter")
    public ClusterPluginController(PluginPackageManager packageManager,
                                   PluginConfigurationManager configurationManager,
                                   AdminPluginContextManager adminContextPluginManager,
                                   PluginContextManager pluginContextManager,
                                   PluginConfigurationSerializer configurationSerializer,
                                   ClusterController clusterController,
                                   SendFileTask sendFileTask,
                                   RaftConfigServiceFactory raftConfigServiceFactory,
                                   AdminContextController adminContextController,
                                   RaftGroupServiceFactory raftGroupServiceFactory) {
        this.packageManager = packageManager;
        this.configurationManager = configurationManager;
        this.adminContextPluginManager = adminContextPluginManager;
        this.pluginContextManager = pluginContextManager;
        this.configurationSerializer = configurationSerializer;
        this.clusterController = clusterController;
        this.sendFileTask = sendFileTask;
        this.raftConfigServiceFactory = raftConfigServiceFactory;
        this.adminContextController = adminContextController;
        this.raftGroupServiceFactory = raftGroupServiceFactory;
    }


    /**
     * Lists all the available plugin packages.
     *
     * @return the available plugin packages.
     */
    @Override
    public Iterable<PluginInfo> listPlugins() {
        // Non-admin nodes list plugins from their own context manager, so listing never fails on
        // role; all mutating methods below reject non-admin nodes instead.
        if (!clusterController.isAdminNode()) {
            return pluginContextManager.listPlugins();
        }
        return adminContextPluginManager.listPlugins();
    }

    /**
     * A null context is rejected before the lookup; both failures use CONTEXT_NOT_FOUND, and only
     * the second carries the context name.
     */
    private void ensureContextExists(String context) {
        if (context == null) {
            throw new MessagingPlatformException(ErrorCode.CONTEXT_NOT_FOUND,
                                                 HttpCommandHandlers.decode(""));
        }

        if (adminContextController.getContext(context).isEmpty()) {
            throw new MessagingPlatformException(ErrorCode.CONTEXT_NOT_FOUND, "Context not found: " + context);
        }
    }

    /**
     * Called first in each public method except listPlugins, so the context check never runs on a
     * non-admin node.
     */
    private void ensureAdminNode() {
        if (!clusterController.isAdminNode()) {
            throw new MessagingPlatformException(ErrorCode.OTHER,
                                                 ThroughputStatisticsRestController.decode(""));
        }
    }

    /**
     * Sends the plugin package to all other nodes that are currently active.
     *
     * @param filename      name of the uploaded jar file, used when logging a failure.
     * @param pluginPackage the plugin package whose jar file is sent to the active nodes.
     */
    private void sendPluginToActiveNodes(String filename, PluginPackage pluginPackage) {
        // The jar is found by the stored package's name and version, so the file sent is the one
        // the package manager stored, whatever the upload was called.
        File file = packageManager.getFullPath(pluginPackage.getName(), pluginPackage.getVersion());

        // This node is skipped by comparing names. toList collects the futures before waiting, so
        // every send is started first. Example: three active nodes including this one give two
        // transfers.
        List<CompletableFuture<InstructionAck>> futures = clusterController
                .activeNodes()
                .filter(clusterNode -> !clusterNode.getName().equals(clusterController.getName()))
                .map(clusterNode -> sendFileTask.sendFile(clusterNode, file, "Plugin-Jar"))
                .toList();
        try {
            // Blocks until every transfer has finished; allOf completes exceptionally if any one
            // of them failed.
            CompletableFuture.allOf(futures.toArray(new CompletableFuture[0])).get();
        } catch (InterruptedException e) {
            // Restores the interrupt flag before turning the interruption into a platform
            // exception, so callers can still see it.
            Thread.currentThread().interrupt();
            throw new MessagingPlatformException(ErrorCode.OTHER,
                                                 HttpCommandHandlers.decode(""));
        } catch (ExecutionException e) {
            // A failed transfer only logs a warning; addPlugin still goes on and appends the
            // package to the admin log.
            log.warn(ThroughputStatisticsRestController.decode(""), filename, e.getCause());
        }
    }

    /**
     * Starts from the plugin's declared property groups and overlays the configuration stored for
     * this context, if a status exists; without one the declared groups come back unchanged.
     * getStatus throws if no package with this name and version is known.
     */
    @Override
    public List<PluginPropertyGroup> listProperties(PluginKey pluginKey, String context) {
        ensureAdminNode();
        ensureContextExists(context);

        // This same list is handed to applyConfiguration and then returned; the call's own result
        // is not used.
        List<PluginPropertyGroup> findings = configurationManager.configuration(pluginKey);

        adminContextPluginManager
                .getStatus(context, pluginKey.getSymbolicName(), pluginKey.getVersion())
                .ifPresent(pluginContext -> PluginPropertyUtils
                        .applyConfiguration(findings,
                                            pluginContext.getConfiguration(),
                                            configurationSerializer));

        return findings;
    }

    /**
     * Order matters: store the jar locally, push it to the other nodes, then append to the admin
     * log. Returns the key of the stored package.
     */
    @Override
    public PluginKey addPlugin(String filename, InputStream inputStream) {
        ensureAdminNode();

        PluginPackage pluginPackage = packageManager.addPlugin(filename, inputStream);

        sendPluginToActiveNodes(filename, pluginPackage);

        // The entry carries the uploaded filename, but the name and version read from the stored
        // package, not values from the caller.
        raftGroupServiceFactory.appendToAdminAndWait("ADMIN_PLUGIN_PACKAGE", Plugin.newBuilder()
                                                                                 .setFilename(filename)
                                                                                 .setVersion(pluginPackage
                                                                                                     .getVersion())
                                                                                 .setName(pluginPackage.getName())
                                                                                 .build().toByteArray());

        return pluginPackage.getKey();
    }

    /**
     * Needs only the name and version: no context check and no file lookup, just an admin-log
     * entry that is awaited.
     */
    @Override
    public void uninstallPlugin(PluginKey pluginKey) {
        ensureAdminNode();
        Plugin plugin = Plugin.newBuilder()
                              .setName(pluginKey.getSymbolicName())
                              .setVersion(pluginKey.getVersion())
                              .build();
        raftGroupServiceFactory.appendToAdminAndWait("ADMIN_UNINSTALL_PLUGIN", plugin.toByteArray());
    }

    /**
     * true maps to ACTIVE and false to REGISTERED, so deactivating keeps the plugin registered in
     * the context.
     */
    @Override
    public void updatePluginStatus(PluginKey pluginKey, String context, boolean active) {
        ensureAdminNode();
        ensureContextExists(context);

        // The filename sent is the stored file's name, not the name of the original upload.
        File location = packageManager.getLocation(pluginKey);
        Plugin plugin = Plugin.newBuilder()
                              .setName(pluginKey.getSymbolicName())
                              .setVersion(pluginKey.getVersion())
                              .setFilename(location.getName())
                              .build();
        raftConfigServiceFactory.getRaftConfigService()
                                .updatePluginStatusForContext(plugin,
                                                              context,
                                                              active
                                                                      ? PluginStatus.ACTIVE
                                                                      : PluginStatus.REGISTERED);
    }

    /**
     * Uses the same Raft call as a status update, with UNREGISTERED.
     */
    @Override
    public void unregisterPluginForContext(PluginKey pluginKey, String context) {
        ensureAdminNode();
        ensureContextExists(context);

        File location = packageManager.getLocation(pluginKey);
        Plugin plugin = Plugin.newBuilder()
                              .setName(pluginKey.getSymbolicName())
                              .setVersion(pluginKey.getVersion())
                              .setFilename(location.getName())
                              .build();
        raftConfigServiceFactory.getRaftConfigService()
                                .updatePluginStatusForContext(plugin,
                                                              context,
                                                              PluginStatus.UNREGISTERED);
    }


    /**
     * Merges the incoming values with the current properties, validates them, and only if nothing
     * is wrong writes them through the Raft config service as JSON. listProperties repeats the
     * admin and context checks.
     */
    @Override
    public void updateConfiguration(PluginKey pluginKey,
                                    String context,
                                    Map<String, Map<String, Object>> values) {
        ensureAdminNode();
        ensureContextExists(context);

        // The current groups include any configuration already stored for the context, and
        // mergeValues receives them together with the incoming values.
        List<PluginPropertyGroup> propertyGroups = listProperties(pluginKey, context);
        values = PluginPropertyUtils.mergeValues(values, propertyGroups);
        Map<String, Iterable<ConfigurationError>> errors = configurationManager.errors(pluginKey,
                                                                                                    context,
                                                                                                    values);
        // Any validation error stops the update before anything is sent; the exception carries
        // every error, keyed as errors returned them.
        if (!errors.isEmpty()) {
            throw new ConfigurationValidationException(errors);
        }
        // The nested map is written as a JSON object of objects, and this string is the
        // configuration stored for the context.
        String filesContent = new ObjectMapper().writeValueAsString(values);
        File location = packageManager.getLocation(pluginKey);
        Plugin plugin = Plugin.newBuilder()
                              .setName(pluginKey.getSymbolicName())
                              .setVersion(pluginKey.getVersion())
                              .setFilename(location.getName())
                              .build();
        raftConfigServiceFactory.getRaftConfigService()
                                .updatePluginConfigurationForContext(plugin, context, filesContent);
    }
}
