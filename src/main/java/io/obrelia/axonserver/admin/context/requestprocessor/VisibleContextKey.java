/*
 * Keys cached context lists by username plus an application flag, so a user and an application
 * with the same name get separate entries; equals and hashCode both use exactly these two fields.
 */
package io.obrelia.axonserver.admin.context.requestprocessor;

import io.obrelia.axonserver.api.Authentication;

import java.util.Objects;

class VisibleContextKey {
    private final String username;
    private final boolean application;

    public VisibleContextKey(String username, boolean application) {
        this.username = username;
        this.application = application;
    }

    public VisibleContextKey(Authentication authentication) {
        this.username = authentication.username();
        this.application = authentication.application();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // An exact class match is required, so subclass instances never compare equal.
        if (o == null || getClass() != o.getClass()) return false;
        VisibleContextKey that = (VisibleContextKey) o;
        return application == that.application && Objects.equals(username, that.username);
    }

    @Override
    public int hashCode() {
        return Objects.hash(username, application);
    }
}
