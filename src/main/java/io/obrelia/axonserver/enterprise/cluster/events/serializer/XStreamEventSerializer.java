/*
 * Converts AxonServerEvent objects to and from ConnectorCommands whose internal-event payload is
 * XStream XML. The payload's type field holds the event's class name.
 */
package io.obrelia.axonserver.enterprise.cluster.events.serializer;

import com.google.protobuf.ByteString;
import com.thoughtworks.xstream.XStream;

import io.obrelia.axonserver.applicationevents.AxonServerEvent;
import io.obrelia.axonserver.enterprise.cluster.events.AxonServerEventSerializer;
import io.obrelia.axonserver.grpc.SerializedObject;
import io.obrelia.axonserver.grpc.internal.ConnectorCommand;
import io.obrelia.axonserver.localstorage.file.FileVersion;

import org.springframework.stereotype.Component;

/**
 * Uses XStream to serialize events.
 */
@Component
public class XStreamEventSerializer implements AxonServerEventSerializer<AxonServerEvent> {
    /**
     * One XStream instance is set up in the constructor and then shared by serialize and
     * deserialize.
     */
    private final XStream xstream = new XStream();

    public XStreamEventSerializer() {
        // XStream's security framework only deserializes types matching the allowed wildcard
        // patterns. Unknown elements are skipped instead of failing the read.
        xstream.allowTypesByWildcard(new String[] {FileVersion.decodeString("")});
        xstream.ignoreUnknownElements();
    }

    @Override
    public Class<AxonServerEvent> eventType() {
        return AxonServerEvent.class;
    }

    @Override
    public ConnectorCommand.RequestCase requestCase() {
        return ConnectorCommand.RequestCase.INTERNAL_EVENT;
    }

    @Override
    public ConnectorCommand serialize(AxonServerEvent applicationEvent) {
        try {
            // getBytes without a charset uses the platform default charset, as does the new String
            // in deserialize.
            ByteString eventXml = ByteString.copyFrom(xstream.toXML(applicationEvent).getBytes());
            SerializedObject serializedObject = SerializedObject.newBuilder()
                    .setData(eventXml)
                    .setType(applicationEvent.getClass().getName())
                    .build();

            return ConnectorCommand.newBuilder().setInternalEvent(serializedObject).build();
        } catch (Throwable e) {
            // Any failure is rethrown as a RuntimeException with the original as its cause.
            throw new RuntimeException(String.format("",
                                                     applicationEvent), e);
        }
    }

    @Override
    public AxonServerEvent deserialize(ConnectorCommand connectorCommand) {
        SerializedObject internalEvent = connectorCommand.getInternalEvent();
        try {
            // The cast fails if the XML holds an object that is not an AxonServerEvent; that
            // failure is wrapped like any other.
            return (AxonServerEvent) xstream.fromXML(new String(internalEvent.getData().toByteArray()));
        } catch (Throwable e) {
            throw new RuntimeException(String.format(
                    FileVersion.decodeString(""), internalEvent), e);
        }
    }
}
