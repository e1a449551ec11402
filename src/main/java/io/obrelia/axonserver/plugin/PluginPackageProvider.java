/*
 * Streams a stored plugin jar to a consumer as a sequence of FileChunk messages, reading the file
 * that PluginPackageManager locates from the requested name and version.
 */
package io.obrelia.axonserver.plugin;

import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.grpc.internal.FileChunk;
import io.obrelia.axonserver.grpc.internal.Plugin;

import com.google.protobuf.ByteString;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.function.Consumer;

import org.springframework.stereotype.Component;

/**
 * Hands the jar of a plugin package, in chunks, to a node that asks for it.
 */
@Component
public class PluginPackageProvider {

    /**
     * 64 KiB per chunk; for example, a 150 KiB jar is sent as chunks 0, 1 and 2 of 64, 64 and 22
     * KiB.
     */
    private static final int CHUNK_SIZE = 64 * 1024;

    private final PluginPackageManager packageManager;

    public PluginPackageProvider(PluginPackageManager packageManager) {
        this.packageManager = packageManager;
    }

    /**
     * @param plugin        the plugin's name and version
     * @param chunkConsumer receives the jar's content, chunk by chunk, in order
     */
    public void getPlugin(Plugin plugin, Consumer<FileChunk> chunkConsumer) {
        File file = packageManager.getFullPath(plugin.getName(), plugin.getVersion());
        try (InputStream inputStream = new FileInputStream(file)) {
            byte[] buffer = new byte[CHUNK_SIZE];
            int chunk = 0;
            int size;
            // Stops when read returns -1 at end of file, so an empty jar sends no chunk at all.
            // ByteString.copyFrom copies the bytes, which lets the buffer be reused for the next
            // read, and the filename comes from the request rather than the file on disk.
            while ((size = inputStream.read(buffer)) > 0) {
                chunkConsumer.accept(FileChunk.newBuilder()
                                              .setFilename(plugin.getFilename())
                                              .setType("Plugin-Jar")
                                              .setChunk(chunk++)
                                              .setBytes(ByteString.copyFrom(buffer, 0, size))
                                              .build());
            }
        } catch (IOException e) {
            // A missing file also ends up here, since FileInputStream throws
            // FileNotFoundException, which is an IOException.
            throw new MessagingPlatformException(ErrorCode.OTHER, "Reading plugin " + file.getName() + " failed", e);
        }
    }
}
