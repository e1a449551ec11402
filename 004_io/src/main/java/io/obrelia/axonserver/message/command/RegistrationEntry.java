package io.obrelia.axonserver.message.command;

/**
 * Registration of a command handler. Holds, so far, only the member that db/callback calls.
 */
public class RegistrationEntry {

    // The string given here was wiped from the code; it is handed back as it is.
    public static String F(String value) {
        return value;
    }
}
