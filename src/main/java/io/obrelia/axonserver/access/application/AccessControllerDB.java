/*
 * Maps an operation string to the names of the roles allowed to perform it. The operation is first
 * looked up as an exact id in pathToFunctions; failing that, every stored path is tried as a
 * regular expression. The matched entry's function is then resolved through functionRoles to role
 * names. Results are kept per operation in a concurrent cache that the shown code never clears, so
 * mapping changes made later are not seen for operations already resolved.
 */
package io.obrelia.axonserver.access.application;

import io.obrelia.axonserver.configuration.common.FunctionRoles;
import io.obrelia.axonserver.configuration.common.PathToFunction;
import io.obrelia.axonserver.configuration.common.PathToFunctions;

import java.util.Collections;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.springframework.stereotype.Controller;

@Controller
public class AccessControllerDB {

    private final PathToFunctions pathToFunctions;
    /**
     * Keyed by operation; an operation with no matching path caches an empty set as well.
     */
    private final Map<String, Set<String>> rolesCache = new ConcurrentHashMap<>();
    private final FunctionRoles functionRoles;

    public AccessControllerDB(PathToFunctions pathToFunctions,
                              FunctionRoles functionRoles) {
        this.pathToFunctions = pathToFunctions;
        this.functionRoles = functionRoles;
    }

    public Set<String> rolesForOperation(String operation) {
        // Optional.ofNullable is needed because the regex fallback returns null when no path
        // matches.
        return rolesCache.computeIfAbsent(operation, key ->
                Optional.ofNullable(pathToFunctions.findById(key).orElseGet(() -> findPathToFunction(key)))
                        .map(function ->
                                     functionRoles.findByFunction(function.getFunction())
                                                  .stream()
                                                  .map(functionRole -> functionRole.getRole().getRole())
                                                  .collect(Collectors.toSet()))
                        .orElse(Collections.emptySet()));
    }

    /**
     * The first path in findAll order whose regex matches wins, so overlapping patterns depend on
     * that order.
     */
    private PathToFunction findPathToFunction(String key) {
        return pathToFunctions.findAll()
                              .stream()
                              .filter(pathToFunction -> matches(key, pathToFunction))
                              .findFirst()
                              .orElse(null);
    }

    private boolean matches(String key, PathToFunction pathToFunction) {
        // The path is compiled on each call, and matches() needs the whole key to match: "/v1/.*"
        // accepts "/v1/apps" but not "x/v1/apps".
        Pattern p = Pattern.compile(pathToFunction.getPath());
        Matcher matcher = p.matcher(key);
        return matcher.matches();
    }
}
