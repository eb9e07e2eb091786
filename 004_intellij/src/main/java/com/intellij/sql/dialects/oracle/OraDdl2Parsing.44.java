package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;

/**
 * Static parsing rules for Oracle DDL. The rule below takes the builder b and the current nesting
 * level l, and returns whether it matched. On failure it leaves b at the position it was given.
 */
public class OraDdl2Parsing {

  // Matches one Oracle system parameter name token, trying each alternative in order.
  static boolean system_parameter_name(PsiBuilder b, int l) {
    // The guard runs before any marker is opened. When the nesting level l is judged too deep, the
    // rule fails with no section to close and the builder where it was. This rule calls no
    // sub-rules, so l is passed on unchanged and never increased here.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "system_parameter_name")) return false;
    // The marker taken here must be closed by the exit_section_ call at the end on every path.
    // Nothing returns early between the two. Any early return added later would have to close m
    // first, or it would leave an unbalanced marker in the builder.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Each consumeToken call compares the current token with one type and advances only on a
    // match. A failed attempt therefore leaves the position unchanged for the next alternative. r
    // starts as the result of this first attempt, and each line below runs only while it is still
    // false.
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_BLANK_TRIMMING);
    // Once r turns true, every later "if (!r)" is skipped, so the rule consumes exactly one token
    // on success and none on failure. Every alternative names a different token type, and the
    // current token has a single type, so at most one line can match. The order only changes how
    // many comparisons run before a hit. Moving a name earlier makes it cheaper to find without
    // changing what the rule accepts.
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_BACKUP_TAPE_IO_SLAVES);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RECYCLEBIN);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_TAPE_ASYNCH_IO);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SESSION_MAX_OPEN_FILES);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_CLIENT_RESULT_CACHE_LAG);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_CLIENT_RESULT_CACHE_SIZE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DB_BLOCK_BUFFERS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DB_BLOCK_SIZE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DB_CACHE_ADVICE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DB_FILE_MULTIBLOCK_READ_COUNT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DB_KEEP_CACHE_SIZE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DB_RECYCLE_CACHE_SIZE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DB_WRITER_PROCESSES);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DBWR_IO_SLAVES);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DISK_ASYNCH_IO);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_FILESYSTEMIO_OPTIONS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_READ_ONLY_OPEN_DELAYED);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RESULT_CACHE_MAX_RESULT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RESULT_CACHE_MAX_SIZE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RESULT_CACHE_MODE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_USE_INDIRECT_DATA_BUFFERS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_CURSOR_SHARING);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_CURSOR_SPACE_FOR_TIME);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_OPEN_CURSORS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SESSION_CACHED_CURSORS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DB_DOMAIN);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DB_NAME);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_INSTANCE_NAME);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DB_BLOCK_CHECKING);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DB_BLOCK_CHECKSUM);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DIAGNOSTIC_DEST);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_EVENT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_MAX_DUMP_FILE_SIZE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SHADOW_CORE_DUMP);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_STATISTICS_LEVEL);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_TIMED_OS_STATISTICS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_TIMED_STATISTICS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_TRACE_ENABLED);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_TRACEFILE_IDENTIFIER);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_USER_DUMP_DEST);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMMIT_POINT_STRENGTH);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DISTRIBUTED_LOCK_TIMEOUT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_GLOBAL_NAMES);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_HS_AUTOREGISTER);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_OPEN_LINKS_PER_INSTANCE);
    // ORA_OPEN_LINKS is tried after ORA_OPEN_LINKS_PER_INSTANCE. Both are separate token types.
    // Whether the longer name is recognized as a whole is settled when the tokens are produced,
    // not by this order. Swapping the two lines would not make the shorter name match the start of
    // the longer one.
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_OPEN_LINKS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_REPLICATION_DEPENDENCY_TRACKING);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_BACKGROUND_CORE_DUMP);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_BACKGROUND_DUMP_DEST);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_CONTROL_FILES);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_CORE_DUMP_DEST);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DB_CREATE_FILE_DEST);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DB_FILES);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_FILE_MAPPING);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_IFILE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SPFILE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NLS_CALENDAR);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NLS_COMP);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NLS_CURRENCY);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NLS_DATE_FORMAT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NLS_DATE_LANGUAGE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NLS_DUAL_CURRENCY);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NLS_ISO_CURRENCY);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NLS_LANGUAGE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NLS_NCHAR_CONV_EXCP);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NLS_NUMERIC_CHARACTERS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NLS_SORT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NLS_TERRITORY);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NLS_TIMESTAMP_FORMAT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NLS_TIMESTAMP_TZ_FORMAT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_JAVA_JIT_ENABLED);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_JAVA_MAX_SESSIONSPACE_SIZE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_JAVA_SOFT_SESSIONSPACE_LIMIT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_JOB_QUEUE_PROCESSES);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LICENSE_MAX_SESSIONS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LICENSE_MAX_USERS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LICENSE_SESSIONS_WARNING);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_MEMORY_MAX_TARGET);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_MEMORY_TARGET);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_AQ_TM_PROCESSES);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ASM_PREFERRED_READ_FAILURE_GROUPS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMPATIBLE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_FIXED_DATE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LDAP_DIRECTORY_SYSAUTH);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_XML_DB_EVENTS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LOCAL_LISTENER);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_REMOTE_LISTENER);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SERVICE_NAMES);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_OBJECT_CACHE_MAX_SIZE_PERCENT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_OBJECT_CACHE_OPTIMAL_SIZE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_OPTIMIZER_CAPTURE_SQL_PLAN_BASELINES);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_OPTIMIZER_DYNAMIC_SAMPLING);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_OPTIMIZER_FEATURES_ENABLE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_OPTIMIZER_INDEX_CACHING);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_OPTIMIZER_INDEX_COST_ADJ);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_OPTIMIZER_MODE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_OPTIMIZER_SECURE_VIEW_MERGING);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_OPTIMIZER_USE_PENDING_STATISTICS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_OPTIMIZER_USE_SQL_PLAN_BASELINES);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_QUERY_REWRITE_ENABLED);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_QUERY_REWRITE_INTEGRITY);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_STAR_TRANSFORMATION_ENABLED);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_PARALLEL_ADAPTIVE_MULTI_USER);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_PARALLEL_EXECUTION_MESSAGE_SIZE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_PARALLEL_MAX_SERVERS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_PARALLEL_MIN_PERCENT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_PARALLEL_MIN_SERVERS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_PARALLEL_THREADS_PER_CPU);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_PLSQL_NATIVE_LIBRARY_DIR);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_PLSQL_NATIVE_LIBRARY_SUBDIR_COUNT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_PLSQL_V2_COMPATIBILITY);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_REMOTE_DEPENDENCIES_MODE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_UTL_FILE_DIR);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_PLSCOPE_SETTINGS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_PLSQL_CCFLAGS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_PLSQL_CODE_TYPE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_PLSQL_DEBUG);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_PLSQL_OPTIMIZE_LEVEL);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_PLSQL_WARNINGS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NLS_LENGTH_SEMANTICS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DB_NK_CACHE_SIZE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DB_CACHE_SIZE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_HI_SHARED_MEMORY_ADDRESS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_JAVA_POOL_SIZE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LARGE_POOL_SIZE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LOCK_SGA);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_OLAP_PAGE_POOL_SIZE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_PRE_PAGE_SGA);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SGA_MAX_SIZE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SGA_TARGET);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SHARED_MEMORY_ADDRESS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SHARED_POOL_RESERVED_SIZE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SHARED_POOL_SIZE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_STREAMS_POOL_SIZE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ACTIVE_INSTANCE_COUNT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_CLUSTER_DATABASE_INSTANCES);
    // As with the open-links pair above, ORA_CLUSTER_DATABASE and ORA_CLUSTER_DATABASE_INSTANCES
    // are distinct types. Their relative order here does not decide which one a token is.
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_CLUSTER_DATABASE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_CLUSTER_INTERCONNECTS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_GC_FILES_TO_LOCKS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_INSTANCE_NUMBER);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_PARALLEL_INSTANCE_GROUP);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_THREAD);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_CONTROL_FILE_RECORD_KEEP_TIME);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DB_CREATE_ONLINE_LOG_DEST_N);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DB_RECOVERY_FILE_DEST_SIZE);
    // ORA_DB_RECOVERY_FILE_DEST follows its _SIZE variant. The two are distinct types, so either
    // order accepts the same input.
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DB_RECOVERY_FILE_DEST);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_FAST_START_MTTR_TARGET);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LOG_BUFFER);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LOG_CHECKPOINT_INTERVAL);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LOG_CHECKPOINT_TIMEOUT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LOG_CHECKPOINTS_TO_ALERT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LOG_ARCHIVE_CONFIG);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LOG_ARCHIVE_DEST_N);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LOG_ARCHIVE_DEST_STATE_N);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LOG_ARCHIVE_DUPLEX_DEST);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LOG_ARCHIVE_FORMAT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LOG_ARCHIVE_MAX_PROCESSES);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LOG_ARCHIVE_MIN_SUCCEED_DEST);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LOG_ARCHIVE_TRACE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_REDO_TRANSPORT_USER);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RECOVERY_PARALLELISM);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RESOURCE_LIMIT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RESOURCE_MANAGER_CPU_ALLOCATION);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RESOURCE_MANAGER_PLAN);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_AUDIT_FILE_DEST);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_AUDIT_SYS_OPERATIONS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_AUDIT_SYSLOG_LEVEL);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_AUDIT_TRAIL);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_O7_DICTIONARY_ACCESSIBILITY);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_OS_AUTHENT_PREFIX);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_OS_ROLES);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RDBMS_SERVER_DN);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_REMOTE_LOGIN_PASSWORDFILE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_REMOTE_OS_AUTHENT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_REMOTE_OS_ROLES);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SEC_CASE_SENSITIVE_LOGON);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SEC_MAX_FAILED_LOGIN_ATTEMPTS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SEC_PROTOCOL_ERROR_FURTHER_ACTION);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SEC_PROTOCOL_ERROR_TRACE_ACTION);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SEC_RETURN_SERVER_RELEASE_BANNER);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SQL92_SECURITY);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_CPU_COUNT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_PROCESSES);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SESSIONS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_CIRCUITS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DISPATCHERS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_MAX_DISPATCHERS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_MAX_SHARED_SERVERS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SHARED_SERVER_SESSIONS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SHARED_SERVERS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ARCHIVE_LAG_TARGET);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DB_FILE_NAME_CONVERT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DB_UNIQUE_NAME);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DG_BROKER_CONFIG_FILEN);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DG_BROKER_START);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_FAL_CLIENT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_FAL_SERVER);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LOG_FILE_NAME_CONVERT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_STANDBY_FILE_MANAGEMENT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_BITMAP_MERGE_AREA_SIZE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_CREATE_BITMAP_AREA_SIZE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_HASH_AREA_SIZE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_PGA_AGGREGATE_TARGET);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SORT_AREA_RETAINED_SIZE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SORT_AREA_SIZE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_WORKAREA_SIZE_POLICY);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMMIT_LOGGING);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMMIT_WAIT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DB_LOST_WRITE_PROTECT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DDL_LOCK_TIMEOUT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DML_LOCKS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_FAST_START_PARALLEL_ROLLBACK);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_GLOBAL_TXN_PROCESSES);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_TRANSACTIONS_PER_ROLLBACK_SEGMENT);
    // ORA_TRANSACTIONS follows ORA_TRANSACTIONS_PER_ROLLBACK_SEGMENT. Being distinct types, their
    // order changes only the number of comparisons before a match.
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_TRANSACTIONS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RESUMABLE_TIMEOUT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ROLLBACK_SEGMENTS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_UNDO_MANAGEMENT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_UNDO_RETENTION);
    // A new parameter name needs its own token type in OraTypes and a line in this chain before
    // exit_section_. A name that has no token type of its own cannot be matched by this rule.
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_UNDO_TABLESPACE);
    // Passing null as the element type means a match adds no node of its own. The consumed token
    // stays a direct child of whatever node the caller is building. When r is false nothing was
    // consumed, so closing the section has no input to give back.
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    // Callers get true only when exactly one parameter-name token was consumed. False means the
    // position is unchanged, and the caller may try another alternative at the same token.
    return r;
  }
}
