/*
 * Maps each error kind to a fixed code string passed between nodes.
 */
package io.obrelia.axonserver.cluster.exception;

/**
 * The error codes of the replicated log and the RAFT protocol, as sent in error messages between nodes.
 */
public enum ErrorCode {
    FILE_READ_ERROR("RAFT-0001"),
    DATAFILE_READ_ERROR("RAFT-0002"),
    DIRECTORY_SETUP_FAILED("RAFT-0003"),
    STORAGE_ERROR("RAFT-0004"),
    EMPTY_DATA("RAFT-0005"),
    ENTRY_TOO_LARGE("RAFT-0006"),
    VALIDATION_FAILED("RAFT-0007"),
    INTERRUPTED("RAFT-0008"),
    GROUP_NOT_FOUND("RAFT-0009"),
    SERVER_TOO_SLOW("RAFT-0010"),
    UNCOMMITTED_CONFIG("RAFT-0011"),
    UNCOMMITTED_TERM("RAFT-0012"),
    REPLICATION_INTERRUPTED("RAFT-0013"),
    EXPECTED_FAILURE("RAFT-0014"),
    OTHER("RAFT-9999");

    /**
     * getCode returns this string, not the constant name, so renaming a constant leaves messages
     * unchanged while editing a string changes what other nodes receive.
     */
    private final String code;

    ErrorCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
