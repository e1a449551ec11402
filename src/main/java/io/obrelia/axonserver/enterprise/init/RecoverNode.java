/*
 * Mutable bean with a default constructor and getter and setter pairs, so a recovery file entry
 * can be bound into it one property at a time. Every field starts as null.
 */
package io.obrelia.axonserver.enterprise.init;

/**
 * An entry of the recovery file: the node's name (and its old name if it is renamed), and the host names and ports to
 * set; what is not given keeps its value.
 */
public class RecoverNode {

    private String name;
    private String oldName;
    private String hostName;
    private String internalHostName;
    /**
     * The ports are Integer rather than int, so a port the entry does not give stays null instead
     * of becoming 0.
     */
    private Integer grpcPort;
    private Integer internalGrpcPort;
    private Integer httpPort;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOldName() {
        return oldName;
    }

    public void setOldName(String oldName) {
        this.oldName = oldName;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getInternalHostName() {
        return internalHostName;
    }

    public void setInternalHostName(String internalHostName) {
        this.internalHostName = internalHostName;
    }

    public Integer getGrpcPort() {
        return grpcPort;
    }

    public void setGrpcPort(Integer grpcPort) {
        this.grpcPort = grpcPort;
    }

    public Integer getInternalGrpcPort() {
        return internalGrpcPort;
    }

    public void setInternalGrpcPort(Integer internalGrpcPort) {
        this.internalGrpcPort = internalGrpcPort;
    }

    public Integer getHttpPort() {
        return httpPort;
    }

    public void setHttpPort(Integer httpPort) {
        this.httpPort = httpPort;
    }
}
