-- pending configuration changes of the replication groups (AdminConfigurationChangeJpa) and the link of their entries
create table adm_conf_change (
    change_index bigint not null,
    replication_group varchar(255) not null,
    added_node varbinary,
    removed_node varbinary,
    created bigint not null,
    retries integer not null,
    next_run_at bigint not null,
    last_error varchar,
    primary key (change_index, replication_group)
);

alter table adm_conf_change_entries add column change_index bigint;
alter table adm_conf_change_entries add column replication_group varchar(255);
