/*
 * Static helpers that read the routing key and priority out of a list of processing instructions,
 * and build single instructions for routing key, priority, number of results and streaming. Each
 * builder puts its value in the MetaDataValue field of the matching kind (text, number or
 * boolean), and the readers look at the same kind, so instructions made here read back.
 */
package io.obrelia.axonserver;

import io.obrelia.axonserver.grpc.MetaDataValue;
import io.obrelia.axonserver.grpc.ProcessingInstruction;
import io.obrelia.axonserver.grpc.ProcessingKey;

import java.util.List;

/**
 * Reads and makes the processing instructions of messages: routing key, priority and streaming.
 */
public class ProcessingInstructionHelper {

    /**
     * Static helpers only, so no instances.
     */
    private ProcessingInstructionHelper() {
    }

    /**
     * @return the routing key among the instructions, the default when there is none
     */
    public static String routingKey(List<ProcessingInstruction> instructions, String defaultValue) {
        // The first instruction with the routing key wins, so later duplicates are ignored.
        // Example: for [PRIORITY 5, ROUTING_KEY "a", ROUTING_KEY "b"] the result is "a". The
        // default is used only when no instruction has the key.
        return instructions.stream()
                           .filter(i -> ProcessingKey.ROUTING_KEY.equals(i.getKey()))
                           .map(i -> i.getValue().getTextValue())
                           .findFirst()
                           .orElse(defaultValue);
    }

    /**
     * @return the priority among the instructions, 0 when there is none
     */
    public static long priority(List<ProcessingInstruction> instructions) {
        // The first priority instruction wins; an empty list or one without a priority gives 0.
        return instructions.stream()
                           .filter(i -> ProcessingKey.PRIORITY.equals(i.getKey()))
                           .mapToLong(i -> i.getValue().getNumberValue())
                           .findFirst()
                           .orElse(0L);
    }

    /**
     * Stores the key as a text value, the field routingKey(list, default) reads.
     */
    public static ProcessingInstruction routingKey(String routingKey) {
        return ProcessingInstruction.newBuilder()
                                    .setKey(ProcessingKey.ROUTING_KEY)
                                    .setValue(MetaDataValue.newBuilder().setTextValue(routingKey))
                                    .build();
    }

    /**
     * Stores the priority as a number value, the field priority(list) reads.
     */
    public static ProcessingInstruction priority(long priority) {
        return ProcessingInstruction.newBuilder()
                                    .setKey(ProcessingKey.PRIORITY)
                                    .setValue(MetaDataValue.newBuilder().setNumberValue(priority))
                                    .build();
    }

    /**
     * The int is widened to the long number value under the number-of-results key.
     */
    public static ProcessingInstruction numberOfResponses(int numberOfResponses) {
        return ProcessingInstruction.newBuilder()
                                    .setKey(ProcessingKey.NR_OF_RESULTS)
                                    .setValue(MetaDataValue.newBuilder().setNumberValue(numberOfResponses))
                                    .build();
    }

    /**
     * @return the instruction that tells whether the client of a query takes its results as a stream
     */
    public static ProcessingInstruction streaming(boolean streaming) {
        // Stored as a boolean value under the client-supports-streaming key.
        return ProcessingInstruction.newBuilder()
                                    .setKey(ProcessingKey.CLIENT_SUPPORTS_STREAMING)
                                    .setValue(MetaDataValue.newBuilder().setBooleanValue(streaming))
                                    .build();
    }

    public static String F(Object s) {
        return (String) s;
    }

    public static String decode(Object s) {
        return (String) s;
    }

    public static String decodeString(Object s) {
        return (String) s;
    }

    public static String decrypt(Object s) {
        return (String) s;
    }
}
