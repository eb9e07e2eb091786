/*
 * Declares the element types the T-SQL dialect adds on top of the shared SQL ones: a file root
 * type bound to TsqlDialect, a batch-block type, and, in Extra, a set of T-SQL object kinds with
 * registered reference element types built from them. Each kind is a SqlDbElementType made from a
 * display name and a second DbElementType argument (SCHEMA, TABLE or null). Each reference type
 * wraps exactly one kind through SqlReferenceElementType.factory. TsqlParserDefinition uses the
 * file type as its root, and TsqlParser marks GO-separated batches with the batch type. All fields
 * are interface constants, so each is built once, when its interface is first initialized.
 */
package com.intellij.sql.dialects.tsql;

import com.intellij.database.psi.DbElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.sql.psi.SqlCompositeElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.stubs.SqlFileElementType;
import com.intellij.sql.util.SqlTokenRegistry;

public interface TsqlElementTypes {
  /**
   * Passing TsqlDialect.INSTANCE here pairs this root type with the same dialect object that
   * TsqlParser hands to its superclass constructor.
   */
  IFileElementType TSQL_SQL_FILE = new SqlFileElementType("TSQL_SQL_FILE", TsqlDialect.INSTANCE);

  /**
   * An alias, not a new type: this is the very object SqlCompositeElementTypes.SQL_BATCH_BLOCK, so
   * an identity check against either name matches the batch nodes that TsqlParser builds around
   * the statements between GO separators.
   */
  SqlCompositeElementType TSQL_BATCH_BLOCK = SqlCompositeElementTypes.SQL_BATCH_BLOCK;

  /**
   * As a nested interface, every field here is implicitly public static final. The kinds come
   * first because the reference types below name them by simple name, and Java rejects such
   * forward references in field initializers, so moving a kind below its reference breaks
   * compilation.
   */
  interface Extra {
    /**
     * Six kinds (action, default, queue, rule, stoplist, xml schema collection) pass
     * DbElementType.SCHEMA as the second argument, two (statistics, target) pass
     * DbElementType.TABLE, and the other thirty pass null.
     */
    DbElementType ACTION = new SqlDbElementType("action", DbElementType.SCHEMA);
    DbElementType ASSEMBLY = new SqlDbElementType("assembly", null);
    DbElementType AUDIT = new SqlDbElementType("audit", null);
    DbElementType AUDIT_SPEC = new SqlDbElementType("audit specification", null);
    DbElementType BINDING = new SqlDbElementType("remote server binding", null);
    DbElementType CERTIFICATE = new SqlDbElementType("certificate", null);
    DbElementType CONTRACT = new SqlDbElementType("contract", null);
    DbElementType CONDITION = new SqlDbElementType("condition", null);
    DbElementType CREDENTIAL = new SqlDbElementType("credential", null);
    DbElementType CRYPTO_PROVIDER = new SqlDbElementType("cryptographic provider", null);
    DbElementType DEFAULT = new SqlDbElementType("default", DbElementType.SCHEMA);
    DbElementType ENDPOINT = new SqlDbElementType("endpoint", null);
    DbElementType EVENT = new SqlDbElementType("event", null);
    /**
     * The constant is FILE, but the display name given to SqlDbElementType is "logical file"; the
     * logical-file reference below wraps this kind.
     */
    DbElementType FILE = new SqlDbElementType("logical file", null);
    DbElementType FILEGROUP = new SqlDbElementType("filegroup", null);
    DbElementType KEY = new SqlDbElementType("key", null);
    DbElementType NOTIFICATION = new SqlDbElementType("event notification", null);
    DbElementType FT_CATALOG = new SqlDbElementType("fulltext catalog", null);
    DbElementType LOGIN = new SqlDbElementType("login", null);
    DbElementType MESSAGE_TYPE = new SqlDbElementType("message type", null);
    DbElementType PARTITION_FUNCTION = new SqlDbElementType("partition function", null);
    DbElementType PARTITION_SCHEME = new SqlDbElementType("partition scheme", null);
    DbElementType PRIORITY = new SqlDbElementType("priority", null);
    DbElementType QUEUE = new SqlDbElementType("queue", DbElementType.SCHEMA);
    DbElementType ROLE = new SqlDbElementType("role", null);
    DbElementType POOL = new SqlDbElementType("resource pool", null);
    DbElementType ROUTE = new SqlDbElementType("route", null);
    DbElementType RULE = new SqlDbElementType("rule", DbElementType.SCHEMA);
    DbElementType SERVICE = new SqlDbElementType("service", null);
    DbElementType SERVER = new SqlDbElementType("server", null);
    DbElementType SESSION = new SqlDbElementType("event session", null);
    DbElementType STATISTICS = new SqlDbElementType("statistics", DbElementType.TABLE);
    DbElementType STOPLIST = new SqlDbElementType("stoplist", DbElementType.SCHEMA);
    DbElementType TARGET = new SqlDbElementType("target", DbElementType.TABLE);
    /**
     * A single kind covers both transaction names and savepoint names, so
     * TSQL_TRANSACTION_REFERENCE is the only reference type for either.
     */
    DbElementType TRANSACTION = new SqlDbElementType("transaction or savepoint", null);
    DbElementType USER = new SqlDbElementType("user", null);
    DbElementType WORKLOAD = new SqlDbElementType("workload", null);
    DbElementType XML_SCHEMA_COLLECTION = new SqlDbElementType("xml schema collection", DbElementType.SCHEMA);

    /**
     * Each reference type is looked up through SqlTokenRegistry by its string name, so the name
     * must stay unique and stable. The declared type holds only if the factory passed in builds a
     * SqlReferenceElementType. The boolean argument is passed through to the factory unchanged.
     */
    SqlReferenceElementType TSQL_ASSEMBLY_REFERENCE = SqlTokenRegistry.getCompositeType("TSQL_ASSEMBLY_REFERENCE", SqlReferenceElementType.factory(ASSEMBLY, false));

    /**
     * The boolean is true for nine references (certificate, default, event, event target, queue,
     * route, statistics, stoplist, xml schema collection) and false for all the others.
     */
    SqlReferenceElementType TSQL_AUDIT_SPEC_REFERENCE = SqlTokenRegistry.getCompositeType("TSQL_AUDIT_SPEC_REFERENCE", SqlReferenceElementType.factory(AUDIT_SPEC, false));
    SqlReferenceElementType TSQL_AUDIT_REFERENCE = SqlTokenRegistry.getCompositeType("TSQL_AUDIT_REFERENCE", SqlReferenceElementType.factory(AUDIT, false));

    SqlReferenceElementType TSQL_BINDING_REFERENCE = SqlTokenRegistry.getCompositeType("TSQL_BINDING_REFERENCE", SqlReferenceElementType.factory(BINDING, false));

    SqlReferenceElementType TSQL_CERTIFICATE_REFERENCE = SqlTokenRegistry.getCompositeType("TSQL_CERTIFICATE_REFERENCE", SqlReferenceElementType.factory(CERTIFICATE, true));
    SqlReferenceElementType TSQL_CONDITION_REFERENCE = SqlTokenRegistry.getCompositeType("TSQL_CONDITION_REFERENCE", SqlReferenceElementType.factory(CONDITION, false));
    SqlReferenceElementType TSQL_CONTRACT_REFERENCE = SqlTokenRegistry.getCompositeType("TSQL_CONTRACT_REFERENCE", SqlReferenceElementType.factory(CONTRACT, false));
    /**
     * The conversation-priority reference wraps the kind named simply PRIORITY; reference field
     * names and kind constants are not always spelled alike, so search by the kind constant when
     * tracing where a kind is used.
     */
    SqlReferenceElementType TSQL_CONVERSATION_PRIORITY_REFERENCE = SqlTokenRegistry.getCompositeType("TSQL_CONVERSATION_PRIORITY_REFERENCE", SqlReferenceElementType.factory(PRIORITY, false));
    SqlReferenceElementType TSQL_CREDENTIAL_REFERENCE = SqlTokenRegistry.getCompositeType("TSQL_CREDENTIAL_REFERENCE", SqlReferenceElementType.factory(CREDENTIAL, false));
    SqlReferenceElementType TSQL_CRYPTOGRAPHIC_PROVIDER_REFERENCE = SqlTokenRegistry.getCompositeType("TSQL_CRYPTOGRAPHIC_PROVIDER_REFERENCE", SqlReferenceElementType.factory(CRYPTO_PROVIDER, false));

    SqlReferenceElementType TSQL_DEFAULT_REFERENCE = SqlTokenRegistry.getCompositeType("TSQL_DEFAULT_REFERENCE", SqlReferenceElementType.factory(DEFAULT, true));

    SqlReferenceElementType TSQL_EVENT_REFERENCE = SqlTokenRegistry.getCompositeType("TSQL_EVENT", SqlReferenceElementType.factory(EVENT, true));
    /**
     * The boolean does not follow the SCHEMA pairing: ACTION and RULE are paired with SCHEMA yet
     * pass false here, while CERTIFICATE, EVENT and ROUTE are paired with null yet pass true.
     */
    SqlReferenceElementType TSQL_EVENT_ACTION_REFERENCE = SqlTokenRegistry.getCompositeType("TSQL_EVENT_ACTION_REFERENCE", SqlReferenceElementType.factory(ACTION, false));
    SqlReferenceElementType TSQL_EVENT_NOTIFICATION_REFERENCE = SqlTokenRegistry.getCompositeType("TSQL_EVENT_NOTIFICATION_REFERENCE", SqlReferenceElementType.factory(NOTIFICATION, false));
    SqlReferenceElementType TSQL_EVENT_SESSION_REFERENCE = SqlTokenRegistry.getCompositeType("TSQL_EVENT_SESSION_REFERENCE", SqlReferenceElementType.factory(SESSION, false));
    SqlReferenceElementType TSQL_EVENT_TARGET_REFERENCE = SqlTokenRegistry.getCompositeType("TSQL_EVENT_TARGET_REFERENCE", SqlReferenceElementType.factory(TARGET, true));

    SqlReferenceElementType TSQL_ENDPOINT_REFERENCE = SqlTokenRegistry.getCompositeType("TSQL_ENDPOINT_REFERENCE", SqlReferenceElementType.factory(ENDPOINT, false));

    SqlReferenceElementType TSQL_FILEGROUP_REFERENCE = SqlTokenRegistry.getCompositeType("TSQL_FILEGROUP_REFERENCE", SqlReferenceElementType.factory(FILEGROUP, false));
    SqlReferenceElementType TSQL_FULLTEXT_CATALOG_REFERENCE = SqlTokenRegistry.getCompositeType("TSQL_FULLTEXT_CATALOG_REFERENCE", SqlReferenceElementType.factory(FT_CATALOG, false));

    SqlReferenceElementType TSQL_KEY_REFERENCE = SqlTokenRegistry.getCompositeType("TSQL_KEY_REFERENCE", SqlReferenceElementType.factory(KEY, false));

    SqlReferenceElementType TSQL_LOGICAL_FILE_REFERENCE = SqlTokenRegistry.getCompositeType("TSQL_LOGICAL_FILE_REFERENCE", SqlReferenceElementType.factory(FILE, false));
    SqlReferenceElementType TSQL_LOGIN_REFERENCE = SqlTokenRegistry.getCompositeType("TSQL_LOGIN_REFERENCE", SqlReferenceElementType.factory(LOGIN, false));

    SqlReferenceElementType TSQL_MESSAGE_TYPE_REFERENCE = SqlTokenRegistry.getCompositeType("TSQL_MESSAGE_TYPE_REFERENCE", SqlReferenceElementType.factory(MESSAGE_TYPE, false));

    SqlReferenceElementType TSQL_PARTITION_FUNCTION_REFERENCE = SqlTokenRegistry.getCompositeType("TSQL_PARTITION_FUNCTION_REFERENCE", SqlReferenceElementType.factory(PARTITION_FUNCTION, false));
    SqlReferenceElementType TSQL_PARTITION_SCHEME_REFERENCE = SqlTokenRegistry.getCompositeType("TSQL_PARTITION_SCHEME_REFERENCE", SqlReferenceElementType.factory(PARTITION_SCHEME, false));

    SqlReferenceElementType TSQL_QUEUE_REFERENCE = SqlTokenRegistry.getCompositeType("TSQL_QUEUE_REFERENCE", SqlReferenceElementType.factory(QUEUE, true));

    SqlReferenceElementType TSQL_RESOURCE_POOL_REFERENCE = SqlTokenRegistry.getCompositeType("TSQL_RESOURCE_POOL_REFERENCE", SqlReferenceElementType.factory(POOL, false));
    SqlReferenceElementType TSQL_ROLE_REFERENCE = SqlTokenRegistry.getCompositeType("TSQL_ROLE_REFERENCE", SqlReferenceElementType.factory(ROLE, false));
    SqlReferenceElementType TSQL_ROUTE_REFERENCE = SqlTokenRegistry.getCompositeType("TSQL_ROUTE_REFERENCE", SqlReferenceElementType.factory(ROUTE, true));
    SqlReferenceElementType TSQL_RULE_REFERENCE = SqlTokenRegistry.getCompositeType("TSQL_RULE_REFERENCE", SqlReferenceElementType.factory(RULE, false));

    SqlReferenceElementType TSQL_SERVER_REFERENCE = SqlTokenRegistry.getCompositeType("TSQL_SERVER_REFERENCE", SqlReferenceElementType.factory(SERVER, false));
    SqlReferenceElementType TSQL_SERVICE_REFERENCE = SqlTokenRegistry.getCompositeType("TSQL_SERVICE_REFERENCE", SqlReferenceElementType.factory(SERVICE, false));

    /**
     * Statistics and event targets are the two references whose kinds are paired with
     * DbElementType.TABLE, and both pass true.
     */
    SqlReferenceElementType TSQL_STATISTICS_REFERENCE = SqlTokenRegistry.getCompositeType("TSQL_STATISTICS_REFERENCE", SqlReferenceElementType.factory(STATISTICS, true));
    SqlReferenceElementType TSQL_STOPLIST_REFERENCE = SqlTokenRegistry.getCompositeType("TSQL_STOPLIST_REFERENCE", SqlReferenceElementType.factory(STOPLIST, true));

    SqlReferenceElementType TSQL_TRANSACTION_REFERENCE = SqlTokenRegistry.getCompositeType("TSQL_TRANSACTION_REFERENCE", SqlReferenceElementType.factory(TRANSACTION, false));

    /**
     * The workload-group reference wraps WORKLOAD, whose display name is just "workload".
     */
    SqlReferenceElementType TSQL_WORKLOAD_GROUP_REFERENCE = SqlTokenRegistry.getCompositeType("TSQL_WORKLOAD_GROUP_REFERENCE", SqlReferenceElementType.factory(WORKLOAD, false));
    SqlReferenceElementType TSQL_XML_SCHEMA_COLLECTION_REFERENCE = SqlTokenRegistry.getCompositeType("TSQL_XML_SCHEMA_COLLECTION_REFERENCE", SqlReferenceElementType.factory(XML_SCHEMA_COLLECTION, true));
  }
}
