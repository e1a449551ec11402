/*
 * Keeps a read-only tier of segment files and, once per minute, either hands the oldest segments
 * to a target tier or deletes segments that fall outside the retention window. Reads go through
 * openSource, which memory-maps newer segments and keeps them in a weak cache, while segments at
 * or past the memoryMappedFrom boundary are read as plain input streams. A handover copies the
 * data file, its index files and its older versions into this tier, registers the segment, and
 * then schedules a check that runs the caller's callback only if the copied file still exists.
 * Deletion always evicts the cached source before removing the index and then the file.
 * initSegments must run first, since it sets the boundary and starts the scheduled task that close
 * later cancels.
 */
package io.obrelia.axonserver.localstorage.file;

import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.grpc.cluster.Role;
import io.obrelia.axonserver.localstorage.EventType;
import io.obrelia.axonserver.localstorage.EventTypeContext;
import io.obrelia.axonserver.localstorage.file.multitier.MultiTierInformationProvider;
import io.obrelia.axonserver.localstorage.transformation.EventTransformerFactory;
import io.obrelia.axonserver.message.query.QueryHandler;
import io.obrelia.axonserver.metric.BaseMetricName;
import io.obrelia.axonserver.metric.MeterFactory;
import io.obrelia.axonserver.util.IdLock;
import io.obrelia.axonserver.util.ObjectUtils;
import io.micrometer.core.instrument.Counter;
import io.micrometer.core.instrument.Gauge;
import io.micrometer.core.instrument.Tags;
import io.micrometer.core.instrument.Timer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class ReadOnlyFileStorageTier extends AbstractFileStorageTier {

    /**
     * Holds the scheduled per-minute task so that close can cancel it; getAndSet(null) there makes
     * a second close cancel nothing.
     */
    private final AtomicReference<ScheduledFuture<?>> multiTierTask = new AtomicReference<>();
    /**
     * Mapped sources keyed by segment and version and held weakly, so an unused buffer can be
     * reclaimed; FileVersion must be comparable for this skip-list map and for the TreeSet used in
     * enforceRetention.
     */
    private final ConcurrentSkipListMap<FileVersion, WeakReference<ByteBufferEventSource>> cachedSources =
            new ConcurrentSkipListMap<>();

    protected final Counter handoverCompletedCounter;
    protected final Counter handoverStartedCounter;
    protected final Timer handoverTimer;
    protected final Gauge segmentsOnTierGauge;

    private final Supplier<IdLock> idLockSupplier;
    private final Supplier<Map<String, String>> propertyMapSupplier;
    private final EventTransformerFactory transformerFactory;
    private final MultiTierInformationProvider multiTierInfoProvider;
    private final ScheduledExecutorService scheduler;
    private final int tierLevel;
    private final long retentionDelay;
    /**
     * Segment boundary set by updateMemoryMappedFrom: segments at or below it are opened as
     * streams, higher ones are memory-mapped. It is -1 when M has no more keys than the configured
     * mapped count.
     */
    private final AtomicLong memoryMappedFrom = new AtomicLong();
    private final Supplier<Role> roleSupplier;

    public ReadOnlyFileStorageTier(EventTypeContext vSegmentIdContext,
                                   IndexManager indexManager,
                                   EventTransformerFactory transformerFactory,
                                   Supplier<StorageProperties> storagePropertiesSupplier,
                                   MultiTierInformationProvider multiTierInfoProvider,
                                   Supplier<IdLock> idLockSupplier,
                                   MeterFactory meterFactory,
                                   ScheduledExecutorService scheduler,
                                   String name) {
        // Defaults: an empty property map, so no retention strategy is ever found, a retention
        // delay of 15000 ms, no target tier, tier level 0 and the PRIMARY role.
        this(vSegmentIdContext,
             indexManager,
             transformerFactory,
             storagePropertiesSupplier,
             Collections::emptyMap,
             multiTierInfoProvider,
             idLockSupplier,
             meterFactory,
             TimeUnit.SECONDS.toMillis(15L),
             () -> null,
             scheduler,
             name,
             0,
             () -> Role.PRIMARY);
    }

    public ReadOnlyFileStorageTier(EventTypeContext vSegmentIdContext,
                                   IndexManager indexManager,
                                   EventTransformerFactory transformerFactory,
                                   Supplier<StorageProperties> storagePropertiesSupplier,
                                   Supplier<Map<String, String>> propertyMapSupplier,
                                   MultiTierInformationProvider multiTierInfoProvider,
                                   Supplier<IdLock> idLockSupplier,
                                   MeterFactory meterFactory,
                                   long retentionDelay,
                                   Supplier<StorageTier> nextStorageTier,
                                   ScheduledExecutorService scheduler,
                                   String name,
                                   int tierLevel,
                                   Supplier<Role> roleSupplier) {
        super(vSegmentIdContext, indexManager, storagePropertiesSupplier, nextStorageTier, meterFactory, name);
        this.transformerFactory = transformerFactory;
        this.propertyMapSupplier = propertyMapSupplier;
        this.multiTierInfoProvider = multiTierInfoProvider;
        this.idLockSupplier = idLockSupplier;
        this.retentionDelay = retentionDelay;
        this.tierLevel = tierLevel;
        this.scheduler = scheduler;

        // The handover metrics carry both this tier's level and level + 1, the tier data moves to,
        // while the gauge tags below carry only this tier's level.
        Tags contextTags = Tags.of("context", vSegmentIdContext.M_4(),
                                   "type", vSegmentIdContext.M().name(),
                                   QueryHandler.M(""), String.valueOf(tierLevel),
                                   ObjectUtils.M(""), String.valueOf(tierLevel + 1));
        Tags contextTags0 = Tags.of("context", vSegmentIdContext.M_4(),
                                    "type", vSegmentIdContext.M().name(),
                                    QueryHandler.M(""), String.valueOf(tierLevel));

        this.handoverCompletedCounter =
                meterFactory.counter(BaseMetricName.p, contextTags);
        this.handoverStartedCounter =
                meterFactory.counter(BaseMetricName.Ea, contextTags);
        this.handoverTimer =
                meterFactory.timer(BaseMetricName.W, contextTags);
        // The gauge reads the size of the set returned by getSegments() each time it is sampled.
        this.segmentsOnTierGauge =
                meterFactory.gauge(BaseMetricName.Z, contextTags0, getSegments(), Set::size);
        this.roleSupplier = roleSupplier;
    }

    @Override
    public boolean removeSegment(long segment, int version) {
        // A segment present in M is removed from this tier only; otherwise the request goes to M
        // with the same arguments and true.
        if (M.containsKey(segment)) {
            return removeVersion(segment, version);
        }

        return M(tier -> tier.removeSegment(segment, version), true);
    }

    /**
     * Builds property keys from the storage kind, the next tier level and an optional lower-cased
     * role; for example an event store at tier level 1 with role PRIMARY looks up
     * "event.retention-time.2.primary" and then "event.retention-size.2.primary". A time key wins
     * over a size key when both are present, and null means neither is configured.
     */
    private StorageTier.RetentionStrategy retentionStrategy() {
        // A null supplier or a null role leaves the suffix empty, so the key ends at the tier
        // number.
        Role role = roleSupplier == null ? null : roleSupplier.get();
        String roleSuffix = role == null ? "" : "." + role.name().toLowerCase();
        Map<String, String> propertyMap = propertyMapSupplier.get();

        String timeRetention = (isEventStorage() ?
                "event.retention-time" :
                "snapshot.retention-time")
                + "." + (tierLevel + 1) + roleSuffix;
        String sizeRetention = (isEventStorage() ?
                "event.retention-size" :
                "snapshot.retention-size")
                + "." + (tierLevel + 1) + roleSuffix;
        if (propertyMap.containsKey(timeRetention)) {
            return new StorageTier.TimeBasedRetentionStrategy(timeRetention,
                                                              propertyMap,
                                                              M,
                                                              this::d);
        }

        if (propertyMap.containsKey(sizeRetention)) {
            return new StorageTier.SizeBasedRetentionStrategy(sizeRetention,
                                                              propertyMap,
                                                              M,
                                                              this::d);
        }

        return null;
    }

    private void moveSegmentsToNextTier() {
        // With no target tier there is nowhere to move segments, so the run stops at once.
        StorageTier targetTier = E.get();
        if (targetTier == null) {
            // nothing to do
            return;
        }

        StorageTier.RetentionStrategy retentionStrategy = retentionStrategy();
        // Without a retention strategy the move is skipped and an error is logged, so a missing
        // property stops moves rather than failing the task.
        if (retentionStrategy == null) {
            B.error(QueryHandler.M(""),
                         H, tierLevel);
            return;
        }

        // Caps how many handovers one scheduled run may start; the rest wait for the next run a
        // minute later.
        int maxSegments = maxSegmentsPerRun();
        int segmentsMoved = 0;

        // The strategy names the next segment to move, or null when none is due. The loop ends on
        // null or when that segment equals M.firstKey(), so the entry at M.firstKey() is never
        // handed over.
        Long segment = retentionStrategy.M();
        Long first;
        while (segment != null && !Objects.equals(M.firstKey(), first = segment)) {

            if (segmentsMoved >= maxSegments) {
                return;
            }
            // The version comes from M at the time the handover starts; the callback later removes
            // that exact version and its older ones.
            FileVersion fileVersion = new FileVersion(first, M.get(first));
            try {
                // The start time is captured per segment so the timer records how long this
                // handover took until its callback ran.
                long t0 = System.currentTimeMillis();
                handoverStartedCounter.increment();
                targetTier.handover(new Segment() {
                                        @Override
                                        public FileVersion id() {
                                            return fileVersion;
                                        }

                                        @Override
                                        public Supplier<InputStream> contentProvider() {
                                            // The stream is opened only when the target calls the
                                            // supplier, and an open failure is rethrown unchecked
                                            // with the file version in the message.
                                            return () -> {
                                                try {
                                                    return new FileInputStream(d(fileVersion));
                                                } catch (IOException e) {
                                                    throw new MessagingPlatformException(ErrorCode.OTHER,
                                                                                         H + ": Cannot open " + fileVersion,
                                                                                         e);
                                                }
                                            };
                                        }

                                        @Override
                                        public Supplier<List<File>> indexProvider() {
                                            return () -> i.indexFiles(fileVersion);
                                        }

                                        @Override
                                        public Supplier<List<File>> previousVersions() {
                                            // Collects the index files and data file of every
                                            // version of this segment lower than the current one;
                                            // the current version is skipped because it travels
                                            // through contentProvider and indexProvider.
                                            return () -> {
                                                List<File> files = new LinkedList<>();
                                                M(fileVersion.M(), fileVersion.M_3()).forEach(
                                                        previousVersion -> {
                                                            if (previousVersion < fileVersion.M_3()) {
                                                                FileVersion previousVersionSegment = new FileVersion(
                                                                        fileVersion.M(),
                                                                        previousVersion);
                                                                files.addAll(i.indexFiles(
                                                                        previousVersionSegment));
                                                                files.add(d(previousVersionSegment));
                                                            }
                                                        });
                                                return files;
                                            };
                                        }

                                        @Override
                                        public Stream<AggregateSequence> latestSequenceNumbers() {
                                            return M_4(fileVersion);
                                        }
                                    },
                                    () -> {
                                        removeMovedSegment(fileVersion);
                                        handoverTimer.record(System.currentTimeMillis() - t0,
                                                             TimeUnit.MILLISECONDS);
                                        handoverCompletedCounter.increment();
                                    });
            } catch (AggregateWithoutSnapshotException ex) {
                B.info(ObjectUtils.M(""), H);
                return;
            }

            segmentsMoved++;
            // The next candidate is asked for only after a handover has been started, so the count
            // and the cap apply per started handover.
            segment = retentionStrategy.M();
        }
    }

    /**
     * Deletes every version of a segment that has been handed over, after first evicting its
     * cached source so no mapped buffer is left pointing at a deleted file.
     */
    private void removeMovedSegment(FileVersion first) {
        AtomicBoolean removed = new AtomicBoolean(true);
        B.info(QueryHandler.M(""), H, first.M(), tierLevel);
        evictSource(first);
        M(first.M(), first.M_3()).forEach(version -> removed.set(
                removeVersion(first.M(), version)));
        // The entry is dropped from M only when removed is still true after the versions have been
        // processed; otherwise it stays and an error is logged.
        if (removed.get()) {
            M.remove(first.M());
        }

        if (!removed.get()) {
            B.error(ObjectUtils.M(""), j, M().M(), first);
        }
    }

    /**
     * Reads the per-run move limit from the property map, defaulting to 5; a value that is not an
     * integer makes parseInt throw, which the scheduled task catches and logs.
     */
    private int maxSegmentsPerRun() {
        return Integer.parseInt(propertyMapSupplier.get()
                                                   .getOrDefault(QueryHandler.M(""),
                                                                 String.valueOf(5)));
    }


    /**
     * Deletes old segments on a tier that has no target tier. A retention time of zero or less
     * turns this off.
     */
    private void enforceRetention() {
        StorageProperties storageProperties = J.get();
        if (storageProperties.getRetentionTime(multiTierInfoProvider.tier(tierLevel)) <= 0) {
            return;
        }

        long retentionThreshold = System.currentTimeMillis() - storageProperties.getRetentionTime(
                multiTierInfoProvider.tier(tierLevel));
        // Segments at or past the safe token are never deleted.
        long safeToken = multiTierInfoProvider.safeToken(tierLevel,
                                                         isEventStorage() ? BaseMetricName.ia : BaseMetricName.Aa);
        // Starting at Long.MAX_VALUE means the first segment in M's order always fails the
        // previousSegment test and is kept. A segment is chosen only when it and the segment
        // before it are below the safe token and its file was last changed before the threshold;
        // with a safe token of 300 and segments 100, 200, 300, only 200 can be chosen.
        long previousSegment = Long.MAX_VALUE;
        SortedSet<FileVersion> toDelete = new TreeSet<>();
        for (Long segment : M.navigableKeySet()) {
            FileVersion fileVersion = new FileVersion(segment, M.get(segment));
            if (segment < safeToken
                    && previousSegment < safeToken
                    && d(fileVersion).lastModified() < retentionThreshold) {
                    toDelete.add(fileVersion);
            }
            previousSegment = segment;
        }
        // Index entries and M entries are dropped at once, so new reads stop finding the segments,
        // while the files are only deleted after retentionDelay.
        toDelete.forEach(segment -> i.removeAllVersions(segment.M()));
        toDelete.forEach(segment -> M.remove(segment.M()));

        scheduler.schedule(() -> removeSegments(toDelete), retentionDelay, TimeUnit.MILLISECONDS);
    }

    /**
     * Deletes the chosen segments in order and stops at the first segment that a removal reports
     * as failed; that segment and all later ones are retried one minute later, with the same set
     * passed to the next run.
     */
    private void removeSegments(SortedSet<FileVersion> toDelete) {
        AtomicBoolean removed = new AtomicBoolean(true);
        while (removed.get() && !toDelete.isEmpty()) {
            FileVersion first = toDelete.first();
            B.debug(QueryHandler.M(""), M().M(), first);
            evictSource(first);
            M(first.M(), first.M_3()).forEach(version -> removed.set(
                    removeVersion(first.M(), version)));
            if (removed.get()) {
                toDelete.remove(first);
            }
        }
        if (!removed.get()) {
            B.warn(ObjectUtils.M(""), j, M().M(), toDelete);
            scheduler.schedule(() -> removeSegments(toDelete), 1, TimeUnit.MINUTES);
        }
    }


    /**
     * Evicts the cached source first, then removes the index and only if that succeeds calls
     * FileUtils.M on the data file; the return value is true only when both succeed.
     */
    private boolean removeVersion(long segment, int version) {
        FileVersion fileVersion = new FileVersion(segment, version);
        evictSource(fileVersion);
        File df = d(fileVersion);
        // The length is read before removal because it cannot be read once the file is gone; L is
        // reduced by that amount.
        long size = df.length();
        boolean deleted = i.remove(fileVersion) && FileUtils.M(df);
        L.addAndGet(-size);
        return deleted;
    }

    @Override
    protected Optional<EventSource> M_3(long version) {
        B.debug(QueryHandler.M(""), H, version);
        // When the segment is not in M, openSource returns null and the Optional becomes empty.
        if (currentSegmentVersion(version) == null) {
            return Optional.empty();
        }

        return Optional.ofNullable(openSource(version, currentSegmentVersion(version)));
    }

    @Override
    protected Optional<EventSource> M(FileVersion segment) {
        return Optional.ofNullable(openSource(segment.M(), segment.M_3()));
    }


    private boolean isEventStorage() {
        return EventType.I.equals(M().M());
    }

    /**
     * Returns null for a segment that is not in M. Segments at or below memoryMappedFrom get a new
     * stream-based source on every call, while higher ones reuse a still-reachable mapped source
     * or map the whole file read-only and cache it.
     */
    private EventSource openSource(long segment, int version) {
        StorageProperties storageProperties = J.get();
        if (!M.containsKey(segment)) {
            return null;
        }

        FileVersion fileVersion = new FileVersion(segment, version);
        File f = d(fileVersion);
        if (segment <= memoryMappedFrom.get()) {
            d.increment();
            return new InputStreamEventSource(f, segment, transformerFactory);
        }

        WeakReference<ByteBufferEventSource> cachedIndexRef = cachedSources.get(fileVersion);
        ByteBufferEventSource byteBufferEventSource;

        // A weak reference whose source has been reclaimed counts as a miss, and the file is
        // mapped again.
        if (cachedIndexRef != null && (byteBufferEventSource = cachedIndexRef.get()) != null) {
            // still open
            return byteBufferEventSource;
        }
        long size = f.length();
        // Closing the file and channel at the end of this block does not undo the mapping; the
        // buffer stays valid on its own.
        try (RandomAccessFile raf = new RandomAccessFile(f, ObjectUtils.M(""));
             FileChannel fc = raf.getChannel()) {
            MappedByteBuffer buffer = fc.map(FileChannel.MapMode.READ_ONLY, 0, size);
            ByteBufferEventSource byteBufferEventSource1 = new ByteBufferEventSource(f.getAbsolutePath(),
                                                                                     buffer,
                                                                                     segment,
                                                                                     version,
                                                                                     transformerFactory,
                                                                                     storageProperties);
            cachedSources.put(fileVersion, new WeakReference<>(byteBufferEventSource1));

            d.increment();
            return byteBufferEventSource1;
        } catch (IOException ioException) {
            throw new MessagingPlatformException(ErrorCode.DATAFILE_READ_ERROR, "Error while opening segment: " + segment,
                                                 ioException);
        }
    }


    @Override
    public void initSegments(long maxValue) {
        // The memory-map boundary is computed once the segments are known, before the first
        // scheduled run can read them.
        super.initSegments(maxValue);
        updateMemoryMappedFrom();

        // Runs every minute, first after one minute, under the MULTI-TIER ticket, so a run whose
        // ticket is not acquired does nothing until the next tick.
        multiTierTask.set(scheduler.scheduleAtFixedRate(() -> {
            IdLock.Ticket ticket = idLockSupplier.get().request("MULTI-TIER");
            if (!ticket.isAcquired()) {
                return;
            }
            try {
                // With fewer than two entries in M nothing is moved or deleted.
                if (M.size() < 2) {
                    return;
                }
                // A multi-tier setup with no target tier enforces retention by deletion; every
                // other case tries to move segments to the target tier.
                if (multiTierInfoProvider.isMultiTier(j)
                        && E.get() == null) {
                    enforceRetention();
                } else {
                    moveSegmentsToNextTier();
                }
            } catch (Exception ex) {
                B.error(ObjectUtils.M(""), j, H.M(), ex);
            } finally {
                ticket.release();
            }
        }, 1, 1, TimeUnit.MINUTES));
    }

    /**
     * Skips the configured number of mapped segments in M's key order and takes the next key as
     * the boundary; for example, if M iterates 300, 200, 100 and two segments are mapped, the
     * boundary is 100. Cached sources below the boundary are then evicted.
     */
    private void updateMemoryMappedFrom() {
        StorageProperties storageProperties = J.get();
        memoryMappedFrom.set(M.navigableKeySet().stream()
                                                    .skip(storageProperties.getMemoryMappedSegments())
                                                    .findFirst().orElse(-1L));
        cachedSources.keySet().stream()
                     .filter(segment -> segment.M() < memoryMappedFrom.get())
                     .collect(Collectors.toList())
                     .forEach(this::evictSource);
    }

    @Override
    public void close(boolean deleteData) {
        try {
            // A failure while closing through M is only logged, so this tier's task and cached
            // sources are still dealt with.
            M(tier -> tier.close(deleteData));
        } catch (Exception e) {
            B.info(ObjectUtils.M(""), j, e);
        }

        ScheduledFuture<?> task = multiTierTask.getAndSet(null);
        if (task != null) {
            // cancel(false) lets a run that is already executing finish rather than interrupting
            // it.
            task.cancel(false);
        }
        cachedSources.forEach((sf, r) -> {
            ByteBufferEventSource s = r.get();
            if (s != null) {
                s.M(0);
            }
        });
        cachedSources.clear();
        // With deleteData every version of every segment is removed and M is cleared; the
        // directory l is passed to FileUtils.M only for tiers above level 0.
        if (deleteData) {
            M.forEach((segment, version) -> M(segment, version)
                    .forEach(v -> removeVersion(segment, v)));
            M.clear();

            if( tierLevel > 0)  {
                FileUtils.M(new File(l));
            }
        }
    }


    @Override
    public void handover(Segment segment, Runnable callback) {
        // Copies the segment's data file, then its index files and older versions into this tier's
        // directory, replacing any file already there; a null content stream skips only the data
        // file.
        File firstFile = d(segment.id());
        B.info(ObjectUtils.M(""), H, segment.id(), tierLevel);
        try (InputStream input = segment.contentProvider().get();) {
            if (input != null) {
                Files.copy(input, firstFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }

            for (File indexFile : segment.indexProvider().get()) {
                try (FileInputStream fileInputStream = new FileInputStream(indexFile)) {
                    Path targetPath = Paths.get(l, indexFile.getName());
                    Files.copy(fileInputStream, targetPath, StandardCopyOption.REPLACE_EXISTING);
                }
            }

            for (File previousVersion : segment.previousVersions().get()) {
                try (FileInputStream fileInputStream = new FileInputStream(previousVersion)) {
                    Path targetPath = Paths.get(l, previousVersion.getName());
                    Files.copy(fileInputStream, targetPath, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        } catch (IOException e) {
            FileUtils.M(firstFile);
            segment.indexProvider().get().forEach(file -> FileUtils.M(Paths.get(l, file.getName()).toFile()));
            segment.previousVersions().get().forEach(file -> FileUtils.M(Paths.get(l, file.getName()).toFile()));
            throw new MessagingPlatformException(ErrorCode.OTHER,
                                                 "Error in handover of segment " + segment.id().M(),
                                                 e);
        }

        // The segment becomes visible here only after all copies succeed; the boundary is
        // recomputed because the new key can shift which segments are memory-mapped.
        M.put(segment.id().M(), segment.id().M_3());
        i.addExistingIndex(segment.id());
        updateMemoryMappedFrom();

        // Delays the source tier's removal by retentionDelay and allows it only if the copied data
        // file still exists. When it is missing the exception ends the scheduled task, the
        // callback never runs, and the source tier keeps its copy.
        Runnable verify = () -> {
            if (d(segment.id()).exists()) {
                callback.run();
            } else {
                throw new MessagingPlatformException(ErrorCode.OTHER,
                                                     "Segment #"
                                                             + segment.id()
                                                             + " not found on tier "
                                                             + tierLevel + ", removal from previous tier is not allowed!");
            }
        };

        L.addAndGet(firstFile.length());
        scheduler.schedule(verify, retentionDelay, TimeUnit.MILLISECONDS);
    }

    /**
     * Drops the cache entry and calls M(0) on the source if it has not been reclaimed; a missing
     * entry or a reclaimed source is ignored.
     */
    private void evictSource(FileVersion segment) {
        WeakReference<ByteBufferEventSource> removed = cachedSources.remove(segment);
        if (removed != null) {
            ByteBufferEventSource source = removed.get();
            if (source != null) {
                source.M(0);
            }
        }
    }
}
