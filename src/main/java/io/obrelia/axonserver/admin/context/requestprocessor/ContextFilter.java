/*
 * A single check of whether an authenticated caller may access a named context.
 */
package io.obrelia.axonserver.admin.context.requestprocessor;

import io.obrelia.axonserver.api.Authentication;

public interface ContextFilter {

    boolean hasAccess(String context, Authentication authentication);
}
