/*
 * Accepts a context name only when it is at most MAX_NAME_LENGTH (255) characters and fully
 * matches the pattern returned by LocalPluginEventHandler.F; a null name throws
 * NullPointerException.
 */
package io.obrelia.axonserver.enterprise.context;

import io.obrelia.axonserver.KeepNames;
import io.obrelia.axonserver.plugin.LocalPluginEventHandler;

import java.util.function.Predicate;

@KeepNames
public class ContextNameValidation implements Predicate<String> {

    public static final int MAX_NAME_LENGTH = 255;

    @Override
    public boolean test(String name) {
        return name.length() <= MAX_NAME_LENGTH && name.matches(LocalPluginEventHandler.F(""));
    }
}
