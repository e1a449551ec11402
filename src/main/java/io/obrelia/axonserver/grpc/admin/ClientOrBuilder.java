/*
 * Read-only accessors, shared by a client message and its protobuf builder, for a name and a node
 * string, each also readable as bytes, plus a repeated list of event processor infos from the
 * control package.
 */
package io.obrelia.axonserver.grpc.admin;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

import io.obrelia.axonserver.grpc.control.EventProcessorInfo;
import io.obrelia.axonserver.grpc.control.EventProcessorInfoOrBuilder;

import java.util.List;

public interface ClientOrBuilder extends
        MessageOrBuilder {

    String getName();

    ByteString
    getNameBytes();

    String getNode();

    ByteString
    getNodeBytes();

    List<EventProcessorInfo>
    getProcessorsList();

    EventProcessorInfo getProcessors(int index);

    int getProcessorsCount();

    /**
     * Elements may be messages or builders, so callers can read entries without building them.
     */
    List<? extends EventProcessorInfoOrBuilder>
    getProcessorsOrBuilderList();

    EventProcessorInfoOrBuilder getProcessorsOrBuilder(
            int index);
}
