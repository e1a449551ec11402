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
    String id();

    default String clientId() {
        return id();
    }

    default String userId() {
        return id();
    }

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
}
