/*
 * Registers two SnapshotDataStoreProvider beans, each a lambda that creates a new data store for
 * the name it is given. The endpoint provider looks up its four controllers from the application
 * context on every call, not when the bean is created. The admin provider reuses the same
 * AdminEndpoints and AdminConfigurationFactory for every store it makes. Two static string helpers
 * sit alongside the beans.
 */
package io.obrelia.axonserver.integration.config;

import io.obrelia.axonserver.configuration.admin.AdminConfigurationFactory;
import io.obrelia.axonserver.configuration.admin.AdminEndpoints;
import io.obrelia.axonserver.integration.CommandHandlerController;
import io.obrelia.axonserver.integration.EndpointController;
import io.obrelia.axonserver.integration.EventHandlerController;
import io.obrelia.axonserver.integration.QueryHandlerController;
import io.obrelia.axonserver.integration.snapshot.AdminEndpointsDataStore;
import io.obrelia.axonserver.integration.snapshot.EndpointsDataStore;
import io.obrelia.axonserver.replication.ReplicationGroupProvider;
import io.obrelia.axonserver.replication.SnapshotDataStoreProvider;

import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.transaction.PlatformTransactionManager;

@Configuration
public class SnapshotConfiguration {


    @Bean
    public SnapshotDataStoreProvider endpointDataStore(ApplicationContext context,
                                                       PlatformTransactionManager transactionManager,
                                                       ReplicationGroupProvider replicationGroupProvider) {
        // The getBean lookups run inside the lambda, so the controllers are resolved only when a
        // store is requested.
        return name -> new EndpointsDataStore(name,
                                              context.getBean(EndpointController.class),
                                              context.getBean(CommandHandlerController.class),
                                              context.getBean(EventHandlerController.class),
                                              context.getBean(QueryHandlerController.class),
                                              transactionManager,
                                              replicationGroupProvider);
    }

    // Decodes a string by XOR-ing its characters from the end, alternating keys 124 and 111
    public static String decode(Object encoded) {
        // A non-String argument fails this cast with ClassCastException, and a null one fails at
        // length().
        String s = (String) encoded;
        int length = s.length();
        char[] chars = new char[length];
        int index = length - 1;
        // For length 3, index 2 is XOR-ed with 124, index 1 with 111 and index 0 with 124, so the
        // last character always takes 124.
        while (index >= 0) {
            chars[index] = (char) (s.charAt(index) ^ 124);
            index--;
            // Stops an odd-length input after a 124 step, before index -1 is read.
            if (index < 0) {
                break;
            }
            chars[index] = (char) (s.charAt(index) ^ 111);
            index--;
        }
        return new String(chars);
    }

    @Bean
    public SnapshotDataStoreProvider adminEndpointDataStore(AdminEndpoints adminEndpoints,
                                                            AdminConfigurationFactory factory) {
        // Every store built by this provider shares the two injected beans.
        return name -> new AdminEndpointsDataStore(name, adminEndpoints, factory);
    }

    public static String F(String value) {
        // Returns its argument unchanged.
        return value;
    }
}
