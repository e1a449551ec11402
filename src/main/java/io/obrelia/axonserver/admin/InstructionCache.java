package io.obrelia.axonserver.admin;

import org.springframework.stereotype.Component;

/**
 * The instructions sent to clients that wait for the clients' results, which the event processor admin service is
 * given. It holds none yet: an instruction to a client's event processor carries no instruction id
 * ({@code PlatformOutboundInstruction} has none), so no result can be matched to it.
 */
@Component
public class InstructionCache {
}
