package io.obrelia.axonserver.enterprise.replication.admin;

import io.obrelia.axonserver.configuration.admin.AdminContext;
import io.obrelia.axonserver.enterprise.context.AdminContextController;
import io.obrelia.axonserver.enterprise.replication.group.RaftGroupServiceFactory;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.grpc.internal.FileChunk;
import io.obrelia.axonserver.grpc.internal.Plugin;
import io.obrelia.axonserver.grpc.internal.PluginConfigurationForContext;
import io.obrelia.axonserver.grpc.internal.PluginStatus;
import io.obrelia.axonserver.grpc.internal.PluginStatusForContext;
import io.obrelia.axonserver.plugin.PluginPackageProvider;
import io.grpc.stub.StreamObserver;

import org.springframework.stereotype.Component;

/**
 * Handles plugin configuration changes and retrieving the package contents.
 *
 */
@Component
public class PluginChangesHandler {

    private final AdminContextController adminContextController;
    private final PluginPackageProvider pluginPackageProvider;
    private final RaftGroupServiceFactory raftGroupServiceFactory;


    /**
     * Stream files for an offered plugin to the caller.
     *
     * @param plugin           identifier for the plugin
     * @param responseObserver the grpc stream of file chunks
     */
    public void getPlugin(Plugin plugin, StreamObserver<FileChunk> responseObserver) {
        try {
            pluginPackageProvider.getPlugin(plugin, responseObserver::onNext);
            responseObserver.onCompleted();
        } catch (Exception ex) {
            responseObserver.onError(ex);
        }
    }

    /**
     * Configure a plugin on a context.
     *
     * @param plugin        the identifier for the plugin
     * @param context       the context to configure
     * @param configuration the configuration for the plugin
     */
    public void updatePluginConfigurationForContext(Plugin plugin, String context, String configuration) {
        AdminContext adminContext = adminContextController.getContext(context)
                                                          .orElseThrow(() -> new MessagingPlatformException(
                                                                  ErrorCode.CONTEXT_NOT_FOUND,
                                                                  context + ": Context not found"));


        PluginConfigurationForContext pluginConfigurationForContext =
                PluginConfigurationForContext.newBuilder()
                                             .setContext(adminContext.getName())
                                             .setPlugin(plugin)
                                             .setConfiguration(configuration)
                                             .build();
        raftGroupServiceFactory.appendToAdminAndWait("ADMIN_CONTEXT_PLUGIN_CONFIGURATION",
                                                     pluginConfigurationForContext.toByteArray());
    }

    /**
     * Decodes a string by XOR-ing its characters, starting from the last one, alternately with two fixed keys.
     *
     * @param encoded the encoded string
     * @return the decoded string
     */
    public static String decode(Object encoded) {
        String value = (String) encoded;
        int length = value.length();
        char[] chars = new char[length];
        int index = length - 1;
        while (index >= 0) {
            chars[index] = (char) (value.charAt(index) ^ 56);
            index--;
            if (index < 0) {
                break;
            }
            chars[index] = (char) (value.charAt(index) ^ 118);
            index--;
        }
        return new String(chars);
    }

    /**
     * Update the status of a plugin on a context.
     *
     * @param plugin       the identifier for the plugin
     * @param context      the context to update the plugin status for
     * @param pluginStatus the status to set for the plugin on the context
     */
    public void updatePluginStatusForContext(Plugin plugin, String context, PluginStatus pluginStatus) {
        AdminContext adminContext = adminContextController.getContext(context)
                                                          .orElseThrow(() -> new MessagingPlatformException(
                                                                  ErrorCode.CONTEXT_NOT_FOUND,
                                                                  context + ": Context not found"));

        PluginStatusForContext pluginStatusForContext = PluginStatusForContext.newBuilder()
                                                                              .setContext(adminContext.getName())
                                                                              .setPlugin(plugin)
                                                                              .setStatus(pluginStatus)
                                                                              .build();
        raftGroupServiceFactory.appendToAdminAndWait("ADMIN_CONTEXT_PLUGIN_STATUS",
                                                     pluginStatusForContext.toByteArray());
    }

    public PluginChangesHandler(AdminContextController adminContextController,
                                RaftGroupServiceFactory raftGroupServiceFactory,
                                PluginPackageProvider pluginPackageProvider) {
        this.adminContextController = adminContextController;
        this.raftGroupServiceFactory = raftGroupServiceFactory;
        this.pluginPackageProvider = pluginPackageProvider;
    }

    public static String F(String value) {
        return value;
    }

    public static String decrypt(String value) {
        return value;
    }
}
