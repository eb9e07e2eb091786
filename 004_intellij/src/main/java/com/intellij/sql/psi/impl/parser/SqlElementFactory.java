/*
 * Maps SQL tree node types to PSI element classes and builds elements from nodes or stubs by
 * reflection. Registrations live in an Info that keeps two maps in step: the class, used for
 * stubs, and its constructor that takes a node, used for nodes. The default Info is built once, on
 * first use, and getStaticInfo is protected, so a subclass can hand back an Info of its own. A
 * node type with no registration falls back to a reference, statement or plain composite element
 * by the kind of its type; a stub type with no registration is an error.
 */
package com.intellij.sql.psi.impl.parser;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.impl.SqlAlterTableInstructionImpl;
import com.intellij.sql.psi.impl.SqlAlterTableStatementImpl;
import com.intellij.sql.psi.impl.SqlAsExpressionImpl;
import com.intellij.sql.psi.impl.SqlBinaryExpressionImpl;
import com.intellij.sql.psi.impl.SqlBlockElementImpl;
import com.intellij.sql.psi.impl.SqlBlockStatementImpl;
import com.intellij.sql.psi.impl.SqlColumnAliasDefinitionImpl;
import com.intellij.sql.psi.impl.SqlColumnDefinitionImpl;
import com.intellij.sql.psi.impl.SqlCompositeElementImpl;
import com.intellij.sql.psi.impl.SqlCreateFunctionStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateIndexStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateProcedureStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateTableStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateViewStatementImpl;
import com.intellij.sql.psi.impl.SqlDmlInstructionImpl;
import com.intellij.sql.psi.impl.SqlDmlStatementImpl;
import com.intellij.sql.psi.impl.SqlExpressionListImpl;
import com.intellij.sql.psi.impl.SqlFromClauseImpl;
import com.intellij.sql.psi.impl.SqlFunctionCallExpressionImpl;
import com.intellij.sql.psi.impl.SqlGroupByClauseImpl;
import com.intellij.sql.psi.impl.SqlHavingClauseImpl;
import com.intellij.sql.psi.impl.SqlIdentifierImpl;
import com.intellij.sql.psi.impl.SqlInsertStatementImpl;
import com.intellij.sql.psi.impl.SqlJoinConditionClauseImpl;
import com.intellij.sql.psi.impl.SqlJoinExpressionImpl;
import com.intellij.sql.psi.impl.SqlLiteralExpressionImpl;
import com.intellij.sql.psi.impl.SqlOrderByClauseImpl;
import com.intellij.sql.psi.impl.SqlParameterDefinitionImpl;
import com.intellij.sql.psi.impl.SqlParenthesizedExpressionImpl;
import com.intellij.sql.psi.impl.SqlPartitionByClauseImpl;
import com.intellij.sql.psi.impl.SqlProcedureDefinitionImpl;
import com.intellij.sql.psi.impl.SqlQueryExpressionImpl;
import com.intellij.sql.psi.impl.SqlReferenceExpressionImpl;
import com.intellij.sql.psi.impl.SqlReferenceListImpl;
import com.intellij.sql.psi.impl.SqlReturningClauseImpl;
import com.intellij.sql.psi.impl.SqlRevokeStatementImpl;
import com.intellij.sql.psi.impl.SqlSelectClauseImpl;
import com.intellij.sql.psi.impl.SqlSelectStatementImpl;
import com.intellij.sql.psi.impl.SqlStatementImpl;
import com.intellij.sql.psi.impl.SqlStringLiteralExpressionImpl;
import com.intellij.sql.psi.impl.SqlSynonymDefinitionImpl;
import com.intellij.sql.psi.impl.SqlTableColumnsListImpl;
import com.intellij.sql.psi.impl.SqlTableExpressionImpl;
import com.intellij.sql.psi.impl.SqlTypeElementImpl;
import com.intellij.sql.psi.impl.SqlUnaryExpressionImpl;
import com.intellij.sql.psi.impl.SqlUsingClauseImpl;
import com.intellij.sql.psi.impl.SqlValuesExpressionImpl;
import com.intellij.sql.psi.impl.SqlWhereClauseImpl;
import com.intellij.sql.util.SqlTokenRegistry;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * Makes the PSI element of each node of an SQL tree: the class registered for the node's type, or
 * a plain composite element. A dialect's factory starts from the default registrations and adds or
 * replaces its own.
 */
public class SqlElementFactory {
  /** The element class of each node type, by its constructor that takes the node. */
  public static class Info {
    /**
     * Filled only through registerImplementation, which writes both maps for the same type. A
     * later registration of a type replaces the earlier one in both maps.
     */
    private final Map<IElementType, Class<? extends PsiElement>> myClasses = new HashMap<>();
    private final Map<IElementType, Constructor<? extends PsiElement>> myConstructors = new HashMap<>();

    /**
     * Lookup used when making elements from nodes; null means the type has no registration.
     */
    Constructor<? extends PsiElement> get(IElementType type) {
      return myConstructors.get(type);
    }
  }

  /**
   * Holder class: the default Info is built when the holder is first touched, which is the first
   * getStaticInfo call, and JVM class initialisation makes that happen once, even across threads.
   */
  private static class LazyData {
    /**
     * Static, so every factory that keeps the default getStaticInfo shares this one Info.
     */
    private static final Info ourMap = new Info();

    static {
      // A class without a node constructor would throw here and fail the holder's initialisation,
      // so later calls to getStaticInfo would fail as well.
      getDefaultRegistrations(ourMap);
    }
  }

  /** The registrations every dialect starts from. */
  public static void getDefaultRegistrations(@NotNull Info info) {
    // Each call maps one node type. Order matters only when a type is registered twice, and then
    // the last call wins.
    registerImplementation(info, SqlCompositeElementTypes.SQL_QUERY_EXPRESSION, SqlQueryExpressionImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_REFERENCE_LIST, SqlReferenceListImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_RETURNING_CLAUSE, SqlReturningClauseImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_REVOKE_STATEMENT, SqlRevokeStatementImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_STRING_LITERAL, SqlStringLiteralExpressionImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_CREATE_SYNONYM_STATEMENT, SqlSynonymDefinitionImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_PROCEDURE_DEFINITION, SqlProcedureDefinitionImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_CREATE_PROCEDURE_STATEMENT, SqlCreateProcedureStatementImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_CREATE_FUNCTION_STATEMENT, SqlCreateFunctionStatementImpl.class);

    // names, references and definitions
    registerImplementation(info, SqlCompositeElementTypes.SQL_IDENTIFIER, SqlIdentifierImpl.class);
    for (String name : REFERENCE_TYPES) {
      // Reference types are looked up by name in the token registry and all get the reference
      // expression class. REFERENCE_TYPES is a static field of this class, so it is set before
      // this static method can run.
      registerImplementation(info, SqlTokenRegistry.getCompositeType(name), SqlReferenceExpressionImpl.class);
    }
    registerImplementation(info, SqlCompositeElementTypes.SQL_CREATE_TABLE_STATEMENT, SqlCreateTableStatementImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_CREATE_VIEW_STATEMENT, SqlCreateViewStatementImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_CREATE_INDEX_STATEMENT, SqlCreateIndexStatementImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_COLUMN_DEFINITION, SqlColumnDefinitionImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_COLUMN_ALIAS_DEFINITION, SqlColumnAliasDefinitionImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_PARAMETER_DEFINITION, SqlParameterDefinitionImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_TYPE_ELEMENT, SqlTypeElementImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_ALTER_TABLE_STATEMENT, SqlAlterTableStatementImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_ALTER_TABLE_INSTRUCTION, SqlAlterTableInstructionImpl.class);
    // The select and from alias definition types are found by name and share the AS expression
    // class with SQL_AS_EXPRESSION, so all three kinds of alias behave the same.
    registerImplementation(info, SqlTokenRegistry.getCompositeType("SQL_SELECT_ALIAS_DEFINITION"), SqlAsExpressionImpl.class);
    registerImplementation(info, SqlTokenRegistry.getCompositeType("SQL_FROM_ALIAS_DEFINITION"), SqlAsExpressionImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_AS_EXPRESSION, SqlAsExpressionImpl.class);

    // blocks and windows
    registerImplementation(info, SqlCompositeElementTypes.SQL_STATEMENT_BLOCK, SqlBlockElementImpl.class);
    // Statement blocks and batch blocks share one element class.
    registerImplementation(info, SqlCompositeElementTypes.SQL_BATCH_BLOCK, SqlBlockElementImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_BLOCK_STATEMENT, SqlBlockStatementImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_PARTITION_BY_CLAUSE, SqlPartitionByClauseImpl.class);

    // queries
    registerImplementation(info, SqlCompositeElementTypes.SQL_SELECT_STATEMENT, SqlSelectStatementImpl.class);
    // The simple query expression type, known here only by name, gets the same class as
    // SQL_QUERY_EXPRESSION.
    registerImplementation(info, SqlTokenRegistry.getCompositeType("SQL_SIMPLE_QUERY_EXPRESSION"), SqlQueryExpressionImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_SELECT_CLAUSE, SqlSelectClauseImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_TABLE_EXPRESSION, SqlTableExpressionImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_FROM_CLAUSE, SqlFromClauseImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_JOIN_EXPRESSION, SqlJoinExpressionImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_JOIN_CONDITION_CLAUSE, SqlJoinConditionClauseImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_USING_CLAUSE, SqlUsingClauseImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_WHERE_CLAUSE, SqlWhereClauseImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_GROUP_BY_CLAUSE, SqlGroupByClauseImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_HAVING_CLAUSE, SqlHavingClauseImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_ORDER_BY_CLAUSE, SqlOrderByClauseImpl.class);

    // changes of data
    registerImplementation(info, SqlCompositeElementTypes.SQL_INSERT_STATEMENT, SqlInsertStatementImpl.class);
    // UPDATE and DELETE share the DML statement class, while INSERT has its own class.
    registerImplementation(info, SqlCompositeElementTypes.SQL_UPDATE_STATEMENT, SqlDmlStatementImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_DELETE_STATEMENT, SqlDmlStatementImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_DML_INSTRUCTION, SqlDmlInstructionImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_TABLE_COLUMNS_LIST, SqlTableColumnsListImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_VALUES_EXPRESSION, SqlValuesExpressionImpl.class);

    // expressions
    registerImplementation(info, SqlCompositeElementTypes.SQL_EXPRESSION_LIST, SqlExpressionListImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_PARENTHESIZED_EXPRESSION, SqlParenthesizedExpressionImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_BINARY_EXPRESSION, SqlBinaryExpressionImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_UNARY_EXPRESSION, SqlUnaryExpressionImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_FUNCTION_CALL, SqlFunctionCallExpressionImpl.class);
    // Numeric, date, time, timestamp, interval, boolean and special literals share one class.
    // String literals are registered above with a class of their own.
    for (IElementType literal : new IElementType[]{SqlCompositeElementTypes.SQL_NUMERIC_LITERAL, SqlCompositeElementTypes.SQL_DATE_LITERAL,
      SqlCompositeElementTypes.SQL_TIME_LITERAL, SqlCompositeElementTypes.SQL_TIMESTAMP_LITERAL, SqlCompositeElementTypes.SQL_INTERVAL_LITERAL,
      SqlCompositeElementTypes.SQL_BOOLEAN_LITERAL, SqlCompositeElementTypes.SQL_SPECIAL_LITERAL}) {
      registerImplementation(info, literal, SqlLiteralExpressionImpl.class);
    }
  }

  /** The reference node types of SqlCompositeElementTypes, by name. */
  private static final String[] REFERENCE_TYPES = {
    "SQL_PARAMETER_REFERENCE", "SQL_REFERENCE", "SQL_LABEL_BACK_REFERENCE", "SQL_SHORT_REFERENCE", "SQL_CATALOG_REFERENCE",
    "SQL_SCHEMA_REFERENCE", "SQL_TABLE_REFERENCE", "SQL_CONSTRAINT_REFERENCE", "SQL_COLUMN_REFERENCE", "SQL_COLUMN_SHORT_REFERENCE",
    "SQL_CHARSET_REFERENCE", "SQL_COLLATION_REFERENCE", "SQL_TRANSLATION_REFERENCE", "SQL_ASSERTION_REFERENCE", "SQL_DOMAIN_REFERENCE",
    "SQL_PARTITION_REFERENCE", "SQL_TABLESPACE_REFERENCE", "SQL_USER_REFERENCE", "SQL_INDEX_REFERENCE", "SQL_TRIGGER_REFERENCE",
    "SQL_SYNONYM_REFERENCE", "SQL_ANY_CALLABLE_REFERENCE", "SQL_PROCEDURE_REFERENCE", "SQL_FUNCTION_REFERENCE", "SQL_ROLE_REFERENCE",
    "SQL_GENERIC_AT_REFERENCE", "SQL_SEQUENCE_REFERENCE", "SQL_TYPE_REFERENCE", "SQL_OPERATOR_REFERENCE", "SQL_LABEL_REFERENCE",
    "SQL_VARIABLE_REFERENCE", "SQL_CURSOR_REFERENCE", "SQL_SAVEPOINT_REFERENCE", "SQL_SYSTEM_REFERENCE"};

  /** Nodes of the type get elements of the class, made by its constructor that takes the node. */
  public static void registerImplementation(@NotNull Info info, @NotNull IElementType type, @NotNull Class<? extends PsiElement> elementClass) {
    try {
      // The constructor is looked up before either map is written, so a class without a public
      // constructor taking a node leaves both maps unchanged and fails with
      // IllegalArgumentException.
      info.myConstructors.put(type, elementClass.getConstructor(ASTNode.class));
      info.myClasses.put(type, elementClass);
    }
    catch (NoSuchMethodException e) {
      throw new IllegalArgumentException(elementClass + " has no constructor taking a node", e);
    }
  }

  /** The registrations of this factory. */
  protected Info getStaticInfo() {
    // The shared default Info, built on the first call.
    return LazyData.ourMap;
  }

  /**
   * Makes the element for a parsed node, through a registered class's node constructor or else a
   * fallback chosen by the kind of the type. It never returns null; a failure of the reflective
   * call becomes an IllegalStateException.
   */
  @NotNull
  public PsiElement createCompositeElement(@NotNull ASTNode node) {
    // Lookup is by the node's exact element type.
    Constructor<? extends PsiElement> constructor = getStaticInfo().get(node.getElementType());
    if (constructor == null) {
      // a dialect's own reference types (Oracle's package reference, ...) are references too
      if (node.getElementType() instanceof SqlReferenceElementType) return new SqlReferenceExpressionImpl(node);
      // An unregistered SQL composite type whose name ends in _STATEMENT, such as a type named
      // SQL_FOO_STATEMENT, becomes a plain statement; any other unregistered type becomes a plain
      // composite element.
      return isStatement(node.getElementType()) ? new SqlStatementImpl(node) : new SqlCompositeElementImpl(node);
    }
    try {
      // An exception thrown by the constructor comes back wrapped in InvocationTargetException; it
      // and any access or instantiation failure are rethrown with the node type named.
      return constructor.newInstance(node);
    }
    catch (InstantiationException | IllegalAccessException | InvocationTargetException e) {
      throw new IllegalStateException("cannot make the element of " + node.getElementType(), e);
    }
  }

  /** Whether nodes of the type are statements: the grammars name every statement type "..._STATEMENT". */
  private static boolean isStatement(@NotNull IElementType type) {
    // Relies on toString giving the type's name. A type that is not an SQL composite type never
    // counts as a statement.
    return type instanceof SqlCompositeElementType && type.toString().endsWith("_STATEMENT");
  }

  /** The element of a stub: made by the constructor of its registered class that takes the stub. */
  @NotNull
  public PsiElement createStubElement(@NotNull StubElement stub) {
    // Stubs use the class map and not the constructor map, since the constructor wanted here takes
    // the stub rather than the node.
    Class<? extends PsiElement> elementClass = getStaticInfo().myClasses.get(stub.getStubType());
    if (elementClass != null) {
      for (Constructor<?> constructor : elementClass.getConstructors()) {
        Class<?>[] parameters = constructor.getParameterTypes();
        // The first public one-argument constructor whose parameter type accepts this stub is
        // used. getConstructors returns them in no set order, so when two constructors match,
        // which one is used is not fixed.
        if (parameters.length == 1 && parameters[0].isInstance(stub)) {
          try {
            return (PsiElement)constructor.newInstance(stub);
          }
          catch (InstantiationException | IllegalAccessException | InvocationTargetException e) {
            throw new IllegalStateException("cannot make the element of " + stub.getStubType(), e);
          }
        }
      }
    }
    // Thrown both when the stub type has no registration and when its class has no constructor
    // that takes the stub.
    throw new IllegalArgumentException("no element class takes the stub of " + stub.getStubType());
  }

  /**
   * The node type that a dialect's grammar knows by the name: the type registered under the name
   * itself when the dialect has one, else the type every dialect shares for it, named with "SQL_"
   * in place of the dialect's prefix ("SQLITE_SELECT_STATEMENT" is "SQL_SELECT_STATEMENT").
   */
  @NotNull
  public static IElementType getCompositeType(@NonNls @NotNull String name, @NonNls @NotNull String prefix) {
    // The result is unused: reading this static field makes sure SqlCompositeElementTypes is
    // initialised before the registry is searched.
    SqlCompositeElementTypes.SQL_FILE.getLanguage();
    IElementType own = SqlTokenRegistry.findCompositeType(name);
    // The dialect's own type is checked first, so a dialect can replace a shared type by
    // registering the prefixed name. A name without the prefix goes to the registry unchanged.
    if (own != null || !name.startsWith(prefix)) return own != null ? own : SqlTokenRegistry.getCompositeType(name);
    // Otherwise the prefix is swapped for SQL_, and the shared type is looked up under that name.
    return SqlTokenRegistry.getCompositeType("SQL_" + name.substring(prefix.length()));
  }
}
