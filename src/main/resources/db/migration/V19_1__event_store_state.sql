-- the state of each context's event store with regard to transformations
create table et_event_store_state (
    context varchar(255) not null primary key,
    state varchar(255),
    in_progress_operation_id varchar(255)
);
