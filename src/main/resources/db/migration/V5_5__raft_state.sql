-- The raft state of each replication group on this node, and the last configuration change it applied.
create table jpa_raft_state (
    group_id           varchar(255) not null primary key,
    voted_for          varchar(255),
    current_term       bigint       not null,
    last_applied_index bigint       not null,
    last_applied_term  bigint       not null,
    commit_index       bigint       not null,
    commit_term        bigint       not null
);

create table rg_configuration_change_index (
    group_id         varchar(255) not null primary key,
    last_applied     bigint       not null
);
