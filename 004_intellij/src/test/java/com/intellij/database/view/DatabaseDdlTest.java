/*
 * Runs DDL against live PostgreSQL and MariaDB servers, each test on a new database that
 * database() creates, and skips a test whose server variable is unset. createAndLoad builds three
 * tables in memory (parent, child, tag), turns them into statements through the dialect guessed
 * from the data source, runs them, then adds the data source to the project, refreshes it and
 * checks the loaded model. dropAll then checks the drop order and runs DeleteQueryGenerator's
 * statements, refreshing between two rounds. The table definition test reads DDL back from the
 * server and checks that it recreates the same table.
 */
package com.intellij.database.view;

import com.intellij.database.dataSource.DataSourceManagerEx;
import com.intellij.database.dataSource.DataSourceUiUtil;
import com.intellij.database.dataSource.DatabaseForeignKey;
import com.intellij.database.dataSource.DatabaseTableData;
import com.intellij.database.dataSource.DatabaseTableFieldData;
import com.intellij.database.dataSource.DatabaseTableKey;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.info.DatabaseColumnInfo;
import com.intellij.database.model.info.DatabaseTableLongInfo;
import com.intellij.database.psi.DbColumnElement;
import com.intellij.database.psi.DbDataSourceElement;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.psi.DbTableElement;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.util.LoaderContext;
import com.intellij.database.vendors.postgresql.PostgresqlDialectHelper;
import host.Main;

import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.Assume;
import org.junit.Test;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

/**
 * The dialects' DDL run on the servers .ci/run starts (DBM_TEST_PG_URL, DBM_TEST_MARIADB_URL; a test without its server
 * is skipped): CREATE TABLE with keys, ADD COLUMN, ADD PRIMARY KEY, UNIQUE, FOREIGN KEY, CREATE INDEX, ALTER and
 * RENAME COLUMN; the model a refresh of the project's data source then holds; the drop order of linked tables
 * (DeleteTableHelper) and the DROP statements DeleteQueryGenerator makes for elements of the data source; PostgreSQL's
 * table definition.
 */
public class DatabaseDdlTest {
  @Test
  public void postgresql() throws Exception {
    // database() skips the test through Assume when the variable is unset or empty.
    String url = database("DBM_TEST_PG_URL");
    try (Connection c = DriverManager.getConnection(url)) {
      // The pattern limits loading to the public schema of the new database; the comment statement
      // runs after the generated DDL, once table child exists.
      DbDataSourceElement element = createAndLoad(c, url, "org.postgresql.Driver", c.getCatalog() + ".public", "comment on table child is 'the children'");
      DbTableElement child = find(element, "child");
      // Read over the live connection from the loaded table: an inline primary key, a foreign key
      // with match simple, a btree index on note and the table comment.
      assertThat(PostgresqlDialectHelper.getTableDefinition((DatabaseTableLongInfo)child.getDelegate(), c))
        .contains("public.child (\n  id integer primary key not null,\n  parent_id integer not null,",
                  "foreign key (parent_id) references public.parent (id)\n  match simple on update no action", ".public.child using btree (note);", "public.child is 'the children';");
      dropAll(c, element);
    }
  }

  /** A dropped column, a composite key out of column order, a two-line comment on the last column, a key to another schema. */
  @Test
  public void postgresqlTableDefinition() throws Exception {
    try (Connection c = DriverManager.getConnection(database("DBM_TEST_PG_URL")); Statement st = c.createStatement()) {
      // Column gone is dropped so the definition must skip it; the primary key (k, id) runs
      // against column order, and the note comment holds a line break.
      st.execute("create schema other; create table other.ref (a int, b int, primary key (a, b)); create table item (gone int, id int, k int," +
                 " note text, primary key (k, id), foreign key (id, k) references other.ref (a, b)); alter table item drop column gone;" +
                 " comment on column item.note is 'first\nsecond'; create index item_note on item (note)");
      // Only name and schema are given; catalog and data source stay null.
      DatabaseTableData item = new DatabaseTableData("item", "public", null, "TABLE", null);
      String ddl = PostgresqlDialectHelper.getTableDefinition(item, c);
      // The two-line comment is written on one line after "--", its line break turned into a
      // space: "first\nsecond" gives "first second".
      assertThat(ddl).startsWith("create table public.item (\n  id integer not null,\n  k integer not null,\n  note text -- first second\n")
        .contains("primary key (k, id),\n  foreign key (id, k) references other.ref (a, b)", "create index item_note on public.item using btree (note);");
      // The table is dropped and created again from the generated DDL; an equal second definition
      // shows that the DDL round-trips.
      st.execute("drop table item; " + ddl);
      assertThat(PostgresqlDialectHelper.getTableDefinition(item, c)).isEqualTo(ddl);
    }
  }

  @Test
  public void mariadb() throws Exception {
    String url = database("DBM_TEST_MARIADB_URL");
    try (Connection c = DriverManager.getConnection(url)) {
      // MariaDB loads every schema of the catalog, runs no extra SQL and has no table definition
      // check.
      dropAll(c, createAndLoad(c, url, "org.mariadb.jdbc.Driver", c.getCatalog() + ".*", null));
    }
  }

  /** Creates the tables with the dialect's DDL, then adds a data source of the database to the project and refreshes it. */
  private static DbDataSourceElement createAndLoad(Connection c, String url, String driver, String schemas, String extraSql) throws Exception {
    // Starts the program on a temporary project only when none is open, so both servers' tests
    // share it.
    if (Main.getProject() == null) Main.run(new ArrayList<>(List.of(Files.createTempDirectory("ddl").toString())));
    LocalDataSource dataSource = new LocalDataSource();
    // A random name keeps each call's data source apart within the shared project.
    dataSource.setName("ddl" + UUID.randomUUID());
    dataSource.setDriverClass(driver);
    dataSource.setUrl(url);
    dataSource.setSchemaPattern(schemas);
    // Refreshed once before any table exists; the dialect is then guessed from the data source.
    DataSourceUiUtil.refreshDatasource(Main.getProject(), true, true, new LoaderContext(dataSource));
    DatabaseDialectEx dialect = DbImplUtil.guessDatabaseDialect(dataSource);

    // Null schema and catalog: the tables go to the connection's default schema.
    DatabaseTableData parent = new DatabaseTableData("parent", null, null, "TABLE", dataSource);
    DatabaseTableFieldData parentId = column(parent, "id", "integer", false);
    column(parent, "name", "varchar(20)", true);
    DatabaseTableData child = new DatabaseTableData("child", null, null, "TABLE", dataSource);
    DatabaseTableFieldData childId = column(child, "id", "integer", false);
    DatabaseTableFieldData childParent = column(child, "parent_id", "integer", false);
    DatabaseTableFieldData note = column(child, "note", "varchar(30)", true);
    // Only child's primary key is part of CREATE TABLE; parent's is added by its own statement
    // below.
    child.setPrimaryKey(new DatabaseTableKey("", true, new DatabaseColumnInfo[]{childId}));
    DatabaseTableData tag = new DatabaseTableData("tag", null, null, "TABLE", dataSource);
    // The anonymous subclass reports auto-increment, so the dialect writes its auto-increment form
    // for tag.id, which the check after loading reads back.
    DatabaseTableFieldData tagId = new DatabaseTableFieldData("id", "integer", Types.OTHER, -1, -1, false, tag) {
      @Override
      public boolean isAutoIncrement() {
        return true;
      }
    };
    tag.getColumns().add(tagId);
    tag.setPrimaryKey(new DatabaseTableKey("", true, new DatabaseColumnInfo[]{tagId}));
    // columns of child that the statements add or change it to
    DatabaseTableFieldData extra = new DatabaseTableFieldData("extra", "varchar(10)", Types.OTHER, -1, -1, true, child);
    // The target of note's ALTER: a longer varchar, not nullable, with default 'none'.
    DatabaseTableFieldData longer = new DatabaseTableFieldData("note", "varchar(40)", Types.OTHER, -1, -1, false, child);
    longer.setDefault("'none'");

    DdlBuilder ddl = new DdlBuilder().withDialect(dialect).quoteIdentifiers(true);
    // newStatement closes each statement, so getStatements returns them one by one for one execute
    // each.
    dialect.sqlCreateTable(ddl, List.of(parent, child, tag), false).newStatement();
    // Comes before the foreign key, which refers to parent.id and needs a key on it.
    dialect.sqlAddPrimaryKey(ddl, new DatabaseTableKey("", true, new DatabaseColumnInfo[]{parentId})).newStatement();
    // A unique constraint on parent.name, named parent_name; after loading it shows as a unique
    // index.
    dialect.sqlAddUniqueConstraint(ddl, parent, "parent_name", List.of(parent.getColumns().get(1))).newStatement();
    dialect.sqlAddForeignKey(ddl, new DatabaseForeignKey("child_parent", false, new DatabaseColumnInfo[]{childParent},
                                                        new DatabaseColumnInfo[]{parentId})).newStatement();
    dialect.sqlCreateIndex(ddl, child, "child_note", List.of(note), false).newStatement();
    // Order matters: extra is added first, then renamed to remark through the same column object,
    // then note is altered.
    dialect.sqlAddColumn(ddl, extra).newStatement();
    dialect.sqlAlterColumnName(ddl, extra, "remark").newStatement();
    dialect.sqlAlterColumn(ddl, note, longer).newStatement();
    // Only PostgreSQL passes extra SQL here, the table comment.
    if (extraSql != null) ddl.plain(extraSql).newStatement();
    try (Statement st = c.createStatement()) {
      for (String sql : ddl.getStatements()) st.execute(sql);
    }

    DataSourceManagerEx.getInstanceEx(Main.getProject()).addDataSource(dataSource);
    // Added to the project first, then refreshed with every object loaded, so the model below
    // holds the new tables.
    DataSourceUiUtil.refreshDatasource(Main.getProject(), true, true, LoaderContext.loadAll(dataSource));
    DbDataSourceElement element = DbPsiFacade.getInstance(Main.getProject()).findDataSource(dataSource.getUniqueId());
    DbTableElement loaded = find(element, "child");
    // remark comes last because ALTER added it after creation; note is now not nullable, from the
    // altered column.
    assertThat(loaded.getColumns()).extracting(col -> col.getName() + " " + col.isNullable())
      .containsExactly("id false", "parent_id false", "note false", "remark true");
    // The type is read back without its length, so only the name varchar is compared, ignoring
    // case.
    assertThat(loaded.getColumns().get(2).getSqlType()).isEqualToIgnoringCase("varchar");
    assertThat(loaded.getColumns().get(2).getDefault()).isEqualTo("'none'");
    assertThat(loaded.getPrimaryKey().getColumnNames()).containsExactly("id");
    // Exactly one foreign key, the one named child_parent.
    assertThat(loaded.getForeignKeys()).extracting(DbElement::getName).containsExactly("child_parent");
    assertThat(loaded.getIndices()).extracting(DbElement::getName).contains("child_note");
    assertThat(find(element, "parent").getIndices()).extracting(k -> k.getName() + " " + k.isUnique()).contains("parent_name true");
    assertThat(find(element, "tag").getColumns().get(0).isAutoIncrement()).isTrue();
    return element;
  }

  private static DatabaseTableFieldData column(DatabaseTableData table, String name, String type, boolean nullable) {
    DatabaseTableFieldData column = new DatabaseTableFieldData(name, type, Types.OTHER, -1, -1, nullable, table);
    table.getColumns().add(column);
    return column;
  }

  /** The drop order of the linked tables, then the DROP statements DeleteQueryGenerator makes for elements, run. */
  private static void dropAll(Connection c, DbDataSourceElement element) throws Exception {
    DbTableElement parent = find(element, "parent");
    DbTableElement child = find(element, "child");
    DatabaseTableLongInfo parentInfo = (DatabaseTableLongInfo)parent.getDelegate();
    DatabaseTableLongInfo childInfo = (DatabaseTableLongInfo)child.getDelegate();
    // child refers to parent, so child must be dropped first even though the list gives parent
    // first.
    assertThat(DeleteTableHelper.getDeletionOrder(List.of(parentInfo, childInfo), true)).containsExactly(childInfo, parentInfo);
    // parent alone cannot be dropped while child still refers to it, and the helper throws instead
    // of returning an order.
    assertThatThrownBy(() -> DeleteTableHelper.getDeletionOrder(List.of(parentInfo), true))
      .isInstanceOf(UnsupportedOperationException.class).hasMessageContaining("Can not delete table parent");

    DbColumnElement remark = child.getColumns().stream().filter(col -> col.getName().equals("remark")).findFirst().orElseThrow();
    DbElement index = child.getIndices().stream().filter(k -> k.getName().equals("child_note")).findFirst().orElseThrow();
    // an index chosen with its column is dropped once
    DbColumnElement note = child.getColumns().stream().filter(col -> col.getName().equals("note")).findFirst().orElseThrow();
    // Choosing an index together with its column still yields a single statement for child_note.
    assertThat(new DeleteQueryGenerator(element, List.of(index, note)).generateQueries()).filteredOn(sql -> sql.contains("child_note")).hasSize(1);
    // Drops the index, the only foreign key and column remark.
    run(c, new DeleteQueryGenerator(element, List.of(index, child.getForeignKeys().get(0), remark)).generateQueries());
    // as the statements' refactoring does, the tables are synchronized again
    DataSourceUiUtil.refreshDatasource(Main.getProject(), true, true, LoaderContext.loadAll((LocalDataSource)element.getDelegate()));
    // The table is looked up again after the refresh instead of using the earlier element.
    child = find(element, "child");
    // note stays: only its index was dropped, while remark is gone.
    assertThat(child.getColumns()).extracting(DbElement::getName).containsExactly("id", "parent_id", "note");
    assertThat(child.getForeignKeys()).isEmpty();
    // The last round drops all three tables; the check below reads the server's catalog, not the
    // model.
    run(c, new DeleteQueryGenerator(element, List.of(find(element, "parent"), child, find(element, "tag"))).generateQueries());
    // Every schema of the test database, tables only.
    try (ResultSet rs = c.getMetaData().getTables(c.getCatalog(), null, "%", new String[]{"TABLE"})) {
      List<String> left = new ArrayList<>();
      while (rs.next()) left.add(rs.getString("TABLE_NAME"));
      assertThat(left).doesNotContain("parent", "child", "tag");
    }
  }

  private static void run(Connection c, List<String> statements) throws Exception {
    // A generator that returns no statements fails the test instead of passing with nothing run.
    assertThat(statements).isNotEmpty();
    try (Statement st = c.createStatement()) {
      for (String sql : statements) st.execute(sql);
    }
  }

  private static DbTableElement find(DbDataSourceElement element, String name) {
    // Throws NoSuchElementException when no table has the name.
    return element.getTables().stream().filter(t -> t.getName().equals(name)).findFirst().orElseThrow();
  }

  /** A new database on the server the variable names; its URL. */
  private static String database(String variable) throws Exception {
    String url = System.getenv(variable);
    Assume.assumeTrue(variable + " names no server (.ci/run starts one)", url != null && !url.isEmpty());
    // A UUID without its dashes gives a unique name, "ddl_" followed by 32 hex digits.
    String name = "ddl_" + UUID.randomUUID().toString().replace("-", "");
    try (Connection admin = DriverManager.getConnection(url); Statement st = admin.createStatement()) {
      st.execute("create database " + name);
    }
    return url.replaceFirst("/[^/?]*(\\?|$)", "/" + name + "$1");
  }
}
