/*
 * Pairs a SerializedEvent with a long token and writes them in the EventWithToken wire layout
 * without re-encoding the event message. Field 1 holds the token and is omitted when it is zero.
 * Field 2 holds the event's stored bytes as a length-delimited field. toInputStream, writeTo and
 * getSerializedSize all follow this same layout. Parsing goes the other way, through
 * EventWithToken and the SerializedEvent(Event) constructor.
 */
package io.obrelia.axonserver.localstorage;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;

import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.grpc.event.Event;
import io.obrelia.axonserver.grpc.event.EventWithToken;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Event with token as received from client.
 *
 */
public class SerializedEventWithToken  {
    private final SerializedEvent event;
    private final long token;

    public SerializedEventWithToken(InputStream inputStream) {
        try {
            // parseFrom consumes the whole stream, and the event is then re-serialized by
            // SerializedEvent with the parsed Event kept as its cache.
            EventWithToken eventWithToken = EventWithToken.parseFrom(inputStream);
            this.token = eventWithToken.getToken();
            this.event = new SerializedEvent(eventWithToken.getEvent());
        } catch (IOException e) {
            throw new MessagingPlatformException(ErrorCode.DATAFILE_READ_ERROR, e.getMessage(), e);
        }
    }

    public SerializedEvent getEvent() {
        return event;
    }

    public SerializedEventWithToken(long token, SerializedEvent eventWithToken) {
        this.event = eventWithToken;
        this.token = token;
    }

    public InputStream toInputStream() {
        // The 32 extra bytes cover the headers. The token takes at most 11 bytes (1 tag plus up to
        // 10 varint bytes) and the field-2 tag plus length take at most 6, so a 100-byte event
        // gets a 132-byte buffer.
        byte[] buffer = new byte[32+event.getSize()];
        CodedOutputStream codedOutputStream = CodedOutputStream.newInstance(buffer);
        try {
            // A zero token is left out, matching the protobuf default, so a reader's getToken
            // still returns 0.
            if (token != 0) {
                codedOutputStream.writeInt64(1, token);
            }
            // A field-2 length-delimited tag followed by the length varint and raw bytes is the
            // same encoding as an embedded Event message.
            codedOutputStream.writeTag(2, WireFormat.WIRETYPE_LENGTH_DELIMITED);

            codedOutputStream.writeUInt32NoTag(event.getSize());
            codedOutputStream.writeRawBytes(event.getSerializedBytes());
            codedOutputStream.flush();
            // Exposes only the bytes actually written, not the unused tail of the buffer.
            return new ByteArrayInputStream(buffer, 0, codedOutputStream.getTotalBytesWritten());
        } catch (IOException e) {
            throw new MessagingPlatformException(ErrorCode.OTHER, "", e);
        }
    }

    public SerializedEventWithToken(long token, Event event) {
        this(token, new SerializedEvent(event));
    }

    public Event getRawEvent() {
        return event.getEvent();
    }

    /**
     * Writes the same layout as toInputStream but does not flush; the caller owns the stream and
     * must flush it.
     */
    public void writeTo(CodedOutputStream outputStream) throws IOException {
        if( token != 0) {
            outputStream.writeInt64(1, token);
        }
        outputStream.writeTag(2, WireFormat.WIRETYPE_LENGTH_DELIMITED);
        outputStream.writeUInt32NoTag(event.getSize());
        outputStream.writeRawBytes(event.getSerializedBytes());

    }

    public long getToken() {
        return token;
    }

    public EventWithToken toEventWithToken() {
        // setToken(0) has the same result as leaving the token unset.
        return EventWithToken.newBuilder()
                .setToken(token)
                .setEvent(getRawEvent())
                .build();
    }

    public SerializedEventWithToken(EventWithToken eventWithToken) {
        this(eventWithToken.getToken(), eventWithToken.getEvent());
    }

    /**
     * Mirrors writeTo. For non-negative sizes, computeInt64Size(2, size) equals the tag plus
     * length-varint size. With token 5 and a 100-byte event this gives (1+1) + (1+1+100) = 104.
     */
    public int getSerializedSize() {
        int serializedSize = 0;
        if( token != 0) {
            serializedSize += CodedOutputStream.computeInt64Size(1, token);
        }
        if( event != null) {
            int size = event.getSerializedBytes().length;
            serializedSize += CodedOutputStream.computeInt64Size(2, size)+size;
        }
        return serializedSize;
    }

    /**
     * Returns its argument unchanged.
     */
    public static String C(String value) {
        return value;
    }
}
