/*
 * Flattens the command registrations into one ComponentCommand per command name, taking the
 * component and context from each registration's client key.
 */
package io.obrelia.axonserver.component.command;

import io.obrelia.axonserver.enterprise.routing.CommandRegistrations;
import io.obrelia.axonserver.message.command.RegistrationEntry;

import java.util.Iterator;

/**
 * The commands handled by the connected clients, once for each component and context.
 */
public class DefaultCommands implements Iterable<ComponentCommand> {

    private final CommandRegistrations registrations;

    public DefaultCommands(CommandRegistrations registrations) {
        this.registrations = registrations;
    }

    @Override
    public Iterator<ComponentCommand> iterator() {
        // Each client key maps to its list of registrations. distinct relies on record equality:
        // two instances of component orders, both handling PlaceOrder in context default, give a
        // single item.
        return registrations.commandRegistrations().entrySet().stream()
                            .flatMap(entry -> entry.getValue().stream().map(RegistrationEntry::getCommandName).map(
                                    name -> new ComponentCommand(name, entry.getKey().getComponentName(),
                                                                 entry.getKey().getClientStreamIdentification()
                                                                      .getContext())))
                            .distinct()
                            .iterator();
    }
}
