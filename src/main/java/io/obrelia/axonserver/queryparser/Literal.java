/*
 * Base of the leaf entries: it stores the text, has no parameters or identifiers, and prints the
 * bare text.
 */
package io.obrelia.axonserver.queryparser;

import java.util.List;

/**
 * A leaf of a parsed query: it holds a text and has no parameters.
 */
abstract class Literal implements PipelineEntry {

    private final String literal;

    Literal(String literal) {
        this.literal = literal;
    }

    @Override
    public String getLiteral() {
        return literal;
    }

    @Override
    public List<PipelineEntry> getParameters() {
        return List.of();
    }

    @Override
    public void add(PipelineEntry operator) {
        throw new UnsupportedOperationException(literal + " takes no parameters");
    }

    @Override
    public PipelineEntry get(int index) {
        // With no parameters, every index, 1-based as in FunctionExpr, is out of range.
        return getParameters().get(index - 1);
    }

    @Override
    public List<String> getIdentifiers() {
        return List.of();
    }

    @Override
    public String toString() {
        return literal;
    }
}
