/*
 * Declares the DB2-specific tree element types: the root type of DB2 SQL files and, in the nested
 * Extra interface, DB2 object kinds with a reference element type for each. Each reference type is
 * obtained from SqlTokenRegistry under its own name, together with a factory built from its target
 * kind. The kind constants therefore feed the reference constants declared after them. Each
 * reference names exactly one kind, either one declared here or MODULE from DbElementType.
 */
package com.intellij.sql.dialects.db2;

import com.intellij.database.psi.DbElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.stubs.SqlFileElementType;
import com.intellij.sql.util.SqlTokenRegistry;

public interface Db2ElementTypes
{
    /**
     * The root element type for DB2 files is bound to the dialect singleton. Because this field is
     * not a compile-time constant, reading it initialises Db2ElementTypes and, if it is not
     * initialised yet, Db2Dialect as well.
     */
    IFileElementType DB2_SQL_FILE = new SqlFileElementType("DB2_SQL_FILE", Db2Dialect.INSTANCE);

    /**
     * Extra is a separate interface with its own initialisation, so reading DB2_SQL_FILE does not
     * build these types. The first read of any Extra field builds all of them in textual order,
     * calling getCompositeType once for every reference type.
     */
    public interface Extra
    {
        /**
         * Each kind is named by a lower-case phrase that need not match the field name: TRANSFORM
         * is named transform group and DB_PARTITION_GROUP is named partition group. The second
         * argument is null for every kind except PACKAGE, SECURITY_LABEL and XSROBJECT, which pass
         * DbElementType.SCHEMA.
         */
        public final DbElementType CONDITION = new SqlDbElementType("condition", null);
        public final DbElementType DESCRIPTOR = new SqlDbElementType("descriptor", null);
        public final DbElementType TEMPLATE = new SqlDbElementType("template", null);
        public final DbElementType POLICY = new SqlDbElementType("policy", null);
        public final DbElementType BUFFERPOOL = new SqlDbElementType("bufferpool", null);
        public final DbElementType EVENT_MONITOR = new SqlDbElementType("event monitor", null);
        public final DbElementType INDEX_EXTENSION = new SqlDbElementType("index extension", null);
        public final DbElementType FUNCTION_MAPPING = new SqlDbElementType("function mapping", null);
        public final DbElementType METHOD = new SqlDbElementType("method", null);
        public final DbElementType NICKNAME = new SqlDbElementType("nickname", null);
        public final DbElementType THRESHOLD = new SqlDbElementType("threshold", null);
        public final DbElementType CONTEXT = new SqlDbElementType("context", null);
        public final DbElementType TYPE_MAPPING = new SqlDbElementType("type mapping", null);
        public final DbElementType WORK_ACTION_SET = new SqlDbElementType("work action set", null);
        public final DbElementType WORK_CLASS_SET = new SqlDbElementType("work class set", null);
        public final DbElementType WORKLOAD = new SqlDbElementType("workload", null);
        public final DbElementType WRAPPER = new SqlDbElementType("wrapper", null);
        public final DbElementType DATABASE = new SqlDbElementType("database", null);
        public final DbElementType SERVER = new SqlDbElementType("server", null);
        /**
         * First of the three kinds given SCHEMA as second argument; its reference type below is
         * also the first to pass true to the factory.
         */
        public final DbElementType PACKAGE = new SqlDbElementType("package", DbElementType.SCHEMA);

        public final DbElementType SECURITY_LABEL = new SqlDbElementType("security label", DbElementType.SCHEMA);
        public final DbElementType SECURITY_LABEL_COMPONENT = new SqlDbElementType("security label component", null);
        public final DbElementType SECURITY_POLICY = new SqlDbElementType("security policy", null);

        public final DbElementType DB_PARTITION_GROUP = new SqlDbElementType("partition group", null);
        public final DbElementType SERVICE_CLASS = new SqlDbElementType("service class", null);
        public final DbElementType STATEMENT = new SqlDbElementType("statement", null);
        public final DbElementType TRANSFORM = new SqlDbElementType("transform group", null);

        public final DbElementType WORK_ACTION = new SqlDbElementType("work action", null);
        public final DbElementType WORK_CLASS = new SqlDbElementType("work class", null);
        public final DbElementType FIELD = new SqlDbElementType("field", null);
        public final DbElementType XSROBJECT = new SqlDbElementType("xsrobject", DbElementType.SCHEMA);

        /**
         * Each reference type is registered under its name together with a factory for its target
         * kind. The declared type holds only if the registry returns the type the factory builds;
         * registering the same name first without this factory could break that.
         */
        public final SqlReferenceElementType DB2_CONDITION_REFERENCE = SqlTokenRegistry.getCompositeType("DB2_CONDITION_REFERENCE", SqlReferenceElementType.factory(CONDITION, false));
        /**
         * The boolean passed to the factory is false for every reference except those for PACKAGE,
         * SECURITY_LABEL and XSROBJECT. These are exactly the kinds declared with SCHEMA as second
         * argument, so the two arguments currently vary together.
         */
        public final SqlReferenceElementType DB2_DESCRIPTOR_REFERENCE = SqlTokenRegistry.getCompositeType("DB2_DESCRIPTOR_REFERENCE", SqlReferenceElementType.factory(DESCRIPTOR, false));
        public final SqlReferenceElementType DB2_TEMPLATE_REFERENCE = SqlTokenRegistry.getCompositeType("DB2_TEMPLATE_REFERENCE", SqlReferenceElementType.factory(TEMPLATE, false));
        /**
         * The only reference whose target kind is not declared in this file: it uses
         * DbElementType.MODULE, and Extra has no MODULE constant of its own.
         */
        public final SqlReferenceElementType DB2_MODULE_REFERENCE = SqlTokenRegistry.getCompositeType("DB2_MODULE_REFERENCE", SqlReferenceElementType.factory(DbElementType.MODULE, false));
        public final SqlReferenceElementType DB2_POLICY_REFERENCE = SqlTokenRegistry.getCompositeType("DB2_POLICY_REFERENCE", SqlReferenceElementType.factory(POLICY, false));
        public final SqlReferenceElementType DB2_BUFFERPOOL_REFERENCE = SqlTokenRegistry.getCompositeType("DB2_BUFFERPOOL_REFERENCE", SqlReferenceElementType.factory(BUFFERPOOL, false));
        public final SqlReferenceElementType DB2_EVENT_MONITOR_REFERENCE = SqlTokenRegistry.getCompositeType("DB2_EVENT_MONITOR_REFERENCE", SqlReferenceElementType.factory(EVENT_MONITOR, false));
        public final SqlReferenceElementType DB2_INDEX_EXTENSION_REFERENCE = SqlTokenRegistry.getCompositeType("DB2_INDEX_EXTENSION_REFERENCE", SqlReferenceElementType.factory(INDEX_EXTENSION, false));
        public final SqlReferenceElementType DB2_FUNCTION_MAPPING_REFERENCE = SqlTokenRegistry.getCompositeType("DB2_FUNCTION_MAPPING_REFERENCE", SqlReferenceElementType.factory(FUNCTION_MAPPING, false));
        public final SqlReferenceElementType DB2_METHOD_REFERENCE = SqlTokenRegistry.getCompositeType("DB2_METHOD_REFERENCE", SqlReferenceElementType.factory(METHOD, false));
        public final SqlReferenceElementType DB2_NICKNAME_REFERENCE = SqlTokenRegistry.getCompositeType("DB2_NICKNAME_REFERENCE", SqlReferenceElementType.factory(NICKNAME, false));
        public final SqlReferenceElementType DB2_THRESHOLD_REFERENCE = SqlTokenRegistry.getCompositeType("DB2_THRESHOLD_REFERENCE", SqlReferenceElementType.factory(THRESHOLD, false));
        public final SqlReferenceElementType DB2_CONTEXT_REFERENCE = SqlTokenRegistry.getCompositeType("DB2_CONTEXT_REFERENCE", SqlReferenceElementType.factory(CONTEXT, false));
        public final SqlReferenceElementType DB2_TYPE_MAPPING_REFERENCE = SqlTokenRegistry.getCompositeType("DB2_TYPE_MAPPING_REFERENCE", SqlReferenceElementType.factory(TYPE_MAPPING, false));
        public final SqlReferenceElementType DB2_WORK_ACTION_SET_REFERENCE = SqlTokenRegistry.getCompositeType("DB2_WORK_ACTION_SET_REFERENCE", SqlReferenceElementType.factory(WORK_ACTION_SET, false));
        public final SqlReferenceElementType DB2_WORK_CLASS_SET_REFERENCE = SqlTokenRegistry.getCompositeType("DB2_WORK_CLASS_SET_REFERENCE", SqlReferenceElementType.factory(WORK_CLASS_SET, false));
        public final SqlReferenceElementType DB2_WORKLOAD_REFERENCE = SqlTokenRegistry.getCompositeType("DB2_WORKLOAD_REFERENCE", SqlReferenceElementType.factory(WORKLOAD, false));
        public final SqlReferenceElementType DB2_WRAPPER_REFERENCE = SqlTokenRegistry.getCompositeType("DB2_WRAPPER_REFERENCE", SqlReferenceElementType.factory(WRAPPER, false));
        public final SqlReferenceElementType DB2_DATABASE_REFERENCE = SqlTokenRegistry.getCompositeType("DB2_DATABASE_REFERENCE", SqlReferenceElementType.factory(DATABASE, false));
        public final SqlReferenceElementType DB2_SERVER_REFERENCE = SqlTokenRegistry.getCompositeType("DB2_SERVER_REFERENCE", SqlReferenceElementType.factory(SERVER, false));
        /**
         * Every reference initialiser names a kind declared above it. A field initialiser cannot
         * refer to a later field by simple name, so a new kind must be declared before the
         * reference that uses it.
         */
        public final SqlReferenceElementType DB2_PACKAGE_REFERENCE = SqlTokenRegistry.getCompositeType("DB2_PACKAGE_REFERENCE", SqlReferenceElementType.factory(PACKAGE, true));

        /**
         * Its kind has SCHEMA as second argument and the factory gets true, while the component
         * and policy references next to it pass false.
         */
        public final SqlReferenceElementType DB2_SECURITY_LABEL_REFERENCE = SqlTokenRegistry.getCompositeType("DB2_SECURITY_LABEL_REFERENCE", SqlReferenceElementType.factory(SECURITY_LABEL, true));
        public final SqlReferenceElementType DB2_SECURITY_LABEL_COMPONENT_REFERENCE = SqlTokenRegistry.getCompositeType("DB2_SECURITY_LABEL_COMPONENT_REFERENCE", SqlReferenceElementType.factory(SECURITY_LABEL_COMPONENT, false));
        public final SqlReferenceElementType DB2_SECURITY_POLICY_REFERENCE = SqlTokenRegistry.getCompositeType("DB2_SECURITY_POLICY_REFERENCE", SqlReferenceElementType.factory(SECURITY_POLICY, false));
        public final SqlReferenceElementType DB2_DB_PARTITION_GROUP_REFERENCE = SqlTokenRegistry.getCompositeType("DB2_DB_PARTITION_GROUP_REFERENCE", SqlReferenceElementType.factory(DB_PARTITION_GROUP, false));
        public final SqlReferenceElementType DB2_SERVICE_CLASS_REFERENCE = SqlTokenRegistry.getCompositeType("DB2_SERVICE_CLASS_REFERENCE", SqlReferenceElementType.factory(SERVICE_CLASS, false));
        public final SqlReferenceElementType DB2_STATEMENT_REFERENCE = SqlTokenRegistry.getCompositeType("DB2_STATEMENT_REFERENCE", SqlReferenceElementType.factory(STATEMENT, false));
        /**
         * Registered as DB2_TRANSFORM_REFERENCE after the field TRANSFORM, while the kind it
         * targets carries the phrase transform group.
         */
        public final SqlReferenceElementType DB2_TRANSFORM_REFERENCE = SqlTokenRegistry.getCompositeType("DB2_TRANSFORM_REFERENCE", SqlReferenceElementType.factory(TRANSFORM, false));

        public final SqlReferenceElementType DB2_WORK_ACTION_REFERENCE = SqlTokenRegistry.getCompositeType("DB2_WORK_ACTION_REFERENCE", SqlReferenceElementType.factory(WORK_ACTION, false));
        public final SqlReferenceElementType DB2_WORK_CLASS_REFERENCE = SqlTokenRegistry.getCompositeType("DB2_WORK_CLASS_REFERENCE", SqlReferenceElementType.factory(WORK_CLASS, false));
        public final SqlReferenceElementType DB2_FIELD_REFERENCE = SqlTokenRegistry.getCompositeType("DB2_FIELD_REFERENCE", SqlReferenceElementType.factory(FIELD, false));
        /**
         * Every registry name in this interface equals the field it is assigned to, so a reference
         * type's registry string and its field name are the same text.
         */
        public final SqlReferenceElementType DB2_XSROBJECT_REFERENCE = SqlTokenRegistry.getCompositeType("DB2_XSROBJECT_REFERENCE", SqlReferenceElementType.factory(XSROBJECT, true));
    }
}
