/*
 * Lists the connected clients by turning each entry of the platform service's connection map into
 * a client record, stamped with this node's configured name. A new stream is built on every
 * iteration, so the result reflects the connections at the time of the call.
 */
package io.obrelia.axonserver.component.instance;

import io.obrelia.axonserver.config.MessagingPlatformConfiguration;
import io.obrelia.axonserver.grpc.PlatformService;
import org.springframework.stereotype.Component;

import java.util.Iterator;

/**
 * The clients whose instruction stream is open on this node.
 */
@Component
public class GenericClients implements Clients {

    private final PlatformService platformService;
    /**
     * Read once at construction; every client listed here carries it as its node.
     */
    private final String nodeName;

    public GenericClients(PlatformService platformService, MessagingPlatformConfiguration configuration) {
        this.platformService = platformService;
        this.nodeName = configuration.getName();
    }

    @Override
    public Iterator<Client> iterator() {
        // The cast gives the stream the type Client instead of PlatformClient, to match
        // Iterator<Client>.
        return platformService.connections().entrySet().stream()
                              .map(e -> (Client) new PlatformClient(e.getKey().getClientId(),
                                                                    e.getKey().getClientStreamId(),
                                                                    e.getKey().getContext(),
                                                                    e.getKey().getComponent(),
                                                                    nodeName,
                                                                    e.getValue().principal()))
                              .iterator();
    }

    /**
     * Its record components implement the Client accessors by matching name.
     */
    private record PlatformClient(String id, String streamId, String context, String component, String axonServerNode,
                                  String principal) implements Client {
    }
}
