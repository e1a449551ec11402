/*
 * Unit-tests ContextAdminRequestProcessor with every collaborator mocked. It checks that
 * createContext refuses bad input before anything reaches RaftConfigService, and that initCluster
 * forwards its arguments to the local raft configuration service. Both factory lookups return the
 * same mock, so a verify on raftConfigService covers whichever one the processor uses. The
 * processor returns reactive results, so each call ends in block(), which runs it and rethrows a
 * failure as the MessagingPlatformException the assertions inspect.
 */
package io.obrelia.axonserver.admin.context.requestprocessor;

import io.obrelia.axonserver.admin.context.api.ReplicationGroupContext;
import io.obrelia.axonserver.admin.storagelocation.api.StorageLocationAdminService;
import io.obrelia.axonserver.api.Authentication;
import io.obrelia.axonserver.config.AxonServerEnterpriseProperties;
import io.obrelia.axonserver.configuration.admin.AdminContexts;
import io.obrelia.axonserver.enterprise.cluster.ClusterController;
import io.obrelia.axonserver.enterprise.event.migration.ContextMigrationController;
import io.obrelia.axonserver.enterprise.replication.admin.RaftConfigService;
import io.obrelia.axonserver.enterprise.replication.admin.RaftConfigServiceFactory;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.licensing.Limits;
import io.obrelia.axonserver.localstorage.file.EmbeddedDBPropertiesProvider;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.ArgumentMatchers.anyBoolean;
import static org.mockito.ArgumentMatchers.anyMap;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Answers.RETURNS_DEFAULTS;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

/**
 * The admin request processor's rules for contexts, before a change goes to the admin group's raft log.
 */
class ContextAdminRequestProcessorTest {

    /**
     * The custom answer runs the real code of default interface methods and Mockito's defaults for
     * the rest. A call that goes through a default method therefore still lands on the abstract
     * method that a verify checks.
     */
    private final RaftConfigService raftConfigService = mock(RaftConfigService.class, invocation ->
            invocation.getMethod().isDefault() ? invocation.callRealMethod() : RETURNS_DEFAULTS.answer(invocation));
    private final RaftConfigServiceFactory raftConfigServiceFactory = mock(RaftConfigServiceFactory.class);
    private final Authentication authentication = mock(Authentication.class);
    /**
     * A real AxonServerEnterpriseProperties is passed, so the processor sees the object's own
     * default values rather than a mock's zeros and nulls.
     */
    private final ContextAdminRequestProcessor processor = new ContextAdminRequestProcessor(
            raftConfigServiceFactory, mock(ClusterController.class), mock(AdminContexts.class),
            mock(ContextFilter.class), mock(Limits.class), mock(VisibleContextCache.class),
            mock(EmbeddedDBPropertiesProvider.class), mock(ContextMigrationController.class),
            new AxonServerEnterpriseProperties(), mock(StorageLocationAdminService.class));

    ContextAdminRequestProcessorTest() {
        // Remote and local lookups yield the same mock, keeping the verifies below independent of
        // which service the processor picks.
        when(raftConfigServiceFactory.getRaftConfigService()).thenReturn(raftConfigService);
        when(raftConfigServiceFactory.getLocalRaftConfigService()).thenReturn(raftConfigService);
        when(authentication.username()).thenReturn("admin");
    }

    /**
     * A new context whose name fails the name check, or whose property value fails its property's check, is refused
     * and nothing is appended. (The name pattern is a wiped string: today every name but the empty one fails.)
     */
    @Test
    void createContextRefusesABadNameOrPropertyValue() {
        MessagingPlatformException badName = assertThrows(MessagingPlatformException.class, () -> processor
                .createContext(context("orders", Map.of()), authentication).block());
        assertEquals(ErrorCode.INVALID_CONTEXT_NAME, badName.getErrorCode());

        // The name passes here, so the refusal with INVALID_PROPERTY_VALUE comes from the value
        // lots for message.buffer-limit.
        MessagingPlatformException badValue = assertThrows(MessagingPlatformException.class, () -> processor
                .createContext(context("", Map.of("message.buffer-limit", "lots")), authentication).block());
        assertEquals(ErrorCode.INVALID_PROPERTY_VALUE, badValue.getErrorCode());

        // With any arguments, addContext was never called, so neither refusal reached the raft
        // log.
        verify(raftConfigService, never()).addContext(anyString(), anyString(), anyMap(), anyBoolean());
    }

    /**
     * Initialising the cluster hands the contexts and the DCB flag to the local raft configuration service.
     */
    @Test
    void initClusterInitialisesTheLocalConfiguration() {
        processor.initCluster(List.of("default"), true, authentication).block();
        // The contexts and the true flag arrive unchanged, and the middle argument is null on this
        // path.
        verify(raftConfigService).init(List.of("default"), null, true);
    }

    /**
     * Mocks a context request with the given name and metadata, always in replication group
     * default.
     */
    private static ReplicationGroupContext context(String name, Map<String, String> metaData) {
        ReplicationGroupContext context = mock(ReplicationGroupContext.class);
        when(context.contextName()).thenReturn(name);
        when(context.replicationGroupName()).thenReturn("default");
        when(context.metaDataMap()).thenReturn(metaData);
        return context;
    }
}
