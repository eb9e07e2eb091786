-- Introspection queries of PostgreSQL (loaded by PostgreIntroQueries as ##postgre-intro:Name).
-- They read the system catalog pg_catalog; :1 is the name of the schema read.

---- RetrieveSessionInfo
select current_database() as current_database,
       current_schema() as current_schema,
       current_user as current_user,
       now() as now,
       current_setting('server_version') as server_version

---- RetrieveAccessibleSchemas
select nspname
from pg_catalog.pg_namespace
where nspname !~ '^pg_' and nspname <> 'information_schema'
  and has_schema_privilege(oid, 'USAGE')
order by nspname

---- RetrieveSequences
select c.relname as sequence_name,
       s.seqmin as min_value,
       s.seqmax as max_value,
       s.seqincrement as increment_by,
       s.seqcycle as cycle_flag,
       s.seqcache as cache_size,
       c.oid as object_id
from pg_catalog.pg_class c
     join pg_catalog.pg_namespace n on n.oid = c.relnamespace
     join pg_catalog.pg_sequence s on s.seqrelid = c.oid
where n.nspname = :1 and c.relkind = 'S'
order by c.relname

---- RetrieveTables
select c.relname as table_name,
       pg_catalog.obj_description(c.oid, 'pg_class') as comments,
       c.relpersistence = 't' as temporary,
       c.oid as object_id
from pg_catalog.pg_class c
     join pg_catalog.pg_namespace n on n.oid = c.relnamespace
where n.nspname = :1 and c.relkind in ('r', 'p')
order by c.relname

---- RetrieveViews
select c.relname as view_name,
       c.relkind = 'm' as materialized,
       pg_catalog.obj_description(c.oid, 'pg_class') as comments,
       pg_catalog.pg_get_viewdef(c.oid) as source_text,
       coalesce(array_to_string(c.reloptions, ',') like '%check_option%', false) as with_check_option,
       (select v.is_updatable = 'YES' from information_schema.views v
        where v.table_schema = n.nspname and v.table_name = c.relname) as modifiable,
       c.oid as object_id
from pg_catalog.pg_class c
     join pg_catalog.pg_namespace n on n.oid = c.relnamespace
where n.nspname = :1 and c.relkind in ('v', 'm')
order by c.relname

---- RetrieveColumns
select c.relname as table_name,
       a.attname as column_name,
       pg_catalog.col_description(c.oid, a.attnum) as comments,
       pg_catalog.format_type(a.atttypid, a.atttypmod) as data_type,
       a.attnotnull as mandatory,
       pg_catalog.pg_get_expr(d.adbin, d.adrelid) as default_expression
from pg_catalog.pg_class c
     join pg_catalog.pg_namespace n on n.oid = c.relnamespace
     join pg_catalog.pg_attribute a on a.attrelid = c.oid and a.attnum > 0 and not a.attisdropped
     left join pg_catalog.pg_attrdef d on d.adrelid = c.oid and d.adnum = a.attnum
where n.nspname = :1 and c.relkind in ('r', 'p', 'v', 'm')
order by c.relname, a.attnum

---- RetrieveIndices
select t.relname as table_name,
       i.relname as index_name,
       x.indisunique as uniqueness,
       x.indisclustered as clustering,
       ts.spcname as tablespace_name,
       i.oid as object_id
from pg_catalog.pg_index x
     join pg_catalog.pg_class i on i.oid = x.indexrelid
     join pg_catalog.pg_class t on t.oid = x.indrelid
     join pg_catalog.pg_namespace n on n.oid = t.relnamespace
     left join pg_catalog.pg_tablespace ts on ts.oid = i.reltablespace
where n.nspname = :1 and t.relkind in ('r', 'p')
order by t.relname, i.relname

---- RetrieveIndicesColumns
select t.relname as table_name,
       i.relname as index_name,
       a.attname as column_name,
       (x.indoption[(k.ord - 1)::int] & 1) = 1 as descendant
from pg_catalog.pg_index x
     join pg_catalog.pg_class i on i.oid = x.indexrelid
     join pg_catalog.pg_class t on t.oid = x.indrelid
     join pg_catalog.pg_namespace n on n.oid = t.relnamespace
     cross join lateral unnest(x.indkey::int2[]) with ordinality as k(attnum, ord)
     left join pg_catalog.pg_attribute a on a.attrelid = t.oid and a.attnum = k.attnum
where n.nspname = :1 and t.relkind in ('r', 'p') and k.ord <= x.indnkeyatts
order by t.relname, i.relname, k.ord

---- RetrieveKeys
select t.relname as table_name,
       c.conname as constraint_name,
       c.contype = 'p' as is_pk,
       c.condeferrable as is_deferrable,
       c.condeferred as is_initially_deferred,
       i.relname as index_name
from pg_catalog.pg_constraint c
     join pg_catalog.pg_class t on t.oid = c.conrelid
     join pg_catalog.pg_namespace n on n.oid = t.relnamespace
     left join pg_catalog.pg_class i on i.oid = c.conindid
where n.nspname = :1 and c.contype in ('p', 'u')
order by t.relname, c.conname

---- RetrieveForeignKeys
select t.relname as table_name,
       c.conname as constraint_name,
       rn.nspname as ref_schema_name,
       r.conname as ref_key_name,
       c.confupdtype as update_rule,
       c.confdeltype as delete_rule,
       c.condeferrable as is_deferrable,
       c.condeferred as is_initially_deferred
from pg_catalog.pg_constraint c
     join pg_catalog.pg_class t on t.oid = c.conrelid
     join pg_catalog.pg_namespace n on n.oid = t.relnamespace
     join pg_catalog.pg_constraint r on r.conrelid = c.confrelid and r.conindid = c.conindid and r.contype in ('p', 'u')
     join pg_catalog.pg_namespace rn on rn.oid = r.connamespace
where n.nspname = :1 and c.contype = 'f'
order by t.relname, c.conname

---- RetrieveChecks
select t.relname as table_name,
       c.conname as constraint_name,
       pg_catalog.pg_get_expr(c.conbin, c.conrelid) as predicate,
       c.condeferrable as is_deferrable,
       c.condeferred as is_initially_deferred
from pg_catalog.pg_constraint c
     join pg_catalog.pg_class t on t.oid = c.conrelid
     join pg_catalog.pg_namespace n on n.oid = t.relnamespace
where n.nspname = :1 and c.contype = 'c'
order by t.relname, c.conname

---- RetrieveConstraintColumns
select t.relname as table_name,
       c.conname as constraint_name,
       a.attname as column_name
from pg_catalog.pg_constraint c
     join pg_catalog.pg_class t on t.oid = c.conrelid
     join pg_catalog.pg_namespace n on n.oid = t.relnamespace
     cross join lateral unnest(c.conkey) with ordinality as k(attnum, ord)
     join pg_catalog.pg_attribute a on a.attrelid = c.conrelid and a.attnum = k.attnum
where n.nspname = :1 and c.contype in ('p', 'u', 'f', 'c')
order by t.relname, c.conname, k.ord

---- RetrieveTriggers
select t.relname as table_name,
       g.tgname as trigger_name,
       g.tgtype as trigger_type,
       pg_catalog.pg_get_triggerdef(g.oid) as source_text
from pg_catalog.pg_trigger g
     join pg_catalog.pg_class t on t.oid = g.tgrelid
     join pg_catalog.pg_namespace n on n.oid = t.relnamespace
where n.nspname = :1 and not g.tgisinternal
order by t.relname, g.tgname

---- RetrieveRoutines
select p.proname as name,
       case p.prokind when 'p' then 'P' else 'F' end as kind,
       p.oid as object_id,
       p.provolatile = 'i' as is_deterministic,
       pg_catalog.pg_get_functiondef(p.oid) as source_text
from pg_catalog.pg_proc p
     join pg_catalog.pg_namespace n on n.oid = p.pronamespace
where n.nspname = :1 and p.prokind in ('f', 'p')
order by p.proname, p.oid

---- RetrieveRoutineArguments
select p.proname as routine_name,
       coalesce(nullif(a.name, ''), '$' || a.ord) as arg_name,
       coalesce(nullif(a.name, ''), '') = '' as is_surrogate_name,
       case coalesce(a.mode, 'i') when 'o' then 'O' when 'b' then 'M' when 't' then 'O' else 'I' end as arg_direction,
       pg_catalog.format_type(a.type, null) as data_type,
       a.ord as position
from pg_catalog.pg_proc p
     join pg_catalog.pg_namespace n on n.oid = p.pronamespace
     cross join lateral unnest(coalesce(p.proallargtypes, p.proargtypes::oid[]), p.proargmodes, p.proargnames)
                        with ordinality as a(type, mode, name, ord)
where n.nspname = :1 and p.prokind in ('f', 'p')
union all
select p.proname, null, false, 'R', pg_catalog.format_type(p.prorettype, null), 0
from pg_catalog.pg_proc p
     join pg_catalog.pg_namespace n on n.oid = p.pronamespace
where n.nspname = :1 and p.prokind = 'f' and p.prorettype <> 'pg_catalog.void'::pg_catalog.regtype
  and not coalesce(p.proargmodes && array['o', 'b', 't']::"char"[], false)
order by 1, 6
