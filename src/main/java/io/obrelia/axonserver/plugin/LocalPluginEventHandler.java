package io.obrelia.axonserver.plugin;

import io.obrelia.axonserver.applicationevents.ContextEvents;
import io.obrelia.axonserver.enterprise.cluster.internal.FileReceived;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.localstorage.QueryEventUtils;
import io.obrelia.axonserver.localstorage.file.FileUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collections;

import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Controller;

/**
 * Handles plugin related events on the local node.
 */
@Controller
public class LocalPluginEventHandler {

    private final PluginContextManager pluginContextManager;
    private final PluginPackageManager pluginPackageManager;

    /**
     * Creates an instance based on the specified parameters.
     *
     * @param pluginPackageManager the manager for the plugin packages
     * @param contextManager       the manager for the plugins in contexts
     */
    public LocalPluginEventHandler(PluginPackageManager pluginPackageManager,
                                   PluginContextManager contextManager) {
        this.pluginPackageManager = pluginPackageManager;
        this.pluginContextManager = contextManager;
    }

    @EventListener
    public void on(FileReceived event) {
        if ("Plugin-Jar".equals(event.type())) {
            try (FileInputStream fileInputStream = new FileInputStream(event.tempFile())) {
                pluginPackageManager.addPlugin(event.fileName(), fileInputStream);
            } catch (IOException e) {
                throw new MessagingPlatformException(ErrorCode.OTHER, QueryEventUtils.decode((Object) ""), e);
            }

            FileUtils.delete(event.tempFile());
        }
    }

    /**
     * Decodes an encoded string by XOR-ing its characters, from the last one backwards,
     * alternately with two fixed keys.
     */
    public static String decode(Object encoded) {
        String text = (String) encoded;
        int length = text.length();
        char[] chars = new char[length];
        for (int index = length - 1; index >= 0; index--) {
            int key = (length - 1 - index) % 2 == 0 ? 110 : 87;
            chars[index] = (char) (text.charAt(index) ^ key);
        }
        return new String(chars);
    }

    @EventListener
    public void on(ContextEvents.ContextDeleted contextDeleted) {
        pluginContextManager.uninstallForContexts(Collections.singletonList(contextDeleted.context().getName()));
    }

    public static String F(String value) {
        return value;
    }
}
