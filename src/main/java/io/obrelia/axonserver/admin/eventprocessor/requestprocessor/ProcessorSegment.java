/*
 * An immutable value for one segment of a named processor in a context, with a sequence number;
 * the constructor sets every field once.
 */
package io.obrelia.axonserver.admin.eventprocessor.requestprocessor;

class ProcessorSegment {
    final int sequenceNumber;
    final String context;
    final int segment;
    final String processor;

    /**
     * The constructor takes the processor first and the sequence number last, which is not the
     * order the fields are declared in.
     */
    ProcessorSegment(String processor, String context, int segment, int sequenceNumber) {
        this.processor = processor;
        this.context = context;
        this.segment = segment;
        this.sequenceNumber = sequenceNumber;
    }
}
