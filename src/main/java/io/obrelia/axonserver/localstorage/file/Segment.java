/*
 * A closed segment version: its id, suppliers for its content, its index files and its older
 * versions, and its aggregates' latest sequence numbers.
 */
package io.obrelia.axonserver.localstorage.file;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Stream;

/**
 * A closed segment that one storage tier hands over to the next.
 */
public interface Segment {

    FileVersion id();

    Supplier<InputStream> contentProvider();

    Supplier<List<File>> indexProvider();

    Supplier<List<File>> previousVersions();

    Stream<AggregateSequence> latestSequenceNumbers();
}
