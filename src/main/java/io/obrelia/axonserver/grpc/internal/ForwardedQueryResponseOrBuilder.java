/*
 * Read accessors shared by a forwarded query response message and its builder, following the
 * protobuf OrBuilder pattern. The response carries message, request and responder identifiers, an
 * error code with an optional error message, an optional payload, string-keyed metadata and an
 * ordered list of processing instructions.
 */
package io.obrelia.axonserver.grpc.internal;

import com.google.protobuf.ByteString;

import io.obrelia.axonserver.grpc.ErrorMessage;
import io.obrelia.axonserver.grpc.ErrorMessageOrBuilder;
import io.obrelia.axonserver.grpc.MetaDataValue;
import io.obrelia.axonserver.grpc.ProcessingInstruction;
import io.obrelia.axonserver.grpc.ProcessingInstructionOrBuilder;
import io.obrelia.axonserver.grpc.SerializedObject;
import io.obrelia.axonserver.grpc.SerializedObjectOrBuilder;

import java.util.List;
import java.util.Map;

public interface ForwardedQueryResponseOrBuilder extends com.google.protobuf.MessageOrBuilder {
    String getMessageIdentifier();

    ByteString getMessageIdentifierBytes();

    String getErrorCode();

    ByteString getErrorCodeBytes();

    /**
     * Needed to tell an unset error message from an empty one, since protobuf getters return the
     * default instance for an unset field rather than null.
     */
    boolean hasErrorMessage();

    ErrorMessage getErrorMessage();

    ErrorMessageOrBuilder getErrorMessageOrBuilder();

    boolean hasPayload();

    SerializedObject getPayload();

    SerializedObjectOrBuilder getPayloadOrBuilder();

    int getMetaDataCount();

    boolean containsMetaData(String key);

    /**
     * Deprecated alias for getMetaDataMap, kept to match the protobuf map accessor convention.
     */
    @Deprecated
    Map<String, MetaDataValue> getMetaData();

    Map<String, MetaDataValue> getMetaDataMap();

    MetaDataValue getMetaDataOrDefault(String key, MetaDataValue defaultValue);

    /**
     * Unlike getMetaDataOrDefault, this has no fallback and fails when the key is absent.
     */
    MetaDataValue getMetaDataOrThrow(String key);

    List<ProcessingInstruction> getProcessingInstructionsList();

    ProcessingInstruction getProcessingInstructions(int index);

    int getProcessingInstructionsCount();

    /**
     * OrBuilder views let entries be read while a builder is still being filled, without building
     * them first.
     */
    List<? extends ProcessingInstructionOrBuilder> getProcessingInstructionsOrBuilderList();

    ProcessingInstructionOrBuilder getProcessingInstructionsOrBuilder(int index);

    String getRequestIdentifier();

    ByteString getRequestIdentifierBytes();

    String getRespondingClientId();

    ByteString getRespondingClientIdBytes();

    String getRespondingClientStreamId();

    ByteString getRespondingClientStreamIdBytes();
}
