package io.obrelia.axonserver.enterprise.routing;

import io.obrelia.axonserver.message.command.CommandHandler;
import io.obrelia.axonserver.message.command.RegistrationEntry;

import java.util.Map;
import java.util.Set;

/**
 * Access to current subscriptions for commands.
 */
public interface CommandRegistrations {

    /**
     * Returns the set of subscriptions for commands, ordered by subscribed command handler.
     * @return the subscriptions for commands
     */
    Map<CommandHandler, Set<RegistrationEntry>> commandRegistrations();
}
