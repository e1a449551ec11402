/*
 * Builds connectors that send event-dispatcher calls over gRPC to another cluster node: either the
 * node fixed at construction, or a node looked up by name through the resolver. Each connector is
 * an EventDispatcherStub on the channel the ChannelProvider returns for that node, and it is named
 * after the node. Its interceptors add the context, the internal token and the caller's serialized
 * authentication to the outgoing headers. When there is no channel, or no node name is given, a
 * MessagingPlatformException with NO_EVENTSTORE is thrown instead of returning a connector.
 */
package io.obrelia.axonserver.enterprise.messaging.event;

import io.obrelia.axonserver.enterprise.cluster.internal.ContextAddingInterceptor;
import io.obrelia.axonserver.enterprise.cluster.internal.InternalTokenAddingInterceptor;
import io.obrelia.axonserver.enterprise.jpa.ClusterNode;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.grpc.ChannelProvider;
import io.obrelia.axonserver.transport.rest.TierRestController;
import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.ClientCall;
import io.grpc.ClientInterceptor;
import io.grpc.ForwardingClientCall;
import io.grpc.Metadata;
import io.grpc.MethodDescriptor;

import java.util.function.Function;

import javax.annotation.Nonnull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.core.Authentication;

/**
 * Factory for EventDispatcherStub implementations aimed at the specified Client and clusterNode. When
 * in a cluster, events are forwarded to the node which provides access to the EventStore these applications use.
 *
 */
public class EventDispatcherStubProvider implements RemoteEventDispatcherConnectorProvider {

    private final static Logger logger = LoggerFactory.getLogger(EventDispatcherStubProvider.class);
    /**
     * Shared by every interceptor this instance creates; its result may be null, which the
     * interceptor checks before adding a header.
     */
    final AuthenticationSerializer authenticationSerializer = new AuthenticationSerializer();

    private final ClusterNode clusterNode;
    private final String internalToken;
    private final ChannelProvider channelProvider;
    /**
     * Maps a node name to its ClusterNode; used only by the overload that targets a named node.
     */
    private final Function<String, ClusterNode> clusterNodeResolver;

    public EventDispatcherStubProvider(ClusterNode clusterNode, String internalToken,
                                       ChannelProvider channelProvider,
                                       Function<String, ClusterNode> clusterNodeResolver) {
        this.clusterNode = clusterNode;
        this.internalToken = internalToken;
        this.channelProvider = channelProvider;
        this.clusterNodeResolver = clusterNodeResolver;
    }

    /**
     * The header is built when each call starts, not when the interceptor is created, so each call
     * serializes the Authentication it was given.
     */
    @Nonnull
    private ClientInterceptor authenticationInterceptor(Authentication authentication) {
        return new ClientInterceptor() {
            @Override
            public <ReqT, RespT> ClientCall<ReqT, RespT> interceptCall(
                    MethodDescriptor<ReqT, RespT> methodDescriptor, CallOptions callOptions, Channel channel) {
                return new ForwardingClientCall.SimpleForwardingClientCall<ReqT, RespT>(
                        channel.newCall(methodDescriptor, callOptions)) {
                    @Override
                    public void start(Listener<RespT> responseListener, Metadata headers) {
                        String serialized = authenticationSerializer.serialize(authentication);
                        // With no serialized form the header is left out and the call still
                        // starts.
                        if (serialized != null) {
                            headers.put(AuthenticationSerializer.AUTHENTICATION_METADATA_KEY, serialized);
                        }
                        super.start(responseListener, headers);
                    }
                };
            }
        };
    }

    @Override
    public RemoteEventDispatcherConnector remoteEventDispatcher(String context, Authentication authentication) {
        // A new stub is built on every request, on whatever channel the provider holds for the
        // constructed node at that moment.
        Channel channel = channelProvider.get(clusterNode);
        if( channel == null) {
            throw new MessagingPlatformException(ErrorCode.NO_EVENTSTORE,
                                                 "");
        }
        // Every call on the returned stub passes through the three interceptors, so the context,
        // the internal token and the authentication header are set on each one.
        return new EventDispatcherStub(channel)
                .withName(clusterNode.getName())
                .withInterceptors(new ContextAddingInterceptor(() -> context),
                                  new InternalTokenAddingInterceptor(internalToken),
                                  authenticationInterceptor(authentication));
    }

    @Override
    public RemoteEventDispatcherConnector remoteEventDispatcher(String context, String node,
                                                                Authentication authentication) {
        // Checked before resolving, so a null name never reaches the resolver and fails with
        // NO_EVENTSTORE straight away.
        if (node == null) {
            throw new MessagingPlatformException(ErrorCode.NO_EVENTSTORE, TierRestController.decodeString(""));
        }
        // The name is resolved to a ClusterNode first; the null-channel check below then covers a
        // node for which the provider has no channel.
        Channel channel = channelProvider.get(clusterNodeResolver.apply(node));
        if( channel == null) {
            throw new MessagingPlatformException(ErrorCode.NO_EVENTSTORE,
                                                 "");
        }
        // Named after the requested node name rather than after the node given at construction.
        return new EventDispatcherStub(channel)
                .withName(node)
                .withInterceptors(new ContextAddingInterceptor(() -> context),
                                  new InternalTokenAddingInterceptor(internalToken),
                                  authenticationInterceptor(authentication));
    }
}
