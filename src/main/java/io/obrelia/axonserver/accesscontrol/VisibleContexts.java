package io.obrelia.axonserver.accesscontrol;

import io.obrelia.axonserver.api.Authentication;

import java.util.Collections;
import java.util.Set;

public interface VisibleContexts {

    /**
     * Returns the list of contexts the authentication can access. Contexts are visible when the use has a role
     * associated to the context name, or contains permission to check all contexts.
     *
     * @param includeAdmin   flag that indicates whether contexts that end with _ADMIN should be included in the list
     * @param authentication the authenticated principal
     * @return list of visible context names
     */
    default Set<String> visibleContexts(boolean includeAdmin, Authentication authentication) {
        // Always returns an empty set, so an implementation that does not override this sees no
        // contexts, whatever the flag or roles.
        return Collections.emptySet();
    }
}
