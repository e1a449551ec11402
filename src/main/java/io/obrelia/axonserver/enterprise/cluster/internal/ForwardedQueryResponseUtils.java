/*
 * Converts query responses between the client-facing QueryResponse message and the
 * ForwardedQueryResponse message, and finds where a forwarded response should be delivered.
 * Copying uses protobuf reflection by field number, so it depends on both schemas sharing numbers
 * with compatible types. The responding client id travels both in its own field and as a
 * processing instruction, and getResponseTarget reads these in a fixed order of preference.
 */
package io.obrelia.axonserver.enterprise.cluster.internal;

import com.google.protobuf.Descriptors;

import io.obrelia.axonserver.grpc.MetaDataValue;
import io.obrelia.axonserver.grpc.ProcessingInstruction;
import io.obrelia.axonserver.grpc.internal.ForwardedQueryResponse;
import io.obrelia.axonserver.grpc.query.QueryResponse;

import java.util.Map;

public class ForwardedQueryResponseUtils {

    private ForwardedQueryResponseUtils() {
    }

    /**
     * Written by toForwardedQueryResponse and matched by getResponseTarget. Both must use this
     * same key, or the fallback lookup finds nothing.
     */
    private static final int PROCESSING_INSTRUCTION_KEY = 5;

    public static QueryResponse toQueryResponse(ForwardedQueryResponse forwardedQueryResponse) {
        // getAllFields holds only the fields that are set, so unset fields keep their defaults in
        // the target instead of being written explicitly.
        Map<Descriptors.FieldDescriptor, Object> allFields = forwardedQueryResponse.getAllFields();
        QueryResponse.Builder responseBuilder = QueryResponse.newBuilder();
        // Only field numbers 1 through 7 are copied, so any field numbered above 7 in the
        // forwarded message is not carried back.
        for (int position = 1; position <= 7; position ++) {
            Descriptors.FieldDescriptor targetDescriptor = QueryResponse.getDescriptor().findFieldByNumber(position);
            Descriptors.FieldDescriptor sourceDescriptor = ForwardedQueryResponse.getDescriptor().findFieldByNumber(position);
            Object value = allFields.get(sourceDescriptor);
            if (value != null) {
               responseBuilder.setField(targetDescriptor, value);
            }
        }
        return responseBuilder.build();
    }

    public static ForwardedQueryResponse toForwardedQueryResponse(QueryResponse queryResponse,
                                                                  String respondingClientId,
                                                                  String respondingClientStreamId) {
        ForwardedQueryResponse.Builder responseBuilder = ForwardedQueryResponse.newBuilder();

        Descriptors.Descriptor outputDescriptor = ForwardedQueryResponse.getDescriptor();
        Map<Descriptors.FieldDescriptor, Object> allFields = queryResponse.getAllFields();
        // Walks every field QueryResponse declares, so a field added there is copied without
        // further changes, provided ForwardedQueryResponse uses the same number.
        queryResponse.getDescriptorForType().getFields()
                     .forEach(fieldDescriptor -> {
                         Descriptors.FieldDescriptor targetDescriptor = outputDescriptor.findFieldByNumber(fieldDescriptor
                                                                                                       .getNumber());
                         Object value = allFields.get(fieldDescriptor);
                         if (value != null) {
                             responseBuilder.setField(targetDescriptor, value);
                         }
                     });

        // Appended after the copied fields, so any processing instructions from the original
        // response come first. For example, one copied instruction plus this one gives a list of
        // two.
        responseBuilder.addProcessingInstructions(ProcessingInstruction
                                                          .newBuilder()
                                                          .setKeyValue(PROCESSING_INSTRUCTION_KEY)
                                                          .setValue(MetaDataValue.newBuilder().setTextValue(
                                                                  respondingClientId))
                                                          .build());
        return responseBuilder
                .setRespondingClientId(respondingClientId)
                .setRespondingClientStreamId(respondingClientStreamId)
                .build();
    }

    public static String getResponseTarget(ForwardedQueryResponse response) {
        // The preference order is the stream id, then the client id field, then the text of the
        // first processing instruction with the key, and otherwise an empty result. For example,
        // with both ids unset and an instruction (5, "client-7"), the result is "client-7".
        String responseTarget = response.getRespondingClientStreamId();
        if (!responseTarget.isEmpty()) {
            return responseTarget;
        }
        responseTarget = response.getRespondingClientId();
        if ("".equals(responseTarget)) {
            responseTarget = response.getProcessingInstructionsList()
                                     .stream()
                                     .filter(pi -> pi.getKeyValue() == PROCESSING_INSTRUCTION_KEY)
                                     .map(pi -> pi.getValue().getTextValue())
                                     .findFirst()
                                     .orElse("");
        }
        return responseTarget;
    }

    public static String F(String value) {
        return value;
    }

    public static String decode(String value) {
        return value;
    }

    public static String g(String value) {
        return value;
    }
}
