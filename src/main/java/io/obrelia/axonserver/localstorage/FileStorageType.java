/*
 * Describes the storage type named file, which reports support for DCB and non-DCB contexts and
 * for the first and later tiers, and declares a single path property. properties supplies a
 * per-value check that the path is not blank, while validate hands the configured path to
 * FileUtils for its own check.
 */
package io.obrelia.axonserver.localstorage;

import io.obrelia.axonserver.admin.storagelocation.api.StoragePropertyDefinition;
import io.obrelia.axonserver.admin.storagelocation.api.StorageType;
import io.obrelia.axonserver.enterprise.cluster.ClusterMetricSynchronizer;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.integration.CommandHandlerController;
import io.obrelia.axonserver.localstorage.file.FileUtils;

import jakarta.annotation.Nonnull;

import java.util.List;
import java.util.Map;

public class FileStorageType implements StorageType {

    public static final String FILE_TYPE = "file";
    public static final String PATH_PROPERTY = "path";
    @Override
    @Nonnull
    public String name() {
        return FILE_TYPE;
    }

    @Override
    public boolean supportsDcb() {
        return true;
    }

    @Override
    public boolean supportsNonDcb() {
        return true;
    }

    @Override
    public boolean supportsFirstTier() {
        return true;
    }

    @Override
    public boolean supportsAdditionalTiers() {
        return true;
    }

    @Override
    public @Nonnull List<StoragePropertyDefinition> properties() {
        // The validator lambda rejects empty or whitespace-only values with
        // INVALID_PROPERTY_VALUE.
        return List.of(new SimpleStoragePropertyDefinition(PATH_PROPERTY,
                ClusterMetricSynchronizer.decodeString(""), true, false,
                value -> {
                    if( value.isBlank()) {
                        throw new MessagingPlatformException(ErrorCode.INVALID_PROPERTY_VALUE,
                                CommandHandlerController.decodeString(""));
                    }
                }));
    }

    @Override
    public void validate(Map<String, String> properties) {
        // If the map has no path entry, null is passed on to FileUtils.validatePath.
        FileUtils.validatePath(properties.get(PATH_PROPERTY));
    }
}
