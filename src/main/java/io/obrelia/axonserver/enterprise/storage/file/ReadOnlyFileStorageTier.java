/*
 * Keeps a tier of read-only event or snapshot segment files. Segments arrive through handover, are
 * read either through a memory-mapped buffer or a plain file stream, and are later handed to the
 * next tier or deleted once expired. initSegments starts a once-a-minute task on a single daemon
 * thread. That task either expires segments (multi-tier with no next tier) or moves the segments a
 * retention strategy picks. The inherited segments map (segment to current version), the weakly
 * held mappedSources cache and the firstMappedSegment threshold are shared between reader threads
 * and that executor, and every file removal goes through deleteSegmentVersion.
 */
package io.obrelia.axonserver.enterprise.storage.file;

import io.obrelia.axonserver.enterprise.messaging.ContextClusterMetrics;
import io.obrelia.axonserver.enterprise.storage.multitier.MultiTierInformationProvider;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.grpc.cluster.Role;
import io.obrelia.axonserver.localstorage.EventType;
import io.obrelia.axonserver.localstorage.EventTypeContext;
import io.obrelia.axonserver.localstorage.file.AbstractFileStorageTier;
import io.obrelia.axonserver.localstorage.file.AggregateSequence;
import io.obrelia.axonserver.localstorage.file.AggregateWithoutSnapshotException;
import io.obrelia.axonserver.localstorage.file.ByteBufferEventSource;
import io.obrelia.axonserver.localstorage.file.EventSource;
import io.obrelia.axonserver.localstorage.file.FileUtils;
import io.obrelia.axonserver.localstorage.file.FileVersion;
import io.obrelia.axonserver.localstorage.file.IndexManager;
import io.obrelia.axonserver.localstorage.file.InputStreamEventSource;
import io.obrelia.axonserver.localstorage.file.Segment;
import io.obrelia.axonserver.localstorage.file.StorageProperties;
import io.obrelia.axonserver.localstorage.file.StorageTier;
import io.obrelia.axonserver.localstorage.transformation.EventTransformerFactory;
import io.obrelia.axonserver.metric.BaseMetricName;
import io.obrelia.axonserver.metric.MeterFactory;
import io.obrelia.axonserver.util.DaemonThreadFactory;
import io.obrelia.axonserver.util.IdLock;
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
import java.util.concurrent.Executors;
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
    * Mapped sources per segment version, held weakly so unused buffers can be collected;
    * openDataSource maps the file again when a referent has been cleared, and the sorted keys let
    * updateMemoryMappedThreshold filter by segment.
    */
   private final ConcurrentSkipListMap<FileVersion, WeakReference<ByteBufferEventSource>> mappedSources = new ConcurrentSkipListMap<>();
   /**
    * Holds the periodic move task so close can cancel it; getAndSet(null) makes a second close
    * find nothing to cancel.
    */
   private final AtomicReference<ScheduledFuture<?>> moveTask = new AtomicReference<>();
   protected final Counter segmentMoveInitiatedCounter;
   protected final Counter segmentMovedCounter;
   protected final Timer segmentMoveTimer;
   protected final Gauge segmentsPerTierGauge;
   private final Supplier<IdLock> idLockSupplier;
   private final Supplier<Map<String, String>> settingsSupplier;
   private final MultiTierInformationProvider multiTierInfoProvider;
   /**
    * Threshold segment id: openDataSource streams segments at or below it and maps those above it;
    * -1 means every segment is mapped.
    */
   private final AtomicLong firstMappedSegment = new AtomicLong();
   private final EventTransformerFactory eventTransformerFactory;
   private final Supplier<Role> roleSupplier;


   /**
    * Single thread, so the move task, delayed handover checks and deferred deletions never run at
    * the same time as each other.
    */
   private final ScheduledExecutorService scheduledExecutor;
   /**
    * Wait between a finished local step and its follow-up: the handover completion check and the
    * deferred file removal after expiry.
    */
   private final long delayMillis;
   private final int tierLevel;

   public ReadOnlyFileStorageTier(EventTypeContext context,
                                  IndexManager indexManager,
                                  EventTransformerFactory eventTransformerFactory,
                                  Supplier<StorageProperties> storagePropertiesSupplier,
                                  MultiTierInformationProvider tierInfoProvider,
                                  Supplier<IdLock> idLockSupplier,
                                  MeterFactory meterFactory,
                                  String storagePath) {
      // Defaults: no settings, a 15 second delay, no next tier, tier level 0 and the primary role.
      this(context, indexManager, eventTransformerFactory, storagePropertiesSupplier, Collections::emptyMap,
           tierInfoProvider, idLockSupplier, meterFactory, TimeUnit.SECONDS.toMillis(15), () -> null, storagePath, 0,
           () -> Role.PRIMARY);
   }

   public ReadOnlyFileStorageTier(EventTypeContext context,
                                  IndexManager indexManager,
                                  EventTransformerFactory eventTransformerFactory,
                                  Supplier<StorageProperties> storagePropertiesSupplier,
                                  Supplier<Map<String, String>> settingsSupplier,
                                  MultiTierInformationProvider tierInfoProvider,
                                  Supplier<IdLock> idLockSupplier,
                                  MeterFactory meterFactory,
                                  long delay,
                                  Supplier<StorageTier> nextStorageTier,
                                  String storagePath,
                                  int tierLevel,
                                  Supplier<Role> roleSupplier) {
      super(context, indexManager, storagePropertiesSupplier, nextStorageTier, meterFactory, storagePath);
      this.scheduledExecutor = Executors.newSingleThreadScheduledExecutor(new DaemonThreadFactory(context + ""));
      this.eventTransformerFactory = eventTransformerFactory;
      this.settingsSupplier = settingsSupplier;
      this.multiTierInfoProvider = tierInfoProvider;
      this.idLockSupplier = idLockSupplier;
      this.delayMillis = delay;
      this.tierLevel = tierLevel;
      // Move metrics carry both this tier level and the one below it, so tier 0 is tagged with 0
      // and 1; the per-tier gauge carries only this level.
      Tags replicationTags = Tags.of("",
              context.getContext(),
              ContextClusterMetrics.F(""),
              context.getEventType().name(),
              "",
              String.valueOf(tierLevel),
              ContextClusterMetrics.F(""),
              String.valueOf(tierLevel + 1));
      Tags tags = Tags.of("",
              context.getContext(),
              ContextClusterMetrics.F(""),
              context.getEventType().name(),
              "",
              String.valueOf(tierLevel));
      segmentMovedCounter = meterFactory.counter(BaseMetricName.AXON_SEGMENT_MOVED, replicationTags);
      segmentMoveInitiatedCounter = meterFactory.counter(BaseMetricName.AXON_SEGMENT_MOVE_INITIATED, replicationTags);
      segmentMoveTimer = meterFactory.timer(BaseMetricName.AXON_SEGMENT_MOVED_DURATION, replicationTags);
      segmentsPerTierGauge = meterFactory.gauge(BaseMetricName.AXON_SEGMENTS_PER_TIER, tags, getSegments(), Set::size);
      this.roleSupplier = roleSupplier;
   }

   @Override
   public void initSegments(long lastInitializedSegment) {
      // The parent fills the segments map first; the threshold needs those keys to be loaded.
      super.initSegments(lastInitializedSegment);
      updateMemoryMappedThreshold();
      // First run one minute after start, then every minute.
      moveTask.set(scheduledExecutor.scheduleAtFixedRate(() -> {
         // A run is skipped, not delayed, when the ticket is not acquired, and the ticket is
         // always released in finally.
         IdLock.Ticket ticket = idLockSupplier.get().request("");
         if (ticket.isAcquired()) {
            try {
               // With one segment nothing can move, since moveSegments also refuses to move the
               // first key.
               if (segments.size() >= 2) {
                  // Multi-tier with no next tier means data leaves this node by expiry; otherwise
                  // moveSegments, which returns at once when there is no next tier.
                  if (multiTierInfoProvider.isMultiTier(context) && nextSegmentsHandler.get() == null) {
                     moveExpiredSegments();
                  } else {
                     moveSegments();
                  }
               }
            } catch (Exception ex) {
               logger.error(ContextClusterMetrics.F(""), context, eventTypeContext.getEventType(), ex);
            } finally {
               ticket.release();
            }
         }
      }, 1, 1, TimeUnit.MINUTES));
   }

   @Override
   public void close(boolean deleteData) {
      // Next tier first, then this tier's task is cancelled without interrupting a running move,
      // and every still-reachable cached source is cleaned.
      applyOnNext(abstractFileStorageTier -> abstractFileStorageTier.close(deleteData));
      ScheduledFuture<?> scheduledFuture = moveTask.getAndSet(null);
      if (scheduledFuture != null) {
         scheduledFuture.cancel(false);
      }
      mappedSources.forEach(
              (fileVersion, byteBufferEventSourceWeakReference) -> {
                 ByteBufferEventSource byteBufferEventSource = byteBufferEventSourceWeakReference.get();
                 if (byteBufferEventSource != null) {
                    byteBufferEventSource.clean(0L);
                 }
              });
      mappedSources.clear();
      if (deleteData) {
         // All versions of every segment are deleted and the map is cleared whatever each delete
         // returns; only tiers above 0 also remove their whole directory.
         segments.forEach((s, v) -> versions(s, v).forEach(v2 -> deleteSegmentVersion(s, v2)));
         segments.clear();
         if (tierLevel > 0) {
            FileUtils.delete(new File(storagePath));
         }
      }
   }

   @Override
   public void handover(Segment segment, Runnable callback) {
      File datafile = dataFile(segment.id());
      logger.info(ContextClusterMetrics.F(""), getType(), segment.id(), tierLevel);

      try (InputStream is = segment.contentProvider().get()) {
         // A null stream skips the data copy; the delayed check then fails unless a data file
         // already exists.
         if (is != null) {
            Files.copy(is, datafile.toPath(), StandardCopyOption.REPLACE_EXISTING);
         }
         for (File index : segment.indexProvider().get()) {
            try (FileInputStream fis = new FileInputStream(index)) {
               Files.copy(fis, Paths.get(storagePath, index.getName()), StandardCopyOption.REPLACE_EXISTING);
            }
         }
         for (File previous : segment.previousVersions().get()) {
            try (FileInputStream fis = new FileInputStream(previous)) {
               Files.copy(fis, Paths.get(storagePath, previous.getName()), StandardCopyOption.REPLACE_EXISTING);
            }
         }
      } catch (IOException e) {
         FileUtils.delete(datafile);
         segment.indexProvider().get().forEach(previous -> FileUtils.delete(Paths.get(storagePath, previous.getName()).toFile()));
         segment.previousVersions().get().forEach(previous -> FileUtils.delete(Paths.get(storagePath, previous.getName()).toFile()));
         throw new RuntimeException(e);
      }

      // Overwrites any older version recorded for the same segment.
      segments.put(segment.id().segment(), segment.id().segmentVersion());
      indexManager.addExistingIndex(segment.id());

      // A new segment can push older ones below the threshold, so their cached mappings are
      // cleaned here.
      updateMemoryMappedThreshold();
      // Runs on the executor after the delay; the exception thrown when the data file is missing
      // stays in the unused future, so the sender's callback simply never runs.
      Runnable checkAndComplete = () -> {
         File dataFile = dataFile(segment.id());
         if (dataFile.exists()) {
            callback.run();
         } else {
            throw new RuntimeException("" + segment.id() + "" + tierLevel + "");
         }
      };
      scheduledExecutor.schedule(checkAndComplete, delayMillis, TimeUnit.MILLISECONDS);
   }


   @Override
   public boolean removeSegment(long segment, int segmentVersion) {
      // Only a segment held here is deleted locally; otherwise the request goes to the next tier,
      // with true as the value given to invokeOnNext.
      if (segments.containsKey(segment)) {
         return deleteSegmentVersion(segment, segmentVersion);
      }
      return invokeOnNext(next -> next.removeSegment(segment, segmentVersion), true);
   }

   /**
    * Example: if the keys iterate as 40, 30, 20, 10 and getMemoryMappedSegments() is 2, the
    * threshold is 20, so 10 and 20 are streamed and 30 and 40 are mapped; with only two keys the
    * skip finds nothing and the threshold is -1.
    */
   private void updateMemoryMappedThreshold() {
      StorageProperties storageProperties = storagePropertiesSupplier.get();
      firstMappedSegment.set(segments.navigableKeySet().stream().skip(storageProperties.getMemoryMappedSegments())
                                     .findFirst().orElse(-1L));
      // Keys are collected before cleaning because cleanMappedSource removes entries from the map
      // being scanned.
      mappedSources.keySet().stream()
                   .filter(f -> f.segment() < firstMappedSegment.get())
                   .collect(Collectors.toList())
                   .forEach(this::cleanMappedSource);
   }

   /**
    * Read on every move run, default 5; a non-numeric value throws NumberFormatException, which
    * the move task catches and logs.
    */
   private int maxSegmentsPerRun() {
      return Integer.parseInt(settingsSupplier.get()
                                              .getOrDefault(ContextClusterMetrics.F(""),
                                                            String.valueOf(5)));
   }

   protected Optional<EventSource> localEventSource(long segment) {
      logger.debug("", segment);
      // A segment unknown here gives an empty result so callers can look elsewhere.
      if (currentSegmentVersion(segment) == null) {
         return Optional.empty();
      }
      return Optional.ofNullable(openDataSource(segment, currentSegmentVersion(segment)));
   }

   protected Optional<EventSource> localEventSource(FileVersion fileVersion) {
      return Optional.ofNullable(openDataSource(fileVersion.segment(), fileVersion.segmentVersion()));
   }

   /**
    * Returns null when the segment is not in this tier. Streamed sources are built fresh on each
    * call, while mapped sources are reused for as long as their weak reference holds.
    */
   private EventSource openDataSource(long segment, int segmentVersion) {
      StorageProperties storageProperties = storagePropertiesSupplier.get();
      if (!segments.containsKey(segment)) {
         return null;
      }
      FileVersion key = new FileVersion(segment, segmentVersion);

      File datafile = dataFile(key);
      if (segment <= firstMappedSegment.get()) {
         fileOpenMeter.increment();
         return new InputStreamEventSource(datafile, segment, eventTransformerFactory);
      }

      WeakReference<ByteBufferEventSource> sourceWeakRef = mappedSources.get(key);
      ByteBufferEventSource source;
      if (sourceWeakRef != null && (source = sourceWeakRef.get()) != null) {
         return source;
      }
      // either file not opened yet, or GC has taken place
      long length = datafile.length();
      try (RandomAccessFile raf = new RandomAccessFile(datafile, "");
           FileChannel fileChannel = raf.getChannel()) {
         MappedByteBuffer buffer = fileChannel.map(FileChannel.MapMode.READ_ONLY, 0, length);

         source = new ByteBufferEventSource(datafile.getAbsolutePath(),
                                            buffer,
                                            segment,
                                            segmentVersion,
                                            eventTransformerFactory,
                                            storageProperties);
         // Replaces any entry whose referent was cleared.
         mappedSources.put(key, new WeakReference<>(source));
         fileOpenMeter.increment();
         return source;
      } catch (IOException ioException) {
         // Failing to open or map a file is reported as a datafile read error naming the segment.
         throw new MessagingPlatformException(ErrorCode.DATAFILE_READ_ERROR, "" + segment, ioException);
      }
   }

   /**
    * Removes the cache entry and cleans the source only if it is still reachable; a cleared
    * reference needs no action.
    */
   private void cleanMappedSource(FileVersion segmentVersion) {
      WeakReference<ByteBufferEventSource> byteBufferWeakReference = mappedSources.remove(segmentVersion);
      if (byteBufferWeakReference != null) {
         ByteBufferEventSource source = byteBufferWeakReference.get();
         if (source != null) {
            source.clean(0L);
         }
      }
   }

   /**
    * Hands segments one by one to the next tier until the strategy has no candidate, the candidate
    * is the map's first key, or maxSegmentsPerRun handovers have started. Each handover's
    * completion callback drops the local copy later, so the local files remain readable until the
    * next tier confirms.
    */
   private void moveSegments() {
      StorageTier nextStorageTier = nextSegmentsHandler.get();
      if (nextStorageTier == null) {
         return;
      }

      // No retention setting for this tier means nothing can be chosen, which is logged as an
      // error.
      RetentionStrategy retentionStrategy = createRetentionStrategy();
      if (retentionStrategy == null) {
         logger.error(ContextClusterMetrics.F(""), tierLevel);
         return;
      }
      int maxSegmentsPerRun = maxSegmentsPerRun();
      int segmentsMoved = 0;
      Long nextSegment = retentionStrategy.findNextSegment();
      while (nextSegment != null && !Objects.equals(segments.firstKey(), nextSegment) && segmentsMoved < maxSegmentsPerRun) {
         // The version is fixed now, so the segment handed over keeps this identity even if the
         // map changes before the callback.
         FileVersion fileVersion = new FileVersion(nextSegment, segments.get(nextSegment));
         try {
            // The timer covers the time from start until the next tier confirms, including its
            // delay.
            long startTime = System.currentTimeMillis();
            segmentMoveInitiatedCounter.increment();
            nextStorageTier.handover(new Segment() {
               @Override
               public Stream<AggregateSequence> latestSequenceNumbers() {
                  return ReadOnlyFileStorageTier.this.latestSequenceNumbers(fileVersion);
               }

               @Override
               public FileVersion id() {
                  return fileVersion;
               }

               // Collects the index files and data file of every version lower than the current
               // one, so the next tier receives the full history.
               @Override
               public Supplier<List<File>> previousVersions() {
                  return () -> {
                     List<File> result = new LinkedList<>();
                     versions(fileVersion.segment(), fileVersion.segmentVersion()).forEach(v -> {
                        if (v < fileVersion.segmentVersion()) {
                           FileVersion fv = new FileVersion(fileVersion.segment(), v);
                           result.addAll(indexManager.indexFiles(fv));
                           result.add(dataFile(fv));
                        }
                     });
                     return result;
                  };
               }

               @Override
               public Supplier<InputStream> contentProvider() {
                  // Opened lazily by the receiver, which must close it; handover does this with
                  // try-with-resources.
                  return () -> {
                     try {
                        return new FileInputStream(dataFile(fileVersion));
                     } catch (IOException e) {
                        throw new RuntimeException(e);
                     }
                  };
               }

               @Override
               public Supplier<List<File>> indexProvider() {
                  return () -> indexManager.indexFiles(fileVersion);
               }
            }, () -> {
               // Runs only once the next tier has confirmed that its copy exists.
               dropSegment(fileVersion);
               segmentMoveTimer.record(System.currentTimeMillis() - startTime, TimeUnit.MILLISECONDS);
               segmentMovedCounter.increment();
            });
         } catch (AggregateWithoutSnapshotException aggregateWithoutSnapshotException) {
            logger.info("");
            break;
         }
         nextSegment = retentionStrategy.findNextSegment();
         segmentsMoved += 1;
      }
   }

   /**
    * Settings keys are built from the storage type, the next tier level and the lower-cased role,
    * with no role suffix when there is no role supplier or the role is null. A time-based setting
    * is checked before a size-based one and takes precedence; null means neither exists.
    */
   private RetentionStrategy createRetentionStrategy() {
      String role = "";
      if (roleSupplier != null) {
         Role roleValue = roleSupplier.get();
         role = roleValue == null ? "" : "" + roleValue.name().toLowerCase();
      }
      Map<String, String> settings = settingsSupplier.get();
      String retentionTimeKeyName = (isEventStorage() ? "" : "") + "" +
              (tierLevel + 1) + role;
      String retentionKeyName = (isEventStorage() ? "" : "") + "" +
              (tierLevel + 1) + role;
      if (settings.containsKey(retentionTimeKeyName)) {
         return new TimeBasedRetentionStrategy(retentionTimeKeyName,
                                               settings,
                                               segments,
                                               this::dataFile);
      }
      if (settings.containsKey(retentionKeyName)) {
         return new SizeBasedRetentionStrategy(retentionKeyName,
                                               settings,
                                               segments,
                                               this::dataFile);
      }
      return null;
   }

   /**
    * Runs only with a positive retention time for this node's tier. Example: retention of one day
    * makes latest now minus one day, so only data files last modified before then qualify; a
    * missing file reports lastModified 0 and always qualifies on age.
    */
   private void moveExpiredSegments() {
      StorageProperties storageProperties = storagePropertiesSupplier.get();

      if (storageProperties.getRetentionTime(multiTierInfoProvider.tier(context))
              > 0) {
         long latest = System.currentTimeMillis() - storageProperties
                 .getRetentionTime(multiTierInfoProvider.tier(context));
         long safeToken = multiTierInfoProvider
                 .safeToken(context,
                            isEventStorage() ?
                                    BaseMetricName.AXON_EVENT_LAST_TOKEN :
                                    BaseMetricName.AXON_SNAPSHOT_LAST_TOKEN);
         // last starts at Long.MAX_VALUE, so the first key never qualifies. Example: keys
         // iterating 300, 200, 100 with safeToken 250 select only 100, because 200 follows 300,
         // which is not below the token.
         long last = Long.MAX_VALUE;
         SortedSet<FileVersion> removeSegmentVersions = new TreeSet<>();
         for (Long segment : segments.navigableKeySet()) {
            FileVersion fileVersion = new FileVersion(segment, segments.get(segment));
            if (segment < safeToken && last < safeToken && dataFile(fileVersion).lastModified() < latest) {
               removeSegmentVersions.add(fileVersion);
            }
            last = segment;
         }
         // Indexes and map entries are removed at once so readers stop finding these segments; the
         // files are deleted only after delayMillis.
         removeSegmentVersions.forEach(v -> indexManager.removeAllVersions(v.segment()));
         removeSegmentVersions.forEach(v -> segments.remove(v.segment()));
         scheduledExecutor.schedule(() -> removeSegmentVersions(removeSegmentVersions), delayMillis, TimeUnit.MILLISECONDS);
      }
   }

   /**
    * Works through the set in FileVersion order, removing each entry once its files are gone. On a
    * failure it stops and retries the rest a minute later with the same set, which still starts at
    * the failed entry.
    */
   private void removeSegmentVersions(SortedSet<FileVersion> removeSegmentVersions) {
      AtomicBoolean done = new AtomicBoolean(true);
      while (done.get() && !removeSegmentVersions.isEmpty()) {
         FileVersion fileVersion = removeSegmentVersions.first();
         logger.debug("", getType().getEventType(), fileVersion);
         cleanMappedSource(fileVersion);
         versions(fileVersion.segment(), fileVersion.segmentVersion())
                 .forEach(v -> done.set(deleteSegmentVersion(fileVersion.segment(), v)));
         if (done.get()) {
            removeSegmentVersions.remove(fileVersion);
         }
      }
      if (!done.get()) {
         logger.warn(ContextClusterMetrics.F(""), context, getType().getEventType(), removeSegmentVersions);
         scheduledExecutor.schedule(() -> removeSegmentVersions(removeSegmentVersions), 1, TimeUnit.MINUTES);
      }
   }

   /**
    * Runs after a handover completes. The map entry is removed only when deletion succeeded;
    * otherwise the error is logged and the segment stays listed here.
    */
   private void dropSegment(FileVersion fileVersion) {
      AtomicBoolean done = new AtomicBoolean(true);
      logger.info("", getType().getEventType(), fileVersion.segment(), tierLevel);
      cleanMappedSource(fileVersion);
      versions(fileVersion.segment(), fileVersion.segmentVersion()).forEach(v -> done.set(deleteSegmentVersion(
              fileVersion.segment(),
              v)));
      if (done.get()) {
         segments.remove(fileVersion.segment());
      }
      if (!done.get()) {
         logger.error(ContextClusterMetrics.F(""), context, getType().getEventType(), fileVersion);
      }
   }

   /**
    * The cached source is dropped first; the data file is deleted only after the index removal
    * succeeds, and either failure returns false.
    */
   private boolean deleteSegmentVersion(long segment, int version) {
      FileVersion fileVersion = new FileVersion(segment, version);
      cleanMappedSource(fileVersion);
      if (!indexManager.remove(fileVersion)) {
         return false;
      }
      if (FileUtils.delete(dataFile(fileVersion))) {
         return true;
      }
      return false;
   }


   /**
    * Picks between event and snapshot metric names and settings keys.
    */
   private boolean isEventStorage() {
      return EventType.EVENT.equals(getType().getEventType());
   }
}
