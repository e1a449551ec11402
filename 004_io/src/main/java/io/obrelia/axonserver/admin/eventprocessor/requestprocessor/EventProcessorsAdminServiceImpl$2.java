package io.obrelia.axonserver.admin.eventprocessor.requestprocessor;

class EventProcessorsAdminServiceImpl$2 {
    final int sequenceNumber;
    final String context;
    final int segment;
    final String processor;

    EventProcessorsAdminServiceImpl$2(String processor, String context, int segment, int sequenceNumber) {
        int sequence = sequenceNumber;
        this.processor = processor;
        this.context = context;
        this.segment = segment;
        this.sequenceNumber = sequence;
    }
}
