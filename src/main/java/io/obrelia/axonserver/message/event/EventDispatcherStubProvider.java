/*
 * Builds RemoteEventDispatcherConnector clients that reach another node over a gRPC channel taken
 * from the ChannelProvider. Each connector gets two interceptors: one supplies the requested
 * context, and one writes the caller's serialized Authentication into the call headers. A
 * connector targets either the node address fixed at construction or a node name that the resolver
 * function turns into an address. When the node name is null or no channel is available, the
 * methods throw a MessagingPlatformException with NO_EVENTSTORE instead of returning a connector.
 */
package io.obrelia.axonserver.message.event;

import io.obrelia.axonserver.enterprise.cluster.NodeAddress;
import io.obrelia.axonserver.enterprise.cluster.internal.ContextAddingInterceptor;
import io.obrelia.axonserver.enterprise.messaging.event.AuthenticationSerializer;
import io.obrelia.axonserver.enterprise.replication.TransactionWithTokenUtils;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.grpc.ChannelProvider;
import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.ClientCall;
import io.grpc.ClientInterceptor;
import io.grpc.ForwardingClientCall;
import io.grpc.Metadata;
import io.grpc.MethodDescriptor;

import jakarta.annotation.Nonnull;

import java.util.function.Function;

import org.springframework.security.core.Authentication;

public class EventDispatcherStubProvider  implements RemoteEventDispatcherConnectorProvider {

    private final AuthenticationSerializer authenticationSerializer = new AuthenticationSerializer();
    private final NodeAddress nodeAddress;
    /**
     * Maps a node name to its address. Only the overload that takes an explicit node uses it.
     */
    private final Function<String, NodeAddress> nodeAddressResolver;
    private final ChannelProvider channelProvider;

    public EventDispatcherStubProvider(NodeAddress nodeAddress, ChannelProvider channelProvider, Function<String, NodeAddress> nodeAddressResolver) {
        this.nodeAddress = nodeAddress;
        this.channelProvider = channelProvider;
        this.nodeAddressResolver = nodeAddressResolver;
    }

    /**
     * Returns an interceptor bound to a single Authentication, so every call started through it
     * carries that authentication in its metadata.
     */
    @Nonnull
    private ClientInterceptor authenticationInterceptor(Authentication authentication) {
        return new ClientInterceptor() {
            @SuppressWarnings("rawtypes")
            @Override
            public <R, T> ClientCall<R, T> interceptCall(MethodDescriptor<R, T> methodDescriptor,
                                                         CallOptions callOptions,
                                                         Channel channel) {
                return new ForwardingClientCall.SimpleForwardingClientCall<R, T>(channel.newCall(methodDescriptor, callOptions)) {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void start(Listener<T> responseListener, Metadata headers) {
                        // Serialization happens in start, once per call, so each new call
                        // serializes the bound Authentication again. When the serializer yields
                        // null, no authentication header is added and the call still starts.
                        String token = authenticationSerializer.serialize(authentication);
                        if (token != null) {
                            headers.put(AuthenticationSerializer.AUTHENTICATION_METADATA_KEY, token);
                        }
                        super.start(responseListener, headers);
                    }


                };
            }
        };
    }

    @Override
    public RemoteEventDispatcherConnector remoteEventDispatcher(String context, Authentication authentication) {
        // Uses the address and port fixed at construction, whatever context is requested. The
        // context reaches the remote side only through the ContextAddingInterceptor added below.
        Channel channel = channelProvider.get(nodeAddress.getHostName(), nodeAddress.getPort());
        if (channel == null) {
            throw new MessagingPlatformException(ErrorCode.NO_EVENTSTORE, TransactionWithTokenUtils.F(""));
        }
        return new RemoteEventDispatcherConnectorStub(channel).withContext(nodeAddress.toString()).withInterceptors(new ContextAddingInterceptor(() -> context),
                                                                                                                   authenticationInterceptor(authentication));
    }

    @Override
    public RemoteEventDispatcherConnector remoteEventDispatcher(String context, String node, Authentication authentication) {
        // A null node is rejected here, so the resolver is never applied to null.
        if (node == null) {
            throw new MessagingPlatformException(ErrorCode.NO_EVENTSTORE, ScheduledEventWrapper.F(""));
        }

        // The resolved host and port pick the channel. The node name itself is what is passed to
        // withContext below.
        NodeAddress address = this.nodeAddressResolver.apply(node);
        Channel channel = channelProvider.get(address.getHostName(), address.getPort());
        if(channel == null) {
            throw new MessagingPlatformException(ErrorCode.NO_EVENTSTORE, TransactionWithTokenUtils.F(""));
        }
        return new RemoteEventDispatcherConnectorStub(channel).withContext(node).withInterceptors(new ContextAddingInterceptor(() -> context),
                                                                                                  authenticationInterceptor(authentication));
    }
}
