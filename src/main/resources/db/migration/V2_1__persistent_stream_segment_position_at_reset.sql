-- Position of each segment at the last reset of its persistent stream (-1: never reset).
alter table persistent_stream_segment add column position_at_reset bigint default -1 not null;
