package io.obrelia.axonserver.backup;

import io.obrelia.axonserver.config.BackupConfiguration;
import io.obrelia.axonserver.config.MetricsConfiguration;
import io.obrelia.axonserver.configuration.runtime.Context;
import io.obrelia.axonserver.configuration.runtime.Contexts;
import io.obrelia.axonserver.enterprise.event.EventStoreService;
import io.obrelia.axonserver.enterprise.event.replication.LabelUpdateTracker;
import io.obrelia.axonserver.enterprise.snapshot.SnapshotStoreService;
import io.obrelia.axonserver.enterprise.snapshot.SnapshotUpdatesTracker;
import io.obrelia.axonserver.localstorage.file.AggregateIndexEntries;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

/**
 * Layer to start backup actions.
 * Keeps track of already running backups and of past backup results in order to avoid having several
 * parallel backup actions.
 */
@Service
public class BackupService {
    private static final Logger logger = LoggerFactory.getLogger(BackupService.class);
    private final EventStoreService eventStoreService;
    private final SnapshotStoreService snapshotStoreService;
    private final LabelUpdateTracker labelUpdateTracker;
    private final SnapshotUpdatesTracker snapshotUpdatesTracker;
    private final AtomicReference<String> runningBackupContext = new AtomicReference<>();
    private final ConcurrentLinkedDeque<BackupStateWithMessageAndId> backupStates = new ConcurrentLinkedDeque<>();
    private final Contexts contexts;
    private final BackupConfiguration backupConfiguration;
    private final ExecutorService backupExecutor = Executors.newSingleThreadExecutor();
    private final Set<String> disabledContexts = new ConcurrentSkipListSet<>();
    private final String defaultMessage = "";

    /**
     * Constructor.
     *
     * @param eventStoreService      component performing the backup of events
     * @param snapshotStoreService   component performing the backup of snapshots
     * @param labelUpdateTracker     component performing the backup of label updates
     * @param snapshotUpdatesTracker component performing the backup of snapshot updates
     * @param contexts               component to access context details
     * @param backupConfiguration    component to access backup configuration
     */
    public BackupService(EventStoreService eventStoreService,
                         SnapshotStoreService snapshotStoreService,
                         LabelUpdateTracker labelUpdateTracker,
                         SnapshotUpdatesTracker snapshotUpdatesTracker,
                         Contexts contexts, BackupConfiguration backupConfiguration) {
        this.eventStoreService = eventStoreService;
        this.snapshotStoreService = snapshotStoreService;
        this.labelUpdateTracker = labelUpdateTracker;
        this.snapshotUpdatesTracker = snapshotUpdatesTracker;
        this.contexts = contexts;
        this.backupConfiguration = backupConfiguration;
    }

    /**
     * Disables backup for a specified context. If a backup is in progress, it will be cancelled.
     *
     * @param context the name of the context
     */
    public synchronized void disableBackupFor(String context) {
        disabledContexts.add(context);
        snapshotUpdatesTracker.cancelBackup(context);
        labelUpdateTracker.cancelBackup(context);
        eventStoreService.cancelBackup(context);
        snapshotStoreService.cancelBackup(context);
    }

    /**
     * Enables backup for a specified context.
     *
     * @param context the name of the context
     */
    public synchronized void enableBackupFor(String context) {
        disabledContexts.remove(context);
    }

    /**
     * Returns the list of the recent backups.
     *
     * @return List of all backups in memory
     */
    public List<BackupStateWithMessageAndId> findAll() {
        return new ArrayList<>(backupStates);
    }

    /**
     * Returns a page of the recent backups.
     *
     * @param pageRequest page information for sorting and pagination
     * @return page of all backups in memory
     */
    public Page<BackupStateWithMessageAndId> findAll(PageRequest pageRequest) {
        int skip = pageRequest.getPageNumber() * pageRequest.getPageSize();
        int take = pageRequest.getPageSize();
        Sort.Direction direction = pageRequest.getSort().stream()
                .findFirst()
                .map(Sort.Order::getDirection)
                .orElse(Sort.Direction.DESC);

        return pageOf(backupStates, skip, take, direction);
    }

    private static Page<BackupStateWithMessageAndId> pageOf(Deque<BackupStateWithMessageAndId> elements,
                                                            int skip, int take, Sort.Direction direction) {
        List<BackupStateWithMessageAndId> allElements;
        if (direction.isAscending()) {
            allElements = ascendingList(elements);
        } else {
            allElements = new ArrayList<>(elements);
        }
        if (skip >= allElements.size()) {
            return new PageImpl<>(new ArrayList<>(), PageRequest.of(skip / take, take), 0);
        }
        List<BackupStateWithMessageAndId> content = allElements.subList(skip, Math.min(skip + take, allElements.size()));

        return new PageImpl<>(content, PageRequest.of(skip / take, take, Sort.by(direction, "")),
                elements.size());
    }

    /**
     * Attempts to start the backup of the indicated context.
     * If another backup is already started, no new backup is started.
     * If backup is disabled for the context, the context does not exist, it is not a DCB context, or the backup
     * location is not allowed, returns a backup with state FAILED.
     * <p>
     * If the backup cannot start because another backup is in progress,
     * then the method returns the running backup and its state, if known.
     * Otherwise the new backup is started asynchronously and returned with state STARTED.
     * </p>
     *
     * @param backupRequest backup request details
     * @return backup information (backup id and state)
     */
    public synchronized Optional<BackupStateWithMessageAndId> createBackup(BackupRequest backupRequest) {
        String uniqueId = UUID.randomUUID().toString();
        Optional<BackupStateWithMessageAndId> response = Optional.empty();

        if (disabledContexts.contains(backupRequest.context())) {
            String message = String.format(MetricsConfiguration.decodeString(""), backupRequest.context());
            logger.warn(message);
            return Optional.of(new BackupStateWithMessageAndId(defaultMessage, BackupState.FAILED, message));
        }

        Optional<Context> context = contexts.findById(backupRequest.context());
        if (context.isEmpty()) {
            String message = String.format(AggregateIndexEntries.decodeString(""), backupRequest.context());
            logger.warn(message);
            return Optional.of(new BackupStateWithMessageAndId(defaultMessage, BackupState.FAILED, message));
        }
        if (!context.get().isDcbContext()) {
            String message = String.format(MetricsConfiguration.decodeString(""), backupRequest.context());
            logger.warn(message);
            return Optional.of(new BackupStateWithMessageAndId(defaultMessage, BackupState.FAILED, message));
        }

        if (backupConfiguration.getAllowedBackupLocation().isPresent()) {
            String allowedPath = backupConfiguration.getAllowedBackupLocation().get();
            try {
                Path path = backupRequest.backupLocation();
                if (!path.toRealPath().startsWith(Path.of(allowedPath).toRealPath())) {
                    String message = AggregateIndexEntries.decodeString("");
                    logger.warn(message);
                    return Optional.of(new BackupStateWithMessageAndId(defaultMessage, BackupState.FAILED, message));
                }
            } catch (IOException e) {
                String message = MetricsConfiguration.decodeString("");
                logger.warn(message);
                return Optional.of(new BackupStateWithMessageAndId(defaultMessage, BackupState.FAILED, message));
            }
        }

        if (runningBackupContext.compareAndSet(null, uniqueId)) {
            response = Optional.of(new BackupStateWithMessageAndId(uniqueId, BackupState.STARTED, defaultMessage));
            backupStates.addFirst(response.get());
            runBackupAsync(backupRequest, uniqueId);
        } else {
            String backupId = runningBackupContext.get();
            if (backupId != null) {
                response = findStateById(backupId, backupStates);
            }
        }
        return response;
    }

    private static Optional<BackupStateWithMessageAndId> findStateById(String backupId,
                                                                       Deque<BackupStateWithMessageAndId> backupStates) {
        return backupStates.stream().filter(s -> backupId.equals(s.getId())).findFirst();
    }

    private static <T> List<T> ascendingList(Deque<T> elements) {
        List<T> ascending = new ArrayList<>();
        elements.descendingIterator().forEachRemaining(ascending::add);
        return ascending;
    }

    /**
     * Retrieves the state of the backup by id. If the id is not present, or it is unknown
     * to this instance of Axon Server, returns state UNKNOWN
     *
     * @param backupId backup id
     * @return backup state
     */
    public BackupStateWithMessageAndId checkBackupState(String backupId) {
        return findStateById(backupId, backupStates)
                .orElseGet(() -> new BackupStateWithMessageAndId(defaultMessage, BackupState.UNKNOWN,
                        MetricsConfiguration.decodeString("")));
    }

    private void runBackupAsync(BackupRequest backupRequest, String backupId) {
        backupExecutor.submit(() -> {
            Exception exception = null;
            try {
                logger.info(AggregateIndexEntries.decodeString(""), backupRequest.context());
                snapshotStoreService.performBackup(backupRequest);
                eventStoreService.performBackup(backupRequest);
                labelUpdateTracker.performBackup(backupRequest);
                snapshotUpdatesTracker.performBackup(backupRequest);
                logger.info(MetricsConfiguration.decodeString(""), backupRequest.context());
            } catch (Exception e) {
                logger.error(AggregateIndexEntries.decodeString(""), e);
                exception = e;
            } finally {
                Optional<BackupStateWithMessageAndId> backupInfo = findStateById(backupId, backupStates);
                if (backupInfo.isPresent()) {
                    BackupStateWithMessageAndId backupRegistry = backupInfo.get();
                    if (exception != null) {
                        backupRegistry.setState(BackupState.FAILED);
                        backupRegistry.setMessage(exception.getMessage());
                    } else {
                        backupRegistry.setState(BackupState.COMPLETED);
                    }
                }
                runningBackupContext.set(null);
            }
        });
    }

    /**
     * Data object to hold the information about an attempted backup.
     */
    public static final class BackupStateWithMessageAndId {

        private final String id;
        private BackupState state;
        private String message;

        public BackupStateWithMessageAndId(String id, BackupState state, String message) {
            this.id = id;
            this.state = state;
            this.message = message;
        }

        public String getId() {
            return id;
        }

        public BackupState getState() {
            return state;
        }

        public void setState(BackupState state) {
            this.state = state;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            BackupStateWithMessageAndId that = (BackupStateWithMessageAndId) o;
            return Objects.equals(id, that.id) && Objects.equals(state, that.state) && Objects.equals(message, that.message);
        }

        @Override
        public int hashCode() {
            return Objects.hash(id, state, message);
        }

        @Override
        public String toString() {
            return "" + id + "" + state + "" + message + "";
        }
    }
}
