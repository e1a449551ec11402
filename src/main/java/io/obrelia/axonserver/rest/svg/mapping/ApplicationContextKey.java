/*
 * Identifies an application within a context, with equality and hashing on both names, an ordering
 * by application name then context name, and a label that can append the context.
 */
package io.obrelia.axonserver.rest.svg.mapping;

import java.util.Objects;

import javax.annotation.Nonnull;

class ApplicationContextKey implements Comparable<ApplicationContextKey>{
    final String applicationName;
    final String contextName;

    @Override
    public int hashCode() {
        return Objects.hash(applicationName, contextName);
    }

    ApplicationContextKey(String applicationName, String contextName) {
        this.applicationName = applicationName;
        this.contextName = contextName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ApplicationContextKey that = (ApplicationContextKey) o;
        return Objects.equals(applicationName, that.applicationName) &&
                Objects.equals(contextName, that.contextName);
    }

    @Override
    public int compareTo(@Nonnull ApplicationContextKey applicationContextKey) {
        // Context names break ties only when application names match, so ("billing","a") sorts
        // before ("billing","b"); both names must be non-null here, unlike equals and hashCode.
        if( applicationContextKey.applicationName.equals(applicationName)) {
            return contextName.compareTo(applicationContextKey.contextName);
        }
        return applicationName.compareTo(applicationContextKey.applicationName);
    }

    String asLabel(boolean showContext) {
        // For example, "billing" in context "prod" gives "billing@prod".
        if( showContext) return applicationName + "@" + contextName;
        return applicationName;
    }
}
