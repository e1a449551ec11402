/*
 * Creates client stubs for the cluster messaging gRPC service toward a given host and port, using
 * channels from the shared channel provider. The returned MessagingClusterServiceInterface wraps
 * an asynchronous stub and exposes only its openStream and biDiStream calls, so callers do not
 * touch the generated gRPC classes. One overload attaches caller-supplied metadata headers to
 * every call made through the returned stub.
 */
package io.obrelia.axonserver.enterprise.cluster.internal;

import io.obrelia.axonserver.grpc.ChannelProvider;
import io.obrelia.axonserver.grpc.internal.BiDiStreamMessage;
import io.obrelia.axonserver.grpc.internal.ConnectorCommand;
import io.obrelia.axonserver.grpc.internal.ConnectorResponse;
import io.obrelia.axonserver.grpc.internal.MessagingClusterServiceGrpc;
import io.grpc.Channel;
import io.grpc.ClientInterceptors;
import io.grpc.Metadata;
import io.grpc.stub.MetadataUtils;
import io.grpc.stub.StreamObserver;

import org.jetbrains.annotations.NotNull;
import org.springframework.stereotype.Controller;

@Controller("GrpcStubFactory")
public class GrpcStubFactory implements StubFactory {

    private final ChannelProvider channelProvider;

    public GrpcStubFactory(ChannelProvider channelProvider) {
        this.channelProvider = channelProvider;
    }

    @Override
    public MessagingClusterServiceInterface messagingClusterServiceStub(String hostName, int port) {
        Channel channel = channelProvider.get(hostName, port);
        return wrapStub(channel);
    }

    @NotNull
    private MessagingClusterServiceInterface wrapStub(Channel channel) {
        // One stub is created per wrapper, here, and both streaming methods reuse it.
        final MessagingClusterServiceGrpc.MessagingClusterServiceStub stub = MessagingClusterServiceGrpc.newStub(channel);
        return new MessagingClusterServiceInterface() {
            @Override
            public StreamObserver<ConnectorCommand> openStream(StreamObserver<ConnectorResponse> responseObserver) {
                return stub.openStream(responseObserver);
            }

            @Override
            public StreamObserver<BiDiStreamMessage> biDiStream(StreamObserver<BiDiStreamMessage> observer) {
                return stub.biDiStream(observer);
            }
        };
    }

    @Override
    public MessagingClusterServiceInterface messagingClusterServiceStub(String hostName, int port,
                                                                        Metadata metadata) {
        Channel channel = channelProvider.get(hostName, port);
        // Interception wraps the provider's channel in a new Channel and leaves the original
        // unchanged. Other users of that channel therefore do not send these headers.
        channel = ClientInterceptors.intercept(channel, MetadataUtils.newAttachHeadersInterceptor(metadata));
        return wrapStub(channel);
    }
}
