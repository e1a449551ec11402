/*
 * Maps a global token to a position by choosing an entry from the positions map and reading an
 * offset from a PositionIndex opened for that entry. Opened PositionIndex objects are held in a
 * size-bounded cache keyed by FileVersion, loaded from the path given by resolveFilePath and
 * closed whenever they are evicted or the cache is cleared. The positions map is stored by
 * reference, not copied, so each lookup or listing sees the caller's current entries.
 * listStaleFiles and deleteAllFiles walk the same map to find matching files that exist on disk.
 */
package io.obrelia.axonserver.localstorage.file.sks;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.cache.RemovalListener;
import com.google.common.cache.RemovalNotification;

import io.obrelia.axonserver.localstorage.file.FileVersion;
import io.obrelia.axonserver.localstorage.file.StorageProperties;
import io.obrelia.axonserver.message.query.QueryDispatcher;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.NavigableMap;
import java.util.Optional;
import java.util.function.Supplier;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class PositionIndexCache {

    /**
     * Zero-pads the first number to 20 digits and the second to 5, then appends the suffix and
     * ".tmp"; for example, 42, 3 and suffix S give "00000000000000000042_00003S.tmp".
     */
    private static final String fileNameFormat = "%020d_%05d%s.tmp";
    static final String EMPTY = "";
    static final Logger logger = LoggerFactory.getLogger(PositionIndexCache.class);
    private final String storageName;


    /**
     * Bounded by the maximum read from the properties once, in the constructor; later changes to
     * that setting do not resize the cache.
     */
    private final LoadingCache<FileVersion, PositionIndex> indexCache;
    /**
     * Key is the segment used by findPosition's ceiling lookup, and the pair forms a FileVersion.
     */
    private final NavigableMap<Long, Integer> positions;
    private final Supplier<StorageProperties> propertiesSupplier;

    PositionIndexCache(String storageName, Supplier<StorageProperties> propertiesSupplier,
                              NavigableMap<Long, Integer> positions) {
        this.positions = positions;
        this.propertiesSupplier = propertiesSupplier;
        this.storageName = storageName;

        this.indexCache = CacheBuilder.newBuilder().maximumSize(propertiesSupplier.get().getSksMaxOpenedPositionIndexFiles())
                                .removalListener(new RemovalListener<FileVersion, PositionIndex>() {
                                    @Override
                                    public void onRemoval(RemovalNotification<FileVersion, PositionIndex> notification) {
                                        // Runs on size eviction and on invalidateAll, so each
                                        // PositionIndex the cache drops is closed and no open
                                        // handle outlives its entry.
                                        notification.getValue().close();
                                    }
                                })
                                .build(new CacheLoader<FileVersion, PositionIndex>() {
                                    @Override
                                    public PositionIndex load(@NotNull FileVersion indexEntries) {
                                        // Loads on the first getUnchecked for a FileVersion; a
                                        // failure here reaches lookupPosition's caller wrapped in
                                        // an unchecked exception.
                                        return PositionIndex.g(resolveFilePath(indexEntries));
                                    }
                                });
    }

    public void deleteAllFiles() {
        // A token of -1 keeps every entry whose key or value is 0 or more, so in practice all
        // existing files are listed.
        listStaleFiles(-1).forEach(p -> {
            try {
                Files.deleteIfExists(p);
            } catch (IOException e) {
                // The first failed delete stops the stream, so files after it in the map's order
                // stay on disk.
                throw new UncheckedIOException(e);
            }
        });
    }

    public void clearCache() {
        // Each removed PositionIndex goes through the removal listener and is closed; later
        // lookups reopen files on demand.
        indexCache.invalidateAll();
    }

    /**
     * Lists the existing index files, skipping entries whose key and value are both at or below <code>token</code>.
     * @param token the threshold
     * @return the possibly empty stream of existing file paths
     */
    public Stream<Path> listStaleFiles(long token) {
        return positions.entrySet().stream()
                        .filter(entry -> {
                            // An entry is dropped only when both numbers are at or below the
                            // threshold; with token 10, (8, 12) is kept and (8, 9) is dropped.
                            if (entry.getKey() <= token && entry.getValue() <= token) {
                                return false;
                            }
                            return true;
                        })
                        .map( entry -> new FileVersion(entry.getKey(), entry.getValue()))
                        .map(this::resolveFilePath)
                        .filter(Files::exists);
    }

    private Optional<Integer> lookupPosition(FileVersion segment, long token) {
        // The cast applies to the difference before it is multiplied by 4 bytes; for example,
        // token 1005 with g_3() returning 1000 gives slot 5 and byte offset 20.
        int positionInIndex = (int) (token - segment.g_3()) * Integer.BYTES;
        return indexCache.getUnchecked(segment).g(positionInIndex);
    }

    /**
     * Find position for event with global sequence number.
     * @param token sequence number in stream
     * @return position in logfile
     */
    public Optional<Integer> findPosition(long token) {
        // The index file may become stale while it is read. In that case lookupPosition throws
        // IndexStaleException and the lookup is retried once.
        return Optional.ofNullable(positions.ceilingEntry(token))
                .flatMap(e -> {
                    // ceilingEntry returns the smallest key at or above the token, so a token
                    // above every key yields an empty result without touching the cache.
                    Long segment = e.getKey();
                    FileVersion indexEntries = new FileVersion(segment, e.getValue());
                    try {
                        // Only one retry is made; if the second call also throws
                        // IndexStaleException, it propagates to the caller.
                        return lookupPosition(indexEntries, token);
                    } catch (IndexStaleException ex) {
                        logger.debug(QueryDispatcher.g(""), ex);
                        // essentially doing the retry of the above method.
                        return lookupPosition(indexEntries, token);
                    }
                });
    }

    public Path getFilePath(FileVersion fileVersion) {
        StorageProperties storageProperties = propertiesSupplier.get();
        // Files are placed in the primary storage directory configured for this storage name, with
        // the properties read again on every call.
        return Paths.get(storageProperties.getPrimaryStorage(storageName),
                         String.format(fileNameFormat,
                                       fileVersion.g_3(),
                                       fileVersion.g(),
                                       storageProperties.getSksPositionIndexFileSuffix()));
    }
    /**
     * The cache loader and listStaleFiles both locate files through this method, not through
     * getFilePath, so the paths they open and list are the ones built here from EMPTY.
     */
    public Path resolveFilePath(FileVersion positionIndexEntries) {
        StorageProperties storageProperties = propertiesSupplier.get();
        return Paths.get(storageProperties.getPrimaryStorage(storageName),
                         String.format(EMPTY,
                                       positionIndexEntries.g_3(),
                                       positionIndexEntries.g(),
                                       storageProperties.getSksPositionIndexFileSuffix()));
    }
}
