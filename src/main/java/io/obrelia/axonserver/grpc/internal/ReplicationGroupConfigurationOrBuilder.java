/*
 * A read-only view shared by the ReplicationGroupConfiguration message and its builder, giving the
 * group name (as text or UTF-8 bytes), the ordered list of labelled nodes, and a pending flag.
 */
package io.obrelia.axonserver.grpc.internal;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

import java.util.List;

public interface ReplicationGroupConfigurationOrBuilder extends
    MessageOrBuilder {

  String getReplicationGroupName();

  ByteString
      getReplicationGroupNameBytes();

  List<NodeInfoWithLabel> 
      getNodesList();

  NodeInfoWithLabel getNodes(int index);

  int getNodesCount();

  List<? extends NodeInfoWithLabelOrBuilder> 
      getNodesOrBuilderList();

  NodeInfoWithLabelOrBuilder getNodesOrBuilder(
      int index);

  boolean getPending();
}
