/*
 * Read-only accessors, shared by an overview message and its protobuf builder, for a repeated list
 * of node names and a repeated list of ClientApplication entries, whose readers
 * ClientApplicationOrBuilder declares.
 */
package io.obrelia.axonserver.grpc.admin;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

import java.util.List;

public interface ConnectedApplicationOverviewOrBuilder extends
        MessageOrBuilder {

    List<String>
    getNodesList();

    int getNodesCount();

    String getNodes(int index);

    /**
     * Returns the node name at that index as bytes rather than as a decoded String.
     */
    ByteString
    getNodesBytes(int index);

    List<ClientApplication>
    getApplicationsList();

    ClientApplication getApplications(int index);

    int getApplicationsCount();

    List<? extends ClientApplicationOrBuilder>
    getApplicationsOrBuilderList();

    ClientApplicationOrBuilder getApplicationsOrBuilder(
            int index);
}
