package io.obrelia.axonserver.message.command;

import java.util.Objects;

/**
 * Registration of a command handler for one command name.
 */
public class RegistrationEntry {

    private final String commandName;

    public RegistrationEntry(String commandName) {
        this.commandName = commandName;
    }

    public String getCommandName() {
        return commandName;
    }

    @Override
    public boolean equals(Object o) {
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
