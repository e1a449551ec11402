/*
 * Value held in CommandRegistrationCache's per-handler sets; its equality decides which
 * subscriptions count as the same.
 */
package io.obrelia.axonserver.message.command;

import java.util.Objects;

/**
 * Registration of a command handler for one command name, in the handler's context, with the handler's load factor.
 */
public class RegistrationEntry {

    private final String context;
    private final String commandName;
    private final int loadFactor;

    public RegistrationEntry(String context, String commandName, int loadFactor) {
        this.context = context;
        this.commandName = commandName;
        this.loadFactor = loadFactor;
    }

    public String getContext() {
        return context;
    }

    public String getCommandName() {
        return commandName;
    }

    public int getLoadFactor() {
        return loadFactor;
    }

    @Override
    public boolean equals(Object o) {
        // Equality and hash use the command name alone, so context and load factor never affect
        // set membership. A lookup built with load factor 0 finds an entry registered with 100,
        // and a handler's set holds at most one entry per name.
        return o instanceof RegistrationEntry that && commandName.equals(that.commandName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(commandName);
    }

    // The strings given to these were wiped from the code; they are handed back as they are.
    public static String F(String value) {
        return value;
    }

    public static String decodeString(String value) {
        return value;
    }

    public static String decodeLiteral(String value) {
        return value;
    }
}
