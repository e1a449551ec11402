/*
 * A leaf that reports its own text as its one identifier, which is how FunctionExpr.getIdentifiers
 * reaches field names.
 */
package io.obrelia.axonserver.queryparser;

import java.util.List;

/**
 * A name in a query: a field of the row (a path such as "metaData.user" for a nested field), or one of the
 * constants true, false and null.
 */
public class Identifier extends Literal {

    public Identifier(String name) {
        super(name);
    }

    @Override
    public String operator() {
        return "identifier";
    }

    @Override
    public List<String> getIdentifiers() {
        return List.of(getLiteral());
    }
}
