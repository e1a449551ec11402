/*
 * Holds the configuration of one file store and turns part of it into paths. Named storage
 * locations map to directories, each context gets a subdirectory in one of them, and segment files
 * are named from a FileVersion plus one of the configured suffixes. The no-argument constructor
 * supplies default suffixes, while the other constructor takes all seven. The remaining fields are
 * plain values with defaults that this class only stores, read and replaced through getters and
 * setters.
 */
package io.obrelia.axonserver.localstorage.file;

import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;

import java.io.File;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The settings of the file storage of one type of events (events or snapshots): where the files go, how they are
 * named, and the sizes and limits of segments and indexes.
 * <p>
 * A file of a segment is named after the segment's first token in twenty digits, followed by "_" and the version in
 * five digits when the version is not 0, and by the suffix of the kind of file.
 */
public class StorageProperties {

    /**
     * Matched before storages is looked up, so getStorage never returns an entry of storages that
     * is also named primary.
     */
    public static final String PRIMARY = "primary";
    /**
     * Appended after newIndexSuffix and never used alone: with the defaults the temporary index
     * ends in ".nindex.temp" and the transformed one in ".nindex.transformed".
     */
    private static final String TEMP_SUFFIX = ".temp";
    private static final String TRANSFORMED_SUFFIX = ".transformed";

    /**
     * The primary storage location, in which each context has its own directory.
     */
    private String storage = "./data";
    /**
     * Further named storage locations (name to path), available to the tiers of contexts.
     */
    private Map<String, String> storages = new LinkedHashMap<>();

    /**
     * The method file appends each suffix unchanged right after the digits, so a suffix without a
     * leading dot is glued straight to the number.
     */
    private String eventsSuffix;
    private String indexSuffix;
    private String newIndexSuffix;
    private String bloomIndexSuffix;
    private String globalIndexSuffix;
    private String positionIndexSuffix;
    private String sksPositionIndexFileSuffix;

    /**
     * 256 MiB, 268435456 bytes; as an int the size can be at most Integer.MAX_VALUE bytes, just
     * under 2 GiB.
     */
    private int segmentSize = 256 * 1024 * 1024;
    private Duration segmentSealingBlockInterval = Duration.ofSeconds(10);
    private int maximumNumberOfPendingSegmentSeals = 2;
    private int maxIndexesInMemory = 50;
    private int memoryMappedSegments = 5;
    /**
     * How many segments a search that needs recent events only reads in the global index, Integer.MAX_VALUE for all.
     */
    private int globalIndexSegmentsCheck = Integer.MAX_VALUE;
    private String indexFormat = "JUMP_SKIP_INDEX";
    private boolean useMmapIndex = true;
    private boolean forceCleanMmapIndex;
    private boolean exposeInternalMetrics;
    private boolean forceStartWithoutStorageLocationCheck;
    /**
     * Free disk space (bytes) below which the storage is reported down, and below which a warning is given.
     */
    private long minFreeSpace = 0;
    /**
     * 1 GiB by default, 1073741824 bytes.
     */
    private long warnFreeSpace = 1024L * 1024 * 1024;

    /**
     * How long each tier keeps events, by tier level (0 is the primary tier); a tier without one keeps them all.
     */
    private Duration[] retentionTime = new Duration[0];

    private String sksAggregateIdEncoder = "";
    private int sksMaxOpenedPositionIndexFiles = 100;
    /**
     * 64 MiB, 67108864 bytes.
     */
    private long sksRocksdbCacheSize = 64L * 1024 * 1024;

    public StorageProperties() {
        // Suffixes in the order of the parameters below: events, index, new index, bloom, global
        // index, position index and sks position index.
        this(".events", ".index", ".nindex", ".bloom", ".xref", ".pos", ".spos");
    }

    /**
     * No suffix has a default here. A null one would appear as the text "null" in file names,
     * since String.format prints null that way.
     */
    public StorageProperties(String eventsSuffix, String indexSuffix, String newIndexSuffix, String bloomIndexSuffix,
                             String globalIndexSuffix, String positionIndexSuffix, String sksPositionIndexFileSuffix) {
        this.eventsSuffix = eventsSuffix;
        this.indexSuffix = indexSuffix;
        this.newIndexSuffix = newIndexSuffix;
        this.bloomIndexSuffix = bloomIndexSuffix;
        this.globalIndexSuffix = globalIndexSuffix;
        this.positionIndexSuffix = positionIndexSuffix;
        this.sksPositionIndexFileSuffix = sksPositionIndexFileSuffix;
    }

    /**
     * @param name the name of a storage location, {@link #PRIMARY} for the primary one
     * @return the path of the storage location
     * @throws MessagingPlatformException when no storage location has that name
     */
    public String getStorage(String name) {
        if (PRIMARY.equals(name)) {
            return storage;
        }
        // Only named locations from storages reach this lookup; a missing name throws instead of
        // falling back to the primary location.
        String path = storages.get(name);
        if (path == null) {
            throw new MessagingPlatformException(ErrorCode.STORAGE_LOCATION_NOT_FOUND,
                                                 "Storage location " + name + " is not configured");
        }
        return path;
    }

    /**
     * @return the directory of a context in a storage location
     */
    public String getStorage(String name, String context) {
        // Joins the parts with the platform's separator through Paths: location "./data" and
        // context "default" give "./data/default" on Unix. An unknown location name throws, as in
        // getStorage(name).
        return Paths.get(getStorage(name), context).toString();
    }

    /**
     * @return the directory of a context in the primary storage location
     */
    public String getPrimaryStorage(String context) {
        return getStorage(PRIMARY, context);
    }

    /**
     * @return all storage locations, the primary one first, by name
     */
    public Map<String, String> getAvailableStorages() {
        // Built fresh on each call, so changing the result does not change this object. The
        // primary is put first and storages is added after it, so an entry of storages named
        // primary replaces the primary path in this map, while getStorage(PRIMARY) still returns
        // storage.
        Map<String, String> all = new LinkedHashMap<>();
        all.put(PRIMARY, storage);
        all.putAll(storages);
        return all;
    }

    public void setStorage(String storage) {
        this.storage = storage;
    }

    public Map<String, String> getStorages() {
        // Returns the map itself, not a copy, so changes made through it are seen by getStorage.
        return storages;
    }

    public void setStorages(Map<String, String> storages) {
        // Keeps the given map without copying it; getStorage and getAvailableStorages read it on
        // every call.
        this.storages = storages;
    }

    public File dataFile(String storagePath, FileVersion fileVersion) {
        // Every file method here builds its name through file and differs only in the suffix;
        // creating a File does not touch the disk.
        return file(storagePath, fileVersion, eventsSuffix);
    }

    public File index(String storagePath, FileVersion fileVersion) {
        return file(storagePath, fileVersion, indexSuffix);
    }

    public File newIndex(String storagePath, FileVersion fileVersion) {
        return file(storagePath, fileVersion, newIndexSuffix);
    }

    public File newIndex(String storagePath, long segment) {
        // Version 0 leaves the version out of the name: with the defaults, segment 7 gives
        // "00000000000000000007.nindex".
        return newIndex(storagePath, new FileVersion(segment, 0));
    }

    public File newIndexTemp(String storagePath, FileVersion fileVersion) {
        // Same name as newIndex with ".temp" added, so the temporary file lies in the same
        // directory as the final one.
        return file(storagePath, fileVersion, newIndexSuffix + TEMP_SUFFIX);
    }

    public File newIndexTemp(String storagePath, long segment) {
        return newIndexTemp(storagePath, new FileVersion(segment, 0));
    }

    public File newTransformedIndex(String storagePath, FileVersion fileVersion) {
        return file(storagePath, fileVersion, newIndexSuffix + TRANSFORMED_SUFFIX);
    }

    public File posIndex(String storagePath, FileVersion fileVersion) {
        return file(storagePath, fileVersion, positionIndexSuffix);
    }

    /**
     * Segment 1234 with version 0 and suffix ".events" gives "00000000000000001234.events"; with
     * version 3 it gives "00000000000000001234_00003.events". A non-negative long has at most 19
     * digits, so the segment part always has exactly 20, and text order matches numeric order.
     * %05d is only a minimum width, so versions above 99999 get more digits.
     */
    private static File file(String storagePath, FileVersion fileVersion, String suffix) {
        String name = fileVersion.segmentVersion() == 0
                ? String.format("%020d%s", fileVersion.segment(), suffix)
                : String.format("%020d_%05d%s", fileVersion.segment(), fileVersion.segmentVersion(), suffix);
        return new File(storagePath, name);
    }

    public String getEventsSuffix() {
        return eventsSuffix;
    }

    public void setEventsSuffix(String eventsSuffix) {
        this.eventsSuffix = eventsSuffix;
    }

    public String getIndexSuffix() {
        return indexSuffix;
    }

    public void setIndexSuffix(String indexSuffix) {
        this.indexSuffix = indexSuffix;
    }

    public String getNewIndexSuffix() {
        return newIndexSuffix;
    }

    public void setNewIndexSuffix(String newIndexSuffix) {
        this.newIndexSuffix = newIndexSuffix;
    }

    public String getBloomIndexSuffix() {
        return bloomIndexSuffix;
    }

    public void setBloomIndexSuffix(String bloomIndexSuffix) {
        this.bloomIndexSuffix = bloomIndexSuffix;
    }

    public String getGlobalIndexSuffix() {
        return globalIndexSuffix;
    }

    public void setGlobalIndexSuffix(String globalIndexSuffix) {
        this.globalIndexSuffix = globalIndexSuffix;
    }

    public void setPositionIndexSuffix(String positionIndexSuffix) {
        this.positionIndexSuffix = positionIndexSuffix;
    }

    public String getSksPositionIndexFileSuffix() {
        return sksPositionIndexFileSuffix;
    }

    public void setSksPositionIndexFileSuffix(String sksPositionIndexFileSuffix) {
        this.sksPositionIndexFileSuffix = sksPositionIndexFileSuffix;
    }

    public int getSegmentSize() {
        return segmentSize;
    }

    public void setSegmentSize(int segmentSize) {
        this.segmentSize = segmentSize;
    }

    public Duration getSegmentSealingBlockInterval() {
        return segmentSealingBlockInterval;
    }

    public void setSegmentSealingBlockInterval(Duration segmentSealingBlockInterval) {
        this.segmentSealingBlockInterval = segmentSealingBlockInterval;
    }

    public int getMaximumNumberOfPendingSegmentSeals() {
        return maximumNumberOfPendingSegmentSeals;
    }

    public void setMaximumNumberOfPendingSegmentSeals(int maximumNumberOfPendingSegmentSeals) {
        this.maximumNumberOfPendingSegmentSeals = maximumNumberOfPendingSegmentSeals;
    }

    public int getMaxIndexesInMemory() {
        return maxIndexesInMemory;
    }

    public void setMaxIndexesInMemory(int maxIndexesInMemory) {
        this.maxIndexesInMemory = maxIndexesInMemory;
    }

    public int getMemoryMappedSegments() {
        return memoryMappedSegments;
    }

    public void setMemoryMappedSegments(int memoryMappedSegments) {
        this.memoryMappedSegments = memoryMappedSegments;
    }

    public int globalIndexSegmentsCheck() {
        return globalIndexSegmentsCheck;
    }

    public void setGlobalIndexSegmentsCheck(int globalIndexSegmentsCheck) {
        this.globalIndexSegmentsCheck = globalIndexSegmentsCheck;
    }

    public String getIndexFormat() {
        return indexFormat;
    }

    public void setIndexFormat(String indexFormat) {
        this.indexFormat = indexFormat;
    }

    public boolean isUseMmapIndex() {
        return useMmapIndex;
    }

    public void setUseMmapIndex(boolean useMmapIndex) {
        this.useMmapIndex = useMmapIndex;
    }

    public boolean isForceCleanMmapIndex() {
        return forceCleanMmapIndex;
    }

    public void setForceCleanMmapIndex(boolean forceCleanMmapIndex) {
        this.forceCleanMmapIndex = forceCleanMmapIndex;
    }

    public boolean isExposeInternalMetrics() {
        return exposeInternalMetrics;
    }

    public void setExposeInternalMetrics(boolean exposeInternalMetrics) {
        this.exposeInternalMetrics = exposeInternalMetrics;
    }

    public boolean isForceStartWithoutStorageLocationCheck() {
        return forceStartWithoutStorageLocationCheck;
    }

    public void setForceStartWithoutStorageLocationCheck(boolean forceStartWithoutStorageLocationCheck) {
        this.forceStartWithoutStorageLocationCheck = forceStartWithoutStorageLocationCheck;
    }

    public long minFreeSpace() {
        return minFreeSpace;
    }

    public void setMinFreeSpace(long minFreeSpace) {
        this.minFreeSpace = minFreeSpace;
    }

    public long warnFreeSpace() {
        return warnFreeSpace;
    }

    public void setWarnFreeSpace(long warnFreeSpace) {
        this.warnFreeSpace = warnFreeSpace;
    }

    /**
     * @param tier the level of the tier, 0 for the primary tier
     * @return how long (ms) the tier keeps events, Long.MAX_VALUE when it keeps them all
     */
    public long getRetentionTime(int tier) {
        // With retentionTime [null, 7 days], tier 0 gives Long.MAX_VALUE, tier 1 gives 604800000,
        // and tier 2, past the end, gives Long.MAX_VALUE. The default empty array leaves every
        // tier unlimited. The tier must not be negative, because a negative one passes the length
        // check and the array access then throws.
        return tier < retentionTime.length && retentionTime[tier] != null ? retentionTime[tier].toMillis()
                : Long.MAX_VALUE;
    }

    public void setRetentionTime(Duration[] retentionTime) {
        // Keeps the given array, not a copy, so later changes to its elements show in
        // getRetentionTime.
        this.retentionTime = retentionTime;
    }

    public String getSksAggregateIdEncoder() {
        return sksAggregateIdEncoder;
    }

    public void setSksAggregateIdEncoder(String sksAggregateIdEncoder) {
        this.sksAggregateIdEncoder = sksAggregateIdEncoder;
    }

    public int getSksMaxOpenedPositionIndexFiles() {
        return sksMaxOpenedPositionIndexFiles;
    }

    public void setSksMaxOpenedPositionIndexFiles(int sksMaxOpenedPositionIndexFiles) {
        this.sksMaxOpenedPositionIndexFiles = sksMaxOpenedPositionIndexFiles;
    }

    public long getSksRocksdbCacheSize() {
        return sksRocksdbCacheSize;
    }

    public void setSksRocksdbCacheSize(long sksRocksdbCacheSize) {
        this.sksRocksdbCacheSize = sksRocksdbCacheSize;
    }
}
