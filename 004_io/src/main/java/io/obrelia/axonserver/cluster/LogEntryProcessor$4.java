package io.obrelia.axonserver.cluster;

import java.util.function.BiConsumer;

class LogEntryProcessor$4 extends LogEntryProcessor.ApplierState {

    final LogEntryProcessor processor;
    private final Throwable error;

    public LogEntryProcessor$4(LogEntryProcessor processor, Throwable error) {
        processor.super();
        this.processor = processor;
        this.error = error;
    }

    @Override
    public boolean health(BiConsumer<String, String> statusSetter) {
        statusSetter.accept(processor.group.groupId() + ".apply", "FATAL");
        statusSetter.accept(processor.group.groupId() + ".applyError", error.getMessage());
        return false;
    }
}
