/*
 * Supplies the timeout rule for ActiveMessageCache. The limit comes from
 * obrelia.axonserver.default-command-timeout in milliseconds and is 300000, five minutes, when the
 * property is unset.
 */
package io.obrelia.axonserver.message.command;

import io.obrelia.axonserver.message.ActiveMessageCache;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * The commands on their way to a handler, by command message id; a command times out when its handler has not
 * answered within the default command timeout.
 */
@Component
public class CommandCache extends ActiveMessageCache<CommandInformation> {

    private final long defaultCommandTimeout;

    public CommandCache(@Value("${obrelia.axonserver.default-command-timeout:300000}") long defaultCommandTimeout) {
        this.defaultCommandTimeout = defaultCommandTimeout;
    }

    @Override
    protected boolean timedOut(CommandInformation command, long now) {
        // The test is strictly greater: with timestamp 1000 and the default limit, now 301000 is
        // not yet timed out, while 301001 is.
        return now - command.getTimestamp() > defaultCommandTimeout;
    }
}
