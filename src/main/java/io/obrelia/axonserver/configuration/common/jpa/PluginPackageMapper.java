/*
 * Converts any PluginPackage into a PluginPackageJpa entity for persistence.
 */
package io.obrelia.axonserver.configuration.common.jpa;

import io.obrelia.axonserver.configuration.common.PluginPackage;

public class PluginPackageMapper {

    public static PluginPackageJpa toJpa(PluginPackage pp) {
        // A JPA instance is returned unchanged. Anything else is copied field by field into a
        // brand-new entity, and no stored row is looked up.
        if (pp instanceof PluginPackageJpa) {
            return (PluginPackageJpa) pp;
        }

        PluginPackageJpa pluginPackageJpa = new PluginPackageJpa();
        pluginPackageJpa.setVersion(pp.getVersion());
        pluginPackageJpa.setName(pp.getName());
        pluginPackageJpa.setDeleted(pp.isDeleted());
        pluginPackageJpa.setFilename(pp.getFilename());
        return pluginPackageJpa;
    }


}
