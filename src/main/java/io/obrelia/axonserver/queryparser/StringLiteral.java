/*
 * A quoted-text leaf that is printed quoted again.
 */
package io.obrelia.axonserver.queryparser;

/**
 * A quoted text in a query, held without its quotes.
 */
public class StringLiteral extends Literal {

    public StringLiteral(String literal) {
        super(literal);
    }

    @Override
    public String operator() {
        return "string";
    }

    @Override
    public String toString() {
        // Inner double quotes are doubled, so he said "hi" prints as "he said ""hi""", which the
        // parser's unquote reverses.
        return "\"" + getLiteral().replace("\"", "\"\"") + "\"";
    }
}
