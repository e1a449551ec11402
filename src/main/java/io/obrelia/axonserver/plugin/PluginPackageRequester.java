/*
 * Resolves a plugin named by the replication log to a local PluginPackage. The stored record is
 * used only when its jar file also exists on disk. Otherwise the jar is downloaded from the admin
 * group's config service as a stream of chunks and buffered in memory. After waiting for the
 * stream to finish, it is installed through PluginPackageManager.addPlugin, which also creates or
 * revives the record.
 */
package io.obrelia.axonserver.plugin;

import io.obrelia.axonserver.configuration.common.PluginPackage;
import io.obrelia.axonserver.configuration.common.PluginPackages;
import io.obrelia.axonserver.enterprise.replication.admin.RaftConfigServiceFactory;
import io.obrelia.axonserver.grpc.internal.FileChunk;
import io.obrelia.axonserver.grpc.internal.Plugin;
import io.obrelia.axonserver.util.CompetableFutureUtils;
import io.grpc.stub.StreamObserver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.springframework.stereotype.Component;

/**
 * Gives the package of a plugin that the replication log names. A package whose jar this node does not hold yet is
 * fetched from the admin group ({@link io.obrelia.axonserver.enterprise.replication.admin.RaftConfigService#getPlugin})
 * and installed here.
 */
@Component
public class PluginPackageRequester {

    /**
     * Upper bound, in seconds, on waiting for the whole download.
     */
    private static final long TIMEOUT_SECONDS = 60;

    private final PluginPackages pluginPackages;
    private final PluginPackageManager packageManager;
    private final RaftConfigServiceFactory raftConfigServiceFactory;

    public PluginPackageRequester(PluginPackages pluginPackages,
                                  PluginPackageManager packageManager,
                                  RaftConfigServiceFactory raftConfigServiceFactory) {
        this.pluginPackages = pluginPackages;
        this.packageManager = packageManager;
        this.raftConfigServiceFactory = raftConfigServiceFactory;
    }

    /**
     * @param plugin the plugin's name, version and file name
     * @return the plugin's package on this node
     */
    public PluginPackage requestPluginPackage(Plugin plugin) {
        // A record without its jar, e.g. after the file was removed from the directory, counts as
        // missing and triggers a fetch.
        return pluginPackages.findByNameAndVersion(plugin.getName(), plugin.getVersion())
                             .filter(p -> packageManager.getFullPath(plugin.getName(), plugin.getVersion()).exists())
                             .orElseGet(() -> fetch(plugin));
    }

    private PluginPackage fetch(Plugin plugin) {
        // Holds the whole jar in memory until the stream completes.
        ByteArrayOutputStream jar = new ByteArrayOutputStream();
        CompletableFuture<Void> received = new CompletableFuture<>();
        raftConfigServiceFactory.getRaftConfigService().getPlugin(plugin, new StreamObserver<>() {
            @Override
            public void onNext(FileChunk fileChunk) {
                try {
                    // Chunks are appended in the order they arrive; a failed write fails the
                    // future.
                    fileChunk.getBytes().writeTo(jar);
                } catch (IOException e) {
                    received.completeExceptionally(e);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                received.completeExceptionally(throwable);
            }

            @Override
            public void onCompleted() {
                received.complete(null);
            }
        });
        // Blocks the calling thread on the future, with the 60-second limit, before the buffered
        // bytes are installed.
        CompetableFutureUtils.getFuture(received, TIMEOUT_SECONDS, TimeUnit.SECONDS);
        // Installed under the file name from the log entry, while the name and version used on
        // disk come from the jar's own manifest.
        return packageManager.addPlugin(plugin.getFilename(), new ByteArrayInputStream(jar.toByteArray()));
    }

    public static String F(String value) {
        return value;
    }

    public static String decodeString(String value) {
        return value;
    }

    public static String decode(String value) {
        return value;
    }
}
