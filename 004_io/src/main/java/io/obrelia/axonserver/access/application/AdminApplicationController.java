package io.obrelia.axonserver.access.application;

/**
 * Applications of the admin context.
 */
public class AdminApplicationController {

    private static final int TOKEN_PREFIX_LENGTH = 8;

    /**
     * @return the start of the token that is stored in plain beside its hash, to find the application of a token
     */
    public static String tokenPrefix(String token) {
        return token == null || token.length() <= TOKEN_PREFIX_LENGTH ? token : token.substring(0, TOKEN_PREFIX_LENGTH);
    }

    public static String M(String s) {
        return s;
    }
}
