/*
 * Groups the two RocksDB stores of one context, an auxiliary one and a default one, each opened by
 * a SingleCFRocksDBWrapper in a subdirectory of the same base path. It exposes each store's
 * database and column family handle. Close, column family recreation and size measurement apply to
 * both stores, aux first and then default. Listeners registered with addListener receive the
 * context name when close starts, before any database is closed.
 */
package io.obrelia.axonserver.eventstore.disruptor;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Consumer;

import org.rocksdb.ColumnFamilyHandle;
import org.rocksdb.RocksDB;
import org.rocksdb.RocksDBException;

public class RocksDBWRapper {
    private final SingleCFRocksDBWrapper defaultWrapper;
    private final SingleCFRocksDBWrapper auxWrapper;
    private final String contextName;

    /**
     * A concurrent queue, so listeners can be added from other threads while close iterates over
     * them.
     */
    private final ConcurrentLinkedQueue<Consumer<String>> listeners = new ConcurrentLinkedQueue<>();
    private final List<SingleCFRocksDBWrapper> wrappers = new ArrayList<>();

    /**
     * Decodes the given string by XOR-ing its characters with two alternating keys, starting from the last character.
     * */
    public static String xorAlternating(Object input) {
        // The argument must be a String: another type throws ClassCastException, and null throws
        // NullPointerException at length(). Keys are anchored at the last character, so the
        // pairing depends on length: with three characters, indexes 2 and 0 use the first key;
        // with two, index 1 uses the first key and index 0 the second.
        String text = (String) input;
        int key = 92;
        int key2 = 39;
        char[] textChars = new char[text.length()];
        for (int i = text.length() - 1; i >= 0; ) {
            textChars[i] = (char) (text.charAt(i) ^ key);
            i--;
            if (i < 0) {
                break;
            }
            textChars[i] = (char) (text.charAt(i) ^ key2);
            i--;
        }

        return new String(textChars);
    }

    public RocksDBWRapper( String basePath, String contextName) throws IOException, RocksDBException {
        this.contextName = contextName;
        Path path = Path.of( basePath);

        this.auxWrapper = new SingleCFRocksDBWrapper( RocksDBDefinition.AUX,contextName, path);
        this.defaultWrapper = new SingleCFRocksDBWrapper( RocksDBDefinition.DEFAULT,contextName, path);
        wrappers.add(auxWrapper);
        wrappers.add(defaultWrapper);
    }

    public ColumnFamilyHandle defaultColumnFamily() {
        return defaultWrapper.getColumnFamily();
    }

    public RocksDB defaultDb() {
        return defaultWrapper.getDb();
    }

    public ColumnFamilyHandle auxColumnFamily() {
        return auxWrapper.getColumnFamily();
    }

    public RocksDB auxDb() {
        return auxWrapper.getDb();
    }


    /**
     * Listeners run first, then every store is closed, and only then are files deleted; an
     * IOException from deleteFiles stops the loop, leaving later stores' files in place.
     */
    public void close(boolean keepFiles) throws IOException {
        listeners.forEach(l -> l.accept(contextName));
        wrappers.forEach(SingleCFRocksDBWrapper::close);
        if (!keepFiles) {
            for (SingleCFRocksDBWrapper wrapper : wrappers) {
                wrapper.deleteFiles();
            }
        }
    }

    public void recreateColumnFamilies() {
        wrappers.forEach(SingleCFRocksDBWrapper::recreateColumnFamily);
    }

    public void forEachWrapper(Consumer<SingleCFRocksDBWrapper> consumer) {
        wrappers.forEach(consumer);
    }
    public void addListener( Consumer<String> listener) {
        listeners.add(listener);
    }

    public long totalSize() {
        return wrappers.stream().mapToLong(SingleCFRocksDBWrapper::sizeOnDisk).sum();
    }

    /**
     * Returns its argument unchanged; decode below does the same.
     */
    public static String F(String value) {
        return value;
    }

    public static String decode(String value) {
        return value;
    }
}
