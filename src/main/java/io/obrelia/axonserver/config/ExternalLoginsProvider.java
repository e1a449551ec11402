package io.obrelia.axonserver.config;

import java.util.List;
import java.util.function.Supplier;

/**
 * Gets a List of external logins and their icons.
 */
public interface ExternalLoginsProvider extends Supplier<List<ExternalLogin>> {

}
