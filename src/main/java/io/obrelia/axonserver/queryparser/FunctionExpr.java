/*
 * A tree node holding a function or operator name with its child entries; it gathers the field
 * names used beneath it and prints itself back as query text.
 */
package io.obrelia.axonserver.queryparser;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * A function or operator applied to its parameters; {@link #get(int)} counts the parameters from 1.
 * Operators are named by their symbol or keyword ("=", "and", "in", "not in", "as" for an alias).
 */
public class FunctionExpr implements PipelineEntry {

    private static final Set<String> INFIX = Set.of("and", "or", "contains", "like", "as");
    private final String name;
    private final List<PipelineEntry> parameters = new ArrayList<>();

    public FunctionExpr(String name, List<? extends PipelineEntry> parameters) {
        this.name = name;
        // The parameters are copied into a list of its own, so add works even when an immutable
        // list was passed.
        this.parameters.addAll(parameters);
    }

    @Override
    public String operator() {
        return name;
    }

    @Override
    public String getLiteral() {
        return null;
    }

    @Override
    public List<PipelineEntry> getParameters() {
        return parameters;
    }

    @Override
    public void add(PipelineEntry operator) {
        parameters.add(operator);
    }

    @Override
    public PipelineEntry get(int index) {
        return parameters.get(index - 1);
    }

    @Override
    public List<String> getIdentifiers() {
        // Recurses through all parameters, keeping each name once in order of first use: a = 1 and
        // a < b gives [a, b].
        return parameters.stream().flatMap(p -> p.getIdentifiers().stream()).distinct().toList();
    }

    @Override
    public String toString() {
        // Two parameters with a symbol name or an infix keyword print as a = 1; all else prints as
        // a call, e.g. in(a, 1, 2).
        if (parameters.size() == 2 && (!Character.isLetter(name.charAt(0)) || INFIX.contains(name))) {
            return parameters.get(0) + " " + name + " " + parameters.get(1);
        }
        return name + "(" + parameters.stream().map(Object::toString).collect(Collectors.joining(", ")) + ")";
    }
}
