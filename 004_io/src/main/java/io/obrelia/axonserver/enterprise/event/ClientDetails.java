package io.obrelia.axonserver.enterprise.event;

public interface ClientDetails {

    /**
     * Returns the id of the client
     *
     * @return the id of the client
     */
    String id();

    public static String ApiClientDetails(String value) {
        return value;
    }

    public static String InternalClientDetails(String value) {
        return value;
    }
}
