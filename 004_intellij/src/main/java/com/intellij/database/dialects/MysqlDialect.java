package com.intellij.database.dialects;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.model.info.DatabaseColumnInfo;
import com.intellij.database.model.info.DatabaseTableInfo;
import com.intellij.database.psi.DbElementType;
import com.intellij.database.model.info.DatabaseTableKeyInfo;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.util.JdbcUtil;
import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The database dialect of MySQL: the types its catalog (information_schema) names, as JDBC types.
 */
public class MysqlDialect extends GenericDialect {
  public static final MysqlDialect INSTANCE = new MysqlDialect();

  private MysqlDialect() {
  }

  @NotNull
  @Override
  public DatabaseFamilyId getFamilyId() {
    return DatabaseFamilyId.MYSQL;
  }

  @NotNull
  @Override
  public String getDisplayName() {
    return "MySQL";
  }

  /** MySQL's catalogs are its databases, and it has no schemas. */
  @Nullable
  @Override
  public String getTypeDisplayName(@NotNull DbElementType type) {
    return type == DbElementType.SCHEMA ? null : type == DbElementType.CATALOG ? "database" : type.getName();
  }

  /** A name MySQL must quote goes in backquotes, inner backquotes doubled. */
  @Override
  public String quoteIdentifier(@NotNull String name, boolean force, boolean caseSensitive) {
    String quoted = super.quoteIdentifier(name, force, caseSensitive);
    return quoted.equals(name) ? name : "`" + StringUtil.replace(name, "`", "``") + "`";
  }

  @Override
  public boolean supportsAutoIncrement() {
    return true;
  }

  @Override
  protected void autoIncrement(@NotNull DdlBuilder builder) {
    builder.space().keyword("AUTO_INCREMENT");
  }

  /** ALTER TABLE ... MODIFY COLUMN with the whole new declaration of the column under its old name (a rename follows). */
  @NotNull
  @Override
  public DdlBuilder sqlAlterColumn(@NotNull DdlBuilder builder, @NotNull DatabaseColumnInfo column, @NotNull DatabaseColumnInfo newColumn) {
    builder.keywords("ALTER", "TABLE").space();
    if (column.getTable() != null) builder.qualifiedRef(column.getTable()).space();
    return columnDefinition(builder.keywords("MODIFY", "COLUMN").space(), column.getName(), newColumn);
  }

  @Override
  public boolean supportsDropSequence() {
    return false;
  }

  /** ALTER TABLE ... DROP FOREIGN KEY. */
  @NotNull
  @Override
  public DdlBuilder sqlDropForeignKey(@NotNull DdlBuilder builder, @NotNull String name, @NotNull DatabaseTableInfo table) {
    return builder.keywords("ALTER", "TABLE").space().qualifiedRef(table).space().keywords("DROP", "FOREIGN", "KEY").space().identifier(name);
  }

  /** ALTER TABLE ... DROP PRIMARY KEY: the primary key of a table is always named PRIMARY. */
  @NotNull
  @Override
  public DdlBuilder sqlDropPrimaryKey(@NotNull DdlBuilder builder, @NotNull DatabaseTableKeyInfo key) {
    builder.keywords("ALTER", "TABLE").space();
    if (key.getTable() != null) builder.qualifiedRef(key.getTable());
    else builder.identifier(StringUtil.notNullize(key.getTableName()));
    return builder.space().keywords("DROP", "PRIMARY", "KEY");
  }

  /** DROP INDEX ... ON the table. */
  @NotNull
  @Override
  public DdlBuilder sqlDropIndex(@NotNull DdlBuilder builder, @NotNull DatabaseTableInfo table, @NotNull String name, boolean ifExists) {
    builder.keywords("DROP", "INDEX").space();
    if (ifExists) builder.keywords("IF", "EXISTS").space();
    return builder.identifier(name).space().keyword("ON").space().qualifiedRef(table);
  }

  /** MySQL renames a view as it renames a table: RENAME TABLE. */
  @NotNull
  @Override
  public DdlBuilder sqlRenameView(@NotNull DdlBuilder builder, @NotNull DatabaseTableInfo view, @NotNull String newName) {
    return builder.keywords("RENAME", "TABLE").space().qualifiedRef(view).space().keyword("TO").space().identifier(newName);
  }

  /** The java.sql.Types constant of a DATA_TYPE of information_schema ("int", "varchar", "datetime", "enum"). */
  public int getJavaTypeForNativeType(@Nullable String nativeType) {
    return JdbcUtil.guessJdbcTypeByName(nativeType);
  }
}
