package io.obrelia.axonserver.enterprise.event;

public interface ClientDetails {

    ClientDetails DEFAULT = new InternalClientDetails("");

    ClientDetails SYSTEM = new InternalClientDetails("");

    ClientDetails UNAUTHENTICATED = new ApiClientDetails("");

    /**
     * Returns the id of the client
     *
     * @return the id of the client
     */
    default String id() {
        return clientId();
    }

    String userId();

    String clientId();

    default String clientId() {
        return id();
    }

    default String userId() {
        return id();
    }

    ClientDetails UNAUTHENTICATED = new ApiClientDetails("");

    /**
     * A caller of the HTTP API, known by its user only.
     */
    record ApiClientDetails(String userId) implements ClientDetails {

        @Override
        public String id() {
            return userId;
        }
    }

    /**
     * The server itself, acting for one of its own parts.
     */
    record InternalClientDetails(String id) implements ClientDetails {
    }

    /**
     * A client known by the user it acts for and the id it connected with.
     */
    record SimpleClientDetails(String userId, String clientId) implements ClientDetails {

        @Override
        public String id() {
            return clientId;
        }
    }

    public static String ApiClientDetails(String value) {
        return value;
    }

    public static String InternalClientDetails(String value) {
        return value;
    }

    /**
     * A client application: the user it authenticated as and its client id.
     */
    record SimpleClientDetails(String userId, String clientId) implements ClientDetails {
    }

    /**
     * A caller of the HTTP API, known by its user alone.
     */
    record ApiClientDetails(String userId) implements ClientDetails {

        @Override
        public String clientId() {
            return userId;
        }
    }

    /**
     * The server itself, acting under a name.
     */
    record InternalClientDetails(String clientId) implements ClientDetails {

        @Override
        public String userId() {
            return clientId;
        }
    }
}
