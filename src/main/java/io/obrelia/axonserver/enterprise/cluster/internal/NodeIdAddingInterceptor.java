/*
 * Wraps every call the next channel creates so that the node id given at construction goes into
 * the call's request headers when it starts; all other call operations pass straight through to
 * the wrapped call.
 */
package io.obrelia.axonserver.enterprise.cluster.internal;

import io.obrelia.axonserver.grpc.GrpcMetadataKeys;
import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.ClientCall;
import io.grpc.ClientInterceptor;
import io.grpc.ForwardingClientCall;
import io.grpc.MethodDescriptor;
import io.grpc.Metadata;

/**
 * Adds the node id to the metadata of each outgoing call.
 */
public class NodeIdAddingInterceptor implements ClientInterceptor {
    final String nodeId;

    public NodeIdAddingInterceptor(String nodeId) {
        this.nodeId = nodeId;
    }

    @Override
    public <ReqT, RespT> ClientCall<ReqT, RespT> interceptCall(MethodDescriptor<ReqT, RespT> method,
                                                               CallOptions callOptions, Channel next) {

        return new ForwardingClientCall.SimpleForwardingClientCall<ReqT, RespT>(
                next.newCall(method, callOptions)) {

            @Override
            public void start(Listener<RespT> responseListener, Metadata headers) {
                // This must run before super.start, because the headers are handed on at start.
                // Metadata.put appends, so headers that already hold this key end up with a second
                // value.
                headers.put(GrpcMetadataKeys.NODE_ID_KEY, nodeId);
                super.start(responseListener, headers);
            }

        };
    }
}
