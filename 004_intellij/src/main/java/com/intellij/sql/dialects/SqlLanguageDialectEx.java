package com.intellij.sql.dialects;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.dialects.GenericDialect;
import com.intellij.database.model.info.DatabaseConnectionInfo;
import com.intellij.database.psi.DbElementType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.sql.psi.SqlColumnDefinition;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlTypedDefinition;
import com.intellij.sql.psi.impl.SqlScopeProcessor;
import com.intellij.util.PairConsumer;

import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A dialect that knows its database product and the rules of its names: the kinds objects sit
 * in, the reserved names and their types, the names a file declares besides its statements.
 * Each rule here is the one of standard SQL; dialects override what differs.
 */
public abstract class SqlLanguageDialectEx extends SqlLanguageDialect {
  protected SqlLanguageDialectEx(@NonNls @NotNull String id) {
    super(id);
  }

  /** The database product the dialect is the SQL of; the generic one unless the dialect names its own. */
  @NotNull
  @Override
  public DatabaseDialectEx getDatabaseDialect() {
    return GenericDialect.INSTANCE;
  }

  /**
   * Adds to result the kinds that objects of the type sit in, nearest first, and returns result:
   * the kind's parent in standard SQL.
   */
  @NotNull
  public <T extends Collection<DbElementType>> T getParentDbTypes(@NotNull T result, @Nullable DbElementType type) {
    DbElementType parent = type == null ? null : type.getParent();
    if (parent != null) result.add(parent);
    return result;
  }

  /** Whether the column's values are made by the database (an identity or auto-increment column); none here. */
  public boolean isAutoIncrementColumn(@NotNull SqlColumnDefinition column) {
    return false;
  }

  /** The problem of an identifier's text in the dialect, or null when it has none; none here. */
  @Nullable
  public ProblemDescriptor checkIdentifierText(@NotNull SqlIdentifier identifier, @NotNull InspectionManager manager, boolean isOnTheFly) {
    return null;
  }

  /**
   * The text that names the identifier's object when its name is middle and must be quoted: middle quoted the way the
   * database does.
   */
  @NotNull
  public String quoteIdentifier(@NotNull SqlIdentifier identifier, @NotNull String middle) {
    return getDatabaseDialect().quoteIdentifier(middle, true, false);
  }

  /** Whether a statement that no stub stands for still declares objects of the file. */
  public boolean processAsDdl(@NotNull SqlStatement statement) {
    return false;
  }

  /** Offers the names the file declares besides the definitions of its statements; none here. */
  public boolean processFileDeclarations(@NotNull List<SqlStatement> ddl,
                                         @NotNull PsiScopeProcessor processor,
                                         @NotNull ResolveState state,
                                         PsiElement lastParent,
                                         @NotNull PsiElement place) {
    return true;
  }

  /**
   * Offers the reserved names of the dialect (its system variables) that match the name, any of
   * them when it is null, to the processor; false when the processor stopped.
   */
  public boolean processReservedEntitiesWithType(@Nullable String name,
                                                 @NotNull PsiElement place,
                                                 boolean schemaOnly,
                                                 @NotNull SqlScopeProcessor processor) {
    for (String variable : getSystemVariables()) {
      if (name != null && !name.equalsIgnoreCase(variable)) continue;
      if (!processor.executeTarget(variable, place, null, false)) return false;
    }
    return true;
  }

  /** Adds the elements a reserved name resolves to beyond those of processReservedEntitiesWithType; none here. */
  public void addReservedEntityTargets(@NotNull String name, @NotNull Set<PsiElement> result, @NotNull SqlElement element) {
  }

  /** The type of a definition whose declared type the dialect gives by its place; unknown here. */
  @NotNull
  public SqlType getDefinitionType(@NotNull SqlTypedDefinition definition, int offset) {
    return SqlType.UNKNOWN;
  }

  /** The type of values of a type the database names: its standard type. */
  @NotNull
  public SqlType getSqlType(@Nullable String typeName) {
    if (typeName == null) return SqlType.UNKNOWN;
    String name = typeName.trim().toLowerCase(Locale.ENGLISH);
    int paren = name.indexOf('(');
    if (paren >= 0) name = name.substring(0, paren).trim();
    if (name.contains("char") || name.contains("text") || name.contains("clob") || name.equals("string")) return SqlType.STRING;
    if ((name.contains("int") && !name.startsWith("interval") && !name.contains("point")) || name.equals("serial") || name.equals("bigserial")) return SqlType.INTEGER;
    if (name.equals("real") || name.startsWith("float") || name.startsWith("double") || name.equals("decimal") || name.equals("numeric") || name.equals("number")) {
      return SqlType.REAL;
    }
    if (name.equals("date")) return SqlType.DATE;
    if (name.startsWith("timestamp") || name.equals("datetime")) return SqlType.TIMESTAMP;
    if (name.startsWith("time")) return SqlType.TIME;
    return SqlType.UNKNOWN;
  }

  /** The schemas a connection imports implicitly, named to the consumer; null when the dialect has none. */
  @Nullable
  public PairConsumer<DatabaseConnectionInfo, PairConsumer<String, DbElementType>> getImportProvider() {
    return null;
  }
}
