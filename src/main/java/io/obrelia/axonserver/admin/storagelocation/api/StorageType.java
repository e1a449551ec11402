/*
 * Describes a kind of storage: which tiers and store modes it supports and which properties it
 * accepts.
 */
package io.obrelia.axonserver.admin.storagelocation.api;

import java.util.List;
import java.util.Map;

public interface StorageType {
    String name();

    boolean supportsFirstTier();

    boolean supportsAdditionalTiers();

    List<StoragePropertyDefinition> properties();

    /**
     * Does nothing by default, so a type without rules that span several properties accepts any
     * map here.
     */
    default void validate(Map<String, String> properties) {
    }

    boolean supportsNonDcb();

    boolean supportsDcb();
}
