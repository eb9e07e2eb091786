/*
 * Generates standard SQL for products without a dialect of their own, and is the base that product
 * dialects extend. Each sql method appends tokens to the given DdlBuilder in statement order and
 * returns that same builder, so calls chain; private helpers build the shared pieces such as ALTER
 * TABLE heads, column lists, constraint names and foreign key clauses. Subclasses change the
 * output through overridable members: getPlainIdentifierCase feeds quoting, supportsAutoIncrement
 * and autoIncrement shape column definitions, and alterColumnType shapes type changes.
 */
package com.intellij.database.dialects;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.model.info.DatabaseColumnInfo;
import com.intellij.database.model.info.DatabaseElementInfo;
import com.intellij.database.model.info.DatabaseForeignKeyInfo;
import com.intellij.database.model.info.DatabaseProcedureInfo;
import com.intellij.database.model.info.DatabaseSchemaInfo;
import com.intellij.database.model.info.DatabaseParameterInfo;
import com.intellij.database.model.info.DatabaseTableInfo;
import com.intellij.database.model.info.DatabaseTableKeyInfo;
import com.intellij.database.model.info.DatabaseTableLongInfo;
import com.intellij.database.model.info.DatabaseTypedElementInfo;
import com.intellij.database.psi.DbModuleElement;
import com.intellij.database.psi.DbProcedureElement;
import com.intellij.database.psi.DbTableElement;
import com.intellij.database.util.CaseMode;
import com.intellij.database.util.DdlBuilder;
import com.intellij.openapi.util.text.StringUtil;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

import icons.DatabaseIcons;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The database dialect of products not known: standard SQL with double-quoted names, and no definitions read back.
 */
public class GenericDialect implements DatabaseDialectEx {
  /**
   * Shared instance for unrecognised products; the constructor is protected rather than private so
   * the DB2 and Derby dialects can call it.
   */
  public static final GenericDialect INSTANCE = new GenericDialect();

  protected GenericDialect() {
  }

  @NotNull
  @Override
  public DatabaseFamilyId getFamilyId() {
    return DatabaseFamilyId.UNKNOWN;
  }

  @NotNull
  @Override
  public String getDisplayName() {
    return "Generic";
  }

  @Nullable
  @Override
  public Icon getIcon() {
    return DatabaseIcons.DB;
  }

  @NotNull
  @Override
  public CaseMode getPlainIdentifierCase() {
    // isPlainWord reads this for case-sensitive names; a subclass returning EXACT lets every
    // case-sensitive plain word stay unquoted, while other modes keep such a name unquoted only if
    // apply leaves it unchanged.
    return CaseMode.MIXED;
  }

  @NotNull
  @Override
  public CaseMode getQuotedIdentifierCase() {
    return CaseMode.EXACT;
  }

  /** The same string when it is a plain word and not forced; otherwise in double quotes, inner quotes doubled. */
  @Override
  public String quoteIdentifier(@NotNull String name, boolean force, boolean caseSensitive) {
    // Example: order_id with force false comes back as order_id, and with force true as
    // "order_id"; a name holding a double quote, such as a"b, fails the plain test and becomes
    // "a""b", so the quote cannot end the identifier early.
    if (!force && isPlainWord(name, caseSensitive)) return name;
    return "\"" + StringUtil.replace(name, "\"", "\"\"") + "\"";
  }

  private boolean isPlainWord(@NotNull String name, boolean caseSensitive) {
    // An empty name, or one like 1st or my-col, is never plain and so gets quoted; isLetter and
    // isLetterOrDigit also accept letters beyond ASCII.
    if (name.isEmpty() || !(Character.isLetter(name.charAt(0)) || name.charAt(0) == '_')) return false;
    for (int i = 1; i < name.length(); i++) {
      char c = name.charAt(i);
      if (!(Character.isLetterOrDigit(c) || c == '_' || c == '$')) return false;
    }
    // A case-sensitive name stays plain only when the product keeps plain names as they are written.
    return !caseSensitive || getPlainIdentifierCase() == CaseMode.EXACT || getPlainIdentifierCase().apply(name).equals(name);
  }

  @NotNull
  @Override
  public String getBinaryLiteralString(@NotNull byte[] bytes) {
    // DialectUtils writes upper-case digits with no separators, so bytes 0x0A and 0xFF give
    // X'0AFF'.
    return "X'" + DialectUtils.toHexString(bytes) + "'";
  }

  @NotNull
  @Override
  public String getTypeName(@NotNull DatabaseTypedElementInfo element) {
    // A null SQL type becomes an empty string; a type that already carries parentheses, such as
    // VARCHAR(20), is returned unchanged so its size is not appended twice.
    String type = StringUtil.notNullize(element.getSqlType());
    if (type.indexOf('(') >= 0) return type;
    int precision = element.getPrecision();
    int scale = element.getScale();
    // Precision and scale are used only when both are positive: DECIMAL with 10 and 2 gives
    // DECIMAL(10,2). With scale 0 the length decides, so precision 10, scale 0 and length 10 give
    // DECIMAL(10), and length 0 leaves plain DECIMAL.
    if (precision > 0 && scale > 0) return type + "(" + precision + "," + scale + ")";
    if (element.getLength() > 0) return type + "(" + element.getLength() + ")";
    return type;
  }

  /**
   * Each definition flag here and supportsTableInfo is false, in step with the definition queries
   * and loaders further down that return null or an empty map.
   */
  @Override
  public boolean supportsTableDefinition() {
    return false;
  }

  @Override
  public boolean supportsViewDefinition() {
    return false;
  }

  @Override
  public boolean supportsSystemViewDefinition() {
    return false;
  }

  @Override
  public boolean supportsProcedureDefinition() {
    return false;
  }

  @Override
  public boolean supportsPackageDefinition() {
    return false;
  }

  @Override
  public boolean supportsSequenceDefinition() {
    return false;
  }

  @Override
  public boolean supportsSynonymDefinition() {
    return false;
  }

  @Override
  public boolean supportsTableInfo() {
    return false;
  }

  @Override
  public boolean supportsQualifiedAsteriskInCalls() {
    return false;
  }

  @NotNull
  @Override
  public DdlBuilder qualifiedIdentifier(@NotNull DdlBuilder builder, @NotNull String name, @NotNull DbProcedureElement element) {
    // The schema prefix is written only for a non-empty schema: schema s and name p give s.p, no
    // schema gives p alone. sqlDropProcedure goes through this method, so an override here changes
    // that statement too.
    if (StringUtil.isNotEmpty(element.getSchema())) builder.identifier(element.getSchema()).symbol(".");
    return builder.identifier(name);
  }

  @NotNull
  @Override
  public DdlBuilder sqlCreateView(@NotNull DdlBuilder builder, @NotNull DbTableElement view, @NotNull String query, @NotNull String options) {
    // The query is trimmed so surrounding whitespace and newlines do not end up after AS or before
    // the options; query and options are both appended as plain, unquoted text.
    builder.keywords("CREATE", "VIEW").space().qualifiedRef(view).space().keyword("AS").space().plain(query.trim());
    if (!options.isEmpty()) builder.space().plain(options);
    return builder;
  }

  @NotNull
  @Override
  public DdlBuilder sqlDropView(@NotNull DdlBuilder builder, @NotNull DatabaseTableInfo view, boolean ifExists) {
    builder.keywords("DROP", "VIEW").space();
    // IF EXISTS goes between the object keyword and the name, the same order that sqlDropSequence,
    // sqlDropTable and sqlDropIndex use.
    if (ifExists) builder.keywords("IF", "EXISTS").space();
    return builder.qualifiedRef(view);
  }

  @NotNull
  @Override
  public DdlBuilder sqlDropProcedure(@NotNull DdlBuilder builder, @NotNull DatabaseProcedureInfo procedure) {
    // FUNCTION only when the procedure type is non-null and reports a result; a null type counts
    // as PROCEDURE.
    builder.keywords("DROP", procedure.getProcedureType() != null && procedure.getProcedureType().hasResult() ? "FUNCTION" : "PROCEDURE").space();
    // A procedure element goes through qualifiedIdentifier, with a null name passed as an empty
    // string; other procedure infos fall back to the builder's qualifiedRef.
    if (procedure instanceof DbProcedureElement) {
      return qualifiedIdentifier(builder, StringUtil.notNullize(procedure.getName()), (DbProcedureElement)procedure);
    }
    return builder.qualifiedRef(procedure);
  }

  @NotNull
  @Override
  public DdlBuilder sqlDropSequence(@NotNull DdlBuilder builder, @NotNull DatabaseTableInfo sequence, boolean ifExists) {
    builder.keywords("DROP", "SEQUENCE").space();
    if (ifExists) builder.keywords("IF", "EXISTS").space();
    return builder.qualifiedRef(sequence);
  }

  /**
   * From here to supportsAlterColumn every flag returns true except supportsAutoIncrement, and
   * each true flag pairs with a generator in this class.
   */
  @Override
  public boolean supportsDropView() {
    return true;
  }

  @Override
  public boolean supportsDropSequence() {
    return true;
  }

  @Override
  public boolean supportsDropProcedure() {
    return true;
  }

  @Override
  public boolean supportsDropIndex() {
    return true;
  }

  @Override
  public boolean supportsDropColumn() {
    return true;
  }

  @Override
  public boolean supportsDropPrimaryKey() {
    return true;
  }

  @Override
  public boolean supportsDropForeignKey() {
    return true;
  }

  @Override
  public boolean supportsCreateTable() {
    return true;
  }

  @NotNull
  @Override
  public DdlBuilder sqlCreateTable(@NotNull DdlBuilder builder, @NotNull List<? extends DatabaseTableLongInfo> tables, boolean ifNotExists) {
    // Each table becomes its own statement; newStatement is called before every table but the
    // first, so a single table yields one statement with nothing before it.
    for (int t = 0; t < tables.size(); t++) {
      DatabaseTableLongInfo table = tables.get(t);
      if (t > 0) builder.newStatement();
      builder.keywords("CREATE", "TABLE").space();
      if (ifNotExists) builder.keywords("IF", "NOT", "EXISTS").space();
      builder.qualifiedRef(table).space().symbol("(");
      // first records whether anything was written inside the parentheses: separate puts a comma
      // before every item but the first, then a new line and a two-space indent, so columns, the
      // primary key and foreign keys share one list, e.g. id, then name, then PRIMARY KEY (id),
      // each on its own line.
      boolean first = true;
      for (DatabaseColumnInfo column : table.getColumns()) {
        first = separate(builder, first);
        columnDefinition(builder, column.getName(), column);
      }
      DatabaseTableKeyInfo primaryKey = table.getPrimaryKey();
      // A primary key with no columns is skipped, since columnList would otherwise write PRIMARY
      // KEY ().
      if (primaryKey != null && primaryKey.getColumnNames().length > 0) {
        first = separate(builder, first);
        constraintName(builder, primaryKey.getName()).keywords("PRIMARY", "KEY").space();
        columnList(builder, primaryKey.getColumnNames());
      }
      for (DatabaseForeignKeyInfo key : table.getForeignKeys()) {
        first = separate(builder, first);
        foreignKeyDefinition(builder, key);
      }
      builder.newLine().symbol(")");
    }
    return builder;
  }

  /**
   * Always returns false so the caller clears its flag in the same assignment.
   */
  private static boolean separate(@NotNull DdlBuilder builder, boolean first) {
    if (!first) builder.symbol(",");
    builder.newLine().plain("  ");
    return false;
  }

  /** The column as a table declares it, under the name given: its type, default and nullability. */
  @NotNull
  protected DdlBuilder columnDefinition(@NotNull DdlBuilder builder, @Nullable String name, @NotNull DatabaseColumnInfo column) {
    // Parts are written in the order name, type, identity clause, DEFAULT, NOT NULL; the type
    // comes from getTypeName, so overriding that also changes CREATE TABLE and ADD COLUMN.
    builder.identifier(StringUtil.notNullize(name)).space().type(getTypeName(column));
    // Both conditions must hold; with supportsAutoIncrement false here, an auto-increment column
    // gets no identity clause unless a subclass returns true, and then autoIncrement writes
    // GENERATED BY DEFAULT AS IDENTITY unless it is also overridden.
    if (column.isAutoIncrement() && supportsAutoIncrement()) autoIncrement(builder);
    // An empty or null default writes nothing; otherwise the stored text is handed to
    // builder.literal as it is.
    if (StringUtil.isNotEmpty(column.getDefault())) builder.space().keyword("DEFAULT").space().literal(column.getDefault());
    // Nullable columns get no NULL keyword; only the NOT NULL case is written.
    if (!column.isNullable()) builder.space().keywords("NOT", "NULL");
    return builder;
  }

  /** What makes a column take its values from a counter, after its type. */
  protected void autoIncrement(@NotNull DdlBuilder builder) {
    builder.space().keywords("GENERATED", "BY", "DEFAULT", "AS", "IDENTITY");
  }

  @NotNull
  private static DdlBuilder constraintName(@NotNull DdlBuilder builder, @Nullable String name) {
    // A null or empty name writes nothing and leaves the constraint unnamed; name fk1 gives
    // CONSTRAINT fk1 and a trailing space, so the next keyword follows directly.
    return StringUtil.isEmpty(name) ? builder : builder.keyword("CONSTRAINT").space().identifier(name).space();
  }

  @NotNull
  private static DdlBuilder columnList(@NotNull DdlBuilder builder, @NotNull String[] names) {
    // Names a and b give (a, b); an empty array gives ().
    builder.symbol("(");
    for (int i = 0; i < names.length; i++) {
      if (i > 0) builder.symbol(",").space();
      builder.identifier(names[i]);
    }
    return builder.symbol(")");
  }

  @NotNull
  private static String[] names(@NotNull List<? extends DatabaseColumnInfo> columns) {
    String[] names = new String[columns.size()];
    // Keeps the list order; a null column name becomes an empty string.
    for (int i = 0; i < names.length; i++) names[i] = StringUtil.notNullize(columns.get(i).getName());
    return names;
  }

  @NotNull
  private static DdlBuilder foreignKeyDefinition(@NotNull DdlBuilder builder, @NotNull DatabaseForeignKeyInfo key) {
    constraintName(builder, key.getName()).keywords("FOREIGN", "KEY").space();
    columnList(builder, key.getColumnNames()).space().keyword("REFERENCES").space();
    // The referenced table info is preferred for a qualified reference; without it the stored
    // table name is written as one identifier.
    if (key.getRefTable() != null) builder.qualifiedRef(key.getRefTable());
    else builder.identifier(StringUtil.notNullize(key.getRefTableName()));
    // space returns the builder, so the referenced columns follow after one space: FOREIGN KEY (a)
    // REFERENCES t (id).
    return columnList(builder.space(), key.getRefColumnNames());
  }

  @NotNull
  private static DdlBuilder alterTable(@NotNull DdlBuilder builder, @Nullable DatabaseTableInfo table, @Nullable String tableName) {
    // The table info wins over the name; either way the result ends with a space so callers append
    // the action keyword straight away.
    builder.keywords("ALTER", "TABLE").space();
    if (table != null) builder.qualifiedRef(table);
    else builder.identifier(StringUtil.notNullize(tableName));
    return builder.space();
  }

  @Override
  public boolean supportsAutoIncrement() {
    return false;
  }

  @Override
  public boolean supportsAddColumn() {
    return true;
  }

  @NotNull
  @Override
  public DdlBuilder sqlAddColumn(@NotNull DdlBuilder builder, @NotNull DatabaseColumnInfo column) {
    // ADD COLUMN reuses columnDefinition, so an added column gets the same type, identity, default
    // and NOT NULL handling as in CREATE TABLE.
    return columnDefinition(alterTable(builder, column.getTable(), null).keywords("ADD", "COLUMN").space(), column.getName(), column);
  }

  @Override
  public boolean supportsAddPrimaryKey() {
    return true;
  }

  @NotNull
  @Override
  public DdlBuilder sqlAddPrimaryKey(@NotNull DdlBuilder builder, @NotNull DatabaseTableKeyInfo key) {
    alterTable(builder, key.getTable(), key.getTableName()).keyword("ADD").space();
    return columnList(constraintName(builder, key.getName()).keywords("PRIMARY", "KEY").space(), key.getColumnNames());
  }

  @Override
  public boolean supportsAddUniqueConstraint() {
    return true;
  }

  @NotNull
  @Override
  public DdlBuilder sqlAddUniqueConstraint(@NotNull DdlBuilder builder, @NotNull DatabaseTableInfo table, @NotNull String name,
                                           @NotNull List<? extends DatabaseColumnInfo> columns) {
    alterTable(builder, table, null).keyword("ADD").space();
    // Table t, name u and columns a and b give ALTER TABLE t ADD CONSTRAINT u UNIQUE (a, b); with
    // an empty name the CONSTRAINT part is left out.
    return columnList(constraintName(builder, name).keyword("UNIQUE").space(), names(columns));
  }

  @Override
  public boolean supportsAddForeignKeyConstraint() {
    return true;
  }

  @NotNull
  @Override
  public DdlBuilder sqlAddForeignKey(@NotNull DdlBuilder builder, @NotNull DatabaseForeignKeyInfo key) {
    // The key clause is the same one sqlCreateTable writes inside the table body.
    return foreignKeyDefinition(alterTable(builder, key.getTable(), key.getTableName()).keyword("ADD").space(), key);
  }

  @Override
  public boolean supportsCreateIndex() {
    return true;
  }

  @NotNull
  @Override
  public DdlBuilder sqlCreateIndex(@NotNull DdlBuilder builder, @NotNull DatabaseTableInfo table, @NotNull String name,
                                   @NotNull List<? extends DatabaseColumnInfo> columns, boolean unique) {
    builder.keyword("CREATE").space();
    if (unique) builder.keyword("UNIQUE").space();
    // The index name is written unqualified; only the table after ON carries its qualification.
    builder.keyword("INDEX").space().identifier(name).space().keyword("ON").space().qualifiedRef(table).space();
    return columnList(builder, names(columns));
  }

  @Override
  public boolean supportsRenameColumn() {
    return true;
  }

  @Override
  public boolean supportsRenameTable() {
    return true;
  }

  @NotNull
  @Override
  public DdlBuilder sqlRenameTable(@NotNull DdlBuilder builder, @NotNull DatabaseTableInfo table, @NotNull String newName) {
    // The new name is written as a bare identifier, without the table's schema.
    return alterTable(builder, table, null).keywords("RENAME", "TO").space().identifier(newName);
  }

  @NotNull
  @Override
  public DdlBuilder sqlRenameView(@NotNull DdlBuilder builder, @NotNull DatabaseTableInfo view, @NotNull String newName) {
    return builder.keywords("ALTER", "VIEW").space().qualifiedRef(view).space().keywords("RENAME", "TO").space().identifier(newName);
  }

  @NotNull
  @Override
  public DdlBuilder sqlDefinePrototype(@NotNull DdlBuilder builder, @NotNull DatabaseProcedureInfo.Prototype prototype, boolean definition) {
    builder.symbol("(");
    List<? extends DatabaseParameterInfo> parameters = prototype.getParameters();
    // Parameters are separated by a comma and a space; a parameter without a name is written with
    // an empty string in its place.
    for (int i = 0; i < parameters.size(); i++) {
      if (i > 0) builder.symbol(",").space();
      builder.identifier(StringUtil.notNullize(parameters.get(i).getName())).space().type(parameters.get(i));
    }
    builder.symbol(")");
    // Every return parameter adds its own clause, so two results repeat RETURNS or the colon, and
    // none leaves just the parentheses; in the short form the colon follows the closing
    // parenthesis with no space.
    for (DatabaseParameterInfo result : prototype.getReturnParameters()) {
      (definition ? builder.space().keyword("RETURNS").space() : builder.symbol(":").space()).type(result);
    }
    return builder;
  }

  @NotNull
  @Override
  public DdlBuilder sqlAlterColumnName(@NotNull DdlBuilder builder, @NotNull DatabaseColumnInfo column, @NotNull String newName) {
    // The column's current name, with null turned into an empty string, is renamed: ALTER TABLE t
    // RENAME COLUMN a TO b.
    return alterTable(builder, column.getTable(), null).keywords("RENAME", "COLUMN").space()
      .identifier(StringUtil.notNullize(column.getName())).space().keyword("TO").space().identifier(newName);
  }

  @Override
  public boolean supportsAlterColumn() {
    return true;
  }

  /** A statement for each of type, nullability and default that differ: ALTER TABLE ... ALTER COLUMN ... */
  @NotNull
  @Override
  public DdlBuilder sqlAlterColumn(@NotNull DdlBuilder builder, @NotNull DatabaseColumnInfo column, @NotNull DatabaseColumnInfo newColumn) {
    // first stays true until a statement is written, and alterColumn starts a new statement before
    // every ALTER but the first. Changing INT to BIGINT and dropping NOT NULL gives ALTER TABLE t
    // ALTER COLUMN c SET DATA TYPE BIGINT, then a second statement ending DROP NOT NULL; no
    // difference writes nothing.
    boolean first = true;
    // Types are compared as the strings getTypeName builds, so VARCHAR(10) and VARCHAR(20) count
    // as different.
    if (!getTypeName(column).equals(getTypeName(newColumn))) {
      first = alterColumn(builder, column, true);
      alterColumnType(builder, getTypeName(newColumn));
    }
    if (column.isNullable() != newColumn.isNullable()) {
      first = alterColumn(builder, column, first);
      builder.keyword(newColumn.isNullable() ? "DROP" : "SET").space().keywords("NOT", "NULL");
    }
    // notNullize makes a null and an empty default compare equal, so that change writes nothing.
    if (!StringUtil.notNullize(column.getDefault()).equals(StringUtil.notNullize(newColumn.getDefault()))) {
      alterColumn(builder, column, first);
      // An empty new default drops the default rather than setting an empty literal.
      if (StringUtil.isEmpty(newColumn.getDefault())) builder.keywords("DROP", "DEFAULT");
      else builder.keywords("SET", "DEFAULT").space().literal(newColumn.getDefault());
    }
    return builder;
  }

  private static boolean alterColumn(@NotNull DdlBuilder builder, @NotNull DatabaseColumnInfo column, boolean first) {
    if (!first) builder.newStatement();
    // Every statement names the column by its old name, so a rename has to be issued separately
    // through sqlAlterColumnName.
    alterTable(builder, column.getTable(), null).keywords("ALTER", "COLUMN").space().identifier(StringUtil.notNullize(column.getName())).space();
    return false;
  }

  /** What follows ALTER COLUMN to give the column another type. */
  protected void alterColumnType(@NotNull DdlBuilder builder, @NotNull String type) {
    // Subclasses can override this to write their own form; here it gives, for example, SET DATA
    // TYPE BIGINT.
    builder.keywords("SET", "DATA", "TYPE").space().type(type);
  }

  @Override
  public boolean supportsEmptyTables() {
    return false;
  }

  @NotNull
  @Override
  public DdlBuilder sqlDropTable(@NotNull DdlBuilder builder, @NotNull DatabaseTableInfo table, boolean ifExists, boolean cascade) {
    builder.keywords("DROP", "TABLE").space();
    if (ifExists) builder.keywords("IF", "EXISTS").space();
    builder.qualifiedRef(table);
    // CASCADE comes last, after one space, and only when asked: DROP TABLE IF EXISTS t CASCADE.
    return cascade ? builder.space().keyword("CASCADE") : builder;
  }

  /** ALTER TABLE ... DROP CONSTRAINT. */
  @NotNull
  @Override
  public DdlBuilder sqlDropForeignKey(@NotNull DdlBuilder builder, @NotNull String name, @NotNull DatabaseTableInfo table) {
    // The constraint name is written as a bare identifier after the qualified table.
    return builder.keywords("ALTER", "TABLE").space().qualifiedRef(table).space().keywords("DROP", "CONSTRAINT").space().identifier(name);
  }

  /** ALTER TABLE ... DROP CONSTRAINT with the key's name, or DROP PRIMARY KEY for a key without one. */
  @NotNull
  @Override
  public DdlBuilder sqlDropPrimaryKey(@NotNull DdlBuilder builder, @NotNull DatabaseTableKeyInfo key) {
    builder.keywords("ALTER", "TABLE").space();
    if (key.getTable() != null) builder.qualifiedRef(key.getTable());
    else builder.identifier(StringUtil.notNullize(key.getTableName()));
    builder.space().keyword("DROP").space();
    // Only a null name takes DROP PRIMARY KEY; an empty but non-null name still takes the
    // CONSTRAINT branch.
    return key.getName() == null ? builder.keywords("PRIMARY", "KEY") : builder.keyword("CONSTRAINT").space().identifier(key.getName());
  }

  /** DROP INDEX with the name in the table's schema. */
  @NotNull
  @Override
  public DdlBuilder sqlDropIndex(@NotNull DdlBuilder builder, @NotNull DatabaseTableInfo table, @NotNull String name, boolean ifExists) {
    builder.keywords("DROP", "INDEX").space();
    if (ifExists) builder.keywords("IF", "EXISTS").space();
    // Only a table info that is also a DatabaseElementInfo can supply a schema: schema s and index
    // idx give DROP INDEX s.idx, without a schema DROP INDEX idx; the table itself is never named.
    if (table instanceof DatabaseElementInfo && StringUtil.isNotEmpty(((DatabaseElementInfo)table).getSchema())) {
      builder.identifier(((DatabaseElementInfo)table).getSchema()).symbol(".");
    }
    return builder.identifier(name);
  }

  @NotNull
  @Override
  public DdlBuilder sqlDropColumn(@NotNull DdlBuilder builder, @NotNull DatabaseColumnInfo column) {
    builder.keywords("ALTER", "TABLE").space();
    // Without a table info no table is written and DROP COLUMN follows ALTER TABLE directly.
    if (column.getTable() != null) builder.qualifiedRef(column.getTable()).space();
    return builder.keywords("DROP", "COLUMN").space().identifier(StringUtil.notNullize(column.getName()));
  }

  @NotNull
  @Override
  public DdlBuilder sqlInsertInto(@NotNull DdlBuilder builder, @NotNull DatabaseTableLongInfo table, @NotNull List<String> columnNames, @NotNull String values) {
    builder.keywords("INSERT", "INTO").space().qualifiedRef(table).space().symbol("(");
    for (int i = 0; i < columnNames.size(); i++) {
      if (i > 0) builder.symbol(",").space();
      builder.identifier(columnNames.get(i));
    }
    // values is appended as plain text after one space, so the caller supplies the whole VALUES
    // clause or query, already formatted.
    return builder.symbol(")").space().plain(values);
  }

  @Nullable
  @Override
  public String sqlViewDefinition(@NotNull DbTableElement view) {
    return null;
  }

  @Nullable
  @Override
  public String sqlProcedureDefinition(@NotNull DbProcedureElement procedure) {
    return null;
  }

  @Nullable
  @Override
  public String sqlPackageDefinition(@NotNull DbModuleElement module) {
    return null;
  }

  @Nullable
  @Override
  public String sqlPackageBodyDefinition(@NotNull DbModuleElement module) {
    return null;
  }

  @Nullable
  @Override
  public String sqlSequenceDefinition(@NotNull DbTableElement sequence) {
    return null;
  }

  @Nullable
  @Override
  public String sqlSetCurrentSchema(@NotNull DatabaseSchemaInfo schema) {
    return null;
  }

  /** The schema the driver reports as current; null when it cannot tell. */
  @Nullable
  @Override
  public String tryToLoadCurrentSchemaName(@NotNull Connection connection) throws SQLException {
    // Connection.getSchema arrived in JDBC 4.1, so an older driver throws AbstractMethodError;
    // that and SQLException both turn into null, and nothing is rethrown.
    try {
      return connection.getSchema();
    }
    catch (AbstractMethodError | SQLException e) {
      return null;
    }
  }

  @Nullable
  @Override
  public String tryToLoadTableDefinition(@NotNull DbTableElement table, @NotNull Connection connection) throws Exception {
    return null;
  }

  @Nullable
  @Override
  public String tryToLoadSynonymDefinition(@NotNull DbTableElement synonym, @NotNull Connection connection) throws Exception {
    return null;
  }

  @Nullable
  @Override
  public String tryToLoadProcedureDefinition(@NotNull DbProcedureElement procedure, @NotNull Connection connection) throws Exception {
    return null;
  }

  @NotNull
  @Override
  public Map<String, Object> tryToLoadTableInfo(@NotNull DbTableElement table, @NotNull Connection connection) throws Exception {
    // Collections.emptyMap is immutable, so a caller that adds to it gets
    // UnsupportedOperationException.
    return Collections.emptyMap();
  }
}
