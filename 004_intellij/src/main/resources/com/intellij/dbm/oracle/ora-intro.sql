-- Introspection queries of Oracle (loaded by OraIntroQueries as ##ora-intro:Name).
-- They read the data dictionary views ALL_*; :1 is the name of the schema read, :2 the time from which changed
-- objects are read (an incremental run gives the time of the last one).

---- RetrieveSessionInfo
select sys_context('USERENV', 'CURRENT_SCHEMA') as "CURRENT_SCHEMA",
       user as "CURRENT_USER",
       systimestamp as now,
       (select version from product_component_version where product like 'Oracle%' and rownum = 1) as oracle_version
from dual

---- RetrieveAccessibleSchemas
select username from all_users order by username

---- RetrieveSchemaConstructionPeriod
select (select created from all_users where username = :1) as created_timestamp,
       (select max(last_ddl_time) from all_objects where owner = :1) as modified_timestamp
from dual

---- RetrieveSequences
select s.sequence_name, s.min_value, least(s.max_value, 9223372036854775807) as max_value, s.increment_by,
       case s.cycle_flag when 'Y' then 1 else 0 end as cycle_flag,
       case s.order_flag when 'Y' then 1 else 0 end as order_flag,
       s.cache_size, o.object_id, o.created as created_timestamp, o.last_ddl_time as modified_timestamp
from all_sequences s
     join all_objects o on o.owner = s.sequence_owner and o.object_name = s.sequence_name and o.object_type = 'SEQUENCE'
where s.sequence_owner = :1 and o.last_ddl_time >= :2
order by s.sequence_name

---- RetrieveObjectTypes
select t.type_name, t.supertype_owner as supertype_schema_name, t.supertype_name,
       o.object_id, o.created as created_timestamp, o.last_ddl_time as modified_timestamp
from all_types t
     join all_objects o on o.owner = t.owner and o.object_name = t.type_name and o.object_type = 'TYPE'
where t.owner = :1 and t.typecode = 'OBJECT' and o.last_ddl_time >= :2
order by t.type_name

---- RetrieveCollectionTypes
select c.type_name, case c.coll_type when 'TABLE' then 'T' else 'A' end as collection_kind,
       nvl(c.upper_bound, 0) as upper_bound, c.elem_type_owner as data_type_schema_name, c.elem_type_name as data_type,
       nvl(nvl(c.precision, c.length), -1) as data_size, nvl(c.scale, 0) as data_scale, c.char_used as data_size_units,
       0 as mandatory, o.object_id, o.created as created_timestamp, o.last_ddl_time as modified_timestamp
from all_coll_types c
     join all_objects o on o.owner = c.owner and o.object_name = c.type_name and o.object_type = 'TYPE'
where c.owner = :1 and o.last_ddl_time >= :2
order by c.type_name

---- RetrieveObjectTypeAttributes
select a.type_name, a.attr_name, a.attr_type_owner as data_type_schema, a.attr_type_name as data_type,
       nvl(nvl(a.precision, a.length), -1) as data_size, nvl(a.scale, 0) as data_scale, a.char_used as data_size_units
from all_type_attrs a
     join all_objects o on o.owner = a.owner and o.object_name = a.type_name and o.object_type = 'TYPE'
where a.owner = :1 and o.last_ddl_time >= :2
order by a.type_name, a.attr_no

---- RetrieveTables
select t.table_name, c.comments,
       case when t.iot_type is not null then 'I' when t.cluster_name is not null then 'OCI' else 'E' end
         as organization_kind,
       t.table_type_owner as row_type_schema_name, t.table_type as row_type_name,
       o.object_id, case o.generated when 'Y' then 1 else 0 end as surrogate,
       o.created as created_timestamp, o.last_ddl_time as modified_timestamp
from all_all_tables t
     join all_objects o on o.owner = t.owner and o.object_name = t.table_name and o.object_type = 'TABLE'
     left join all_tab_comments c on c.owner = t.owner and c.table_name = t.table_name
where t.owner = :1 and nvl(t.nested, 'NO') = 'NO' and nvl(t.dropped, 'NO') = 'NO' and o.last_ddl_time >= :2
order by t.table_name

---- RetrieveViews10
select v.view_name, c.comments, null as modifiable, o.object_id,
       case o.status when 'INVALID' then 1 else 0 end as is_invalid,
       o.created as created_timestamp, o.last_ddl_time as modified_timestamp
from all_views v
     join all_objects o on o.owner = v.owner and o.object_name = v.view_name and o.object_type = 'VIEW'
     left join all_tab_comments c on c.owner = v.owner and c.table_name = v.view_name
where v.owner = :1 and o.last_ddl_time >= :2
order by v.view_name

---- RetrieveViews11
select v.view_name, c.comments, case v.read_only when 'Y' then 0 when 'N' then 1 end as modifiable, o.object_id,
       case o.status when 'INVALID' then 1 else 0 end as is_invalid,
       o.created as created_timestamp, o.last_ddl_time as modified_timestamp
from all_views v
     join all_objects o on o.owner = v.owner and o.object_name = v.view_name and o.object_type = 'VIEW'
     left join all_tab_comments c on c.owner = v.owner and c.table_name = v.view_name
where v.owner = :1 and o.last_ddl_time >= :2
order by v.view_name

---- RetrieveColumns
select c.table_name, c.column_name, m.comments, c.data_type_owner as data_type_schema_name, c.data_type,
       case when c.char_used is not null then c.char_length else nvl(c.data_precision, -1) end as data_size,
       nvl(c.data_scale, 0) as data_scale, c.char_used as data_size_units,
       case c.nullable when 'N' then 1 else 0 end as mandatory, c.data_default as default_expression
from all_tab_columns c
     join all_objects o on o.owner = c.owner and o.object_name = c.table_name and o.object_type in ('TABLE', 'VIEW')
     left join all_col_comments m on m.owner = c.owner and m.table_name = c.table_name and m.column_name = c.column_name
where c.owner = :1 and o.last_ddl_time >= :2
order by c.table_name, c.column_id

---- RetrieveIndices
select i.table_name, i.owner as index_schema_name, i.index_name,
       case i.uniqueness when 'UNIQUE' then 1 else 0 end as uniqueness,
       case when i.index_type like 'CLUSTER%' then 1 else 0 end as clustering,
       i.tablespace_name, o.object_id, case i.generated when 'Y' then 1 else 0 end as surrogate,
       o.created as created_timestamp, o.last_ddl_time as modified_timestamp
from all_indexes i
     join all_objects o on o.owner = i.owner and o.object_name = i.index_name and o.object_type = 'INDEX'
where i.table_owner = :1 and i.table_type = 'TABLE' and o.last_ddl_time >= :2
order by i.table_name, i.index_name

---- RetrieveIndicesColumns
select c.table_name, c.index_owner as index_schema_name, c.index_name, c.column_name,
       case c.descend when 'DESC' then 1 else 0 end as descendant
from all_ind_columns c
     join all_objects o on o.owner = c.index_owner and o.object_name = c.index_name and o.object_type = 'INDEX'
where c.table_owner = :1 and o.last_ddl_time >= :2
order by c.table_name, c.index_name, c.column_position

---- RetrieveKeys
select k.table_name, k.constraint_name,
       case k.generated when 'GENERATED NAME' then 1 else 0 end as is_surrogate_name,
       case k.constraint_type when 'P' then 1 else 0 end as is_pk,
       case k.deferrable when 'DEFERRABLE' then 1 else 0 end as is_deferrable,
       case k.deferred when 'DEFERRED' then 1 else 0 end as is_initially_deferred,
       k.index_owner as index_schema_name, k.index_name, k.last_change as modified_timestamp
from all_constraints k
where k.owner = :1 and k.constraint_type in ('P', 'U') and k.last_change >= :2
order by k.table_name, k.constraint_name

---- RetrieveForeignKeys
select f.table_name, f.constraint_name,
       case f.generated when 'GENERATED NAME' then 1 else 0 end as is_surrogate_name,
       f.r_owner as ref_schema_name, f.r_constraint_name as ref_key_name,
       case f.delete_rule when 'CASCADE' then 1 else 0 end as cascade_delete,
       case f.deferrable when 'DEFERRABLE' then 1 else 0 end as is_deferrable,
       case f.deferred when 'DEFERRED' then 1 else 0 end as is_initially_deferred,
       f.last_change as modified_timestamp
from all_constraints f
where f.owner = :1 and f.constraint_type = 'R' and f.last_change >= :2
order by f.table_name, f.constraint_name

---- RetrieveChecks
select k.table_name, k.constraint_name,
       case k.generated when 'GENERATED NAME' then 1 else 0 end as is_surrogate_name,
       k.search_condition as predicate,
       case k.deferrable when 'DEFERRABLE' then 1 else 0 end as is_deferrable,
       case k.deferred when 'DEFERRED' then 1 else 0 end as is_initially_deferred,
       k.last_change as modified_timestamp
from all_constraints k
where k.owner = :1 and k.constraint_type = 'C' and k.last_change >= :2
order by k.table_name, k.constraint_name

---- RetrieveConstraintColumns
select c.table_name, c.constraint_name, c.column_name
from all_cons_columns c
     join all_constraints k on k.owner = c.owner and k.constraint_name = c.constraint_name
where c.owner = :1 and k.constraint_type in ('P', 'U', 'R', 'C') and k.last_change >= :2
order by c.table_name, c.constraint_name, c.position

---- RetrieveTriggers
select t.table_name, t.trigger_name, t.trigger_type as turn, t.triggering_event as event, t.referencing_names,
       t.when_clause as condition, t.action_type, t.description as trigger_description, t.trigger_body,
       o.object_id, o.created as created_timestamp, o.last_ddl_time as modified_timestamp
from all_triggers t
     join all_objects o on o.owner = t.owner and o.object_name = t.trigger_name and o.object_type = 'TRIGGER'
where t.owner = :1 and t.base_object_type in ('TABLE', 'VIEW') and o.last_ddl_time >= :2
order by t.table_name, t.trigger_name

---- RetrievePackages
select o.object_name as package_name, case o.object_type when 'PACKAGE BODY' then 1 else 0 end as is_body,
       case o.status when 'INVALID' then 1 else 0 end as is_invalid, o.object_id,
       o.created as created_timestamp, o.last_ddl_time as modified_timestamp
from all_objects o
where o.owner = :1 and o.object_type in ('PACKAGE', 'PACKAGE BODY') and o.last_ddl_time >= :2
order by o.object_name, o.object_type

---- RetrieveInnerRoutines10
select 'Z' as module_kind, p.object_name as module_name, p.procedure_name as routine_name,
       case p.deterministic when 'YES' then 1 else 0 end as is_deterministic
from all_procedures p
where p.owner = :1 and p.procedure_name is not null
  and exists (select 1 from all_objects o
              where o.owner = p.owner and o.object_name = p.object_name and o.object_type in ('PACKAGE', 'TYPE')
                and o.last_ddl_time >= :2)
order by p.object_name, p.procedure_name

---- RetrieveInnerRoutines11
select case p.object_type when 'TYPE' then 'T' else 'P' end as module_kind, p.object_name as module_name,
       p.procedure_name as routine_name, case p.deterministic when 'YES' then 1 else 0 end as is_deterministic
from all_procedures p
     join all_objects o on o.owner = p.owner and o.object_name = p.object_name and o.object_type = p.object_type
where p.owner = :1 and p.procedure_name is not null and p.object_type in ('PACKAGE', 'TYPE')
  and o.last_ddl_time >= :2
order by p.object_name, p.procedure_name

---- RetrieveInnerRoutineArguments10
select a.package_name, a.object_name as routine_name, a.argument_name as arg_name,
       case when a.argument_name is null and a.position = 0 then 'R'
            when a.in_out = 'IN/OUT' then 'M' when a.in_out = 'OUT' then 'O' else 'I' end as arg_direction,
       a.type_owner as data_type_schema_name, nvl(a.type_name, a.data_type) as data_type
from all_arguments a
where a.owner = :1 and a.package_name is not null and a.data_level = 0
  and exists (select 1 from all_objects o
              where o.owner = a.owner and o.object_name = a.package_name and o.object_type in ('PACKAGE', 'TYPE')
                and o.last_ddl_time >= :2)
order by a.package_name, a.object_name, a.sequence

---- RetrieveInnerRoutineArguments11
select a.package_name, a.object_name as routine_name, a.argument_name as arg_name,
       case when a.argument_name is null and a.position = 0 then 'R' when a.argument_name = 'SELF' then 'S'
            when a.in_out = 'IN/OUT' then 'M' when a.in_out = 'OUT' then 'O' else 'I' end as arg_direction,
       a.type_owner as data_type_schema_name, nvl(a.type_name, a.data_type) as data_type
from all_arguments a
where a.owner = :1 and a.package_name is not null and a.data_level = 0
  and exists (select 1 from all_objects o
              where o.owner = a.owner and o.object_name = a.package_name and o.object_type in ('PACKAGE', 'TYPE')
                and o.last_ddl_time >= :2)
order by a.package_name, a.object_name, a.sequence

---- RetrieveSingleRoutines
select o.object_name as name, case o.object_type when 'FUNCTION' then 'F' else 'P' end as kind,
       case o.status when 'INVALID' then 1 else 0 end as is_invalid, o.object_id,
       case p.deterministic when 'YES' then 1 else 0 end as is_deterministic,
       o.created as created_timestamp, o.last_ddl_time as modified_timestamp
from all_objects o
     left join all_procedures p on p.owner = o.owner and p.object_name = o.object_name and p.procedure_name is null
where o.owner = :1 and o.object_type in ('FUNCTION', 'PROCEDURE') and o.last_ddl_time >= :2
order by o.object_name

---- RetrieveSingleRoutineArguments10
select a.object_name as routine_name, a.argument_name as arg_name,
       case when a.argument_name is null and a.position = 0 then 'R'
            when a.in_out = 'IN/OUT' then 'M' when a.in_out = 'OUT' then 'O' else 'I' end as arg_direction,
       a.type_owner as data_type_schema_name, nvl(a.type_name, a.data_type) as data_type
from all_arguments a
     join all_objects o on o.owner = a.owner and o.object_name = a.object_name and o.object_type in ('FUNCTION', 'PROCEDURE')
where a.owner = :1 and a.package_name is null and a.data_level = 0 and o.last_ddl_time >= :2
order by a.object_name, a.sequence

---- RetrieveSingleRoutineArguments11
select a.object_name as routine_name, a.argument_name as arg_name,
       case when a.argument_name is null and a.position = 0 then 'R'
            when a.in_out = 'IN/OUT' then 'M' when a.in_out = 'OUT' then 'O' else 'I' end as arg_direction,
       a.type_owner as data_type_schema_name, nvl(a.type_name, a.data_type) as data_type
from all_arguments a
     join all_objects o on o.owner = a.owner and o.object_name = a.object_name and o.object_type in ('FUNCTION', 'PROCEDURE')
where a.owner = :1 and a.package_name is null and a.data_level = 0 and o.last_ddl_time >= :2
order by a.object_name, a.sequence

---- RetrieveViewSources
select v.view_name, v.text
from all_views v
     join all_objects o on o.owner = v.owner and o.object_name = v.view_name and o.object_type = 'VIEW'
where v.owner = :1 and o.last_ddl_time >= :2
order by v.view_name

---- RetrieveSources
select s.type, s.name, s.text
from all_source s
     join all_objects o on o.owner = s.owner and o.object_name = s.name and o.object_type = s.type
where s.owner = :1 and s.type in ('TYPE', 'TYPE BODY', 'PACKAGE', 'PACKAGE BODY', 'FUNCTION', 'PROCEDURE')
  and o.last_ddl_time >= :2
order by s.type, s.name, s.line
