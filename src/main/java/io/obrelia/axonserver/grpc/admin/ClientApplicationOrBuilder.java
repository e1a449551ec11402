/*
 * Read-only accessors shared by a client-application message and its protobuf builder under the
 * MessageOrBuilder contract: a name, plus three repeated fields (clients, command names and query
 * infos), each readable as a whole list, by index or as a count.
 */
package io.obrelia.axonserver.grpc.admin;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

import java.util.List;

public interface ClientApplicationOrBuilder extends
        MessageOrBuilder {

    String getName();

    ByteString
    getNameBytes();

    List<Client>
    getClientsList();

    /**
     * Valid indexes run from zero to getClientsCount() minus one.
     */
    Client getClients(int index);

    int getClientsCount();

    List<? extends ClientOrBuilder>
    getClientsOrBuilderList();

    ClientOrBuilder getClientsOrBuilder(
            int index);

    List<String>
    getCommandsList();

    int getCommandsCount();

    String getCommands(int index);

    ByteString
    getCommandsBytes(int index);

    List<QueryInfo>
    getQueriesList();

    QueryInfo getQueries(int index);

    int getQueriesCount();

    List<? extends QueryInfoOrBuilder>
    getQueriesOrBuilderList();

    QueryInfoOrBuilder getQueriesOrBuilder(
            int index);
}
