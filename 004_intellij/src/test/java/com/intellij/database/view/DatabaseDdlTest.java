package com.intellij.database.view;

import com.intellij.database.dataSource.DataSourceUiUtil;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.dialects.MysqlDialect;
import com.intellij.database.dialects.PostgresqlDialect;
import com.intellij.database.model.info.DatabaseColumnInfo;
import com.intellij.database.model.info.DatabaseTableLongInfo;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.util.LoaderContext;
import com.intellij.database.vendors.postgresql.PostgresqlDialectHelper;
import host.Main;

import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.Assume;
import org.junit.Test;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

/**
 * Tables linked by a foreign key, loaded from a server as a refresh loads them: the order DeleteTableHelper drops them
 * in, the dialect's DROP statements for an index, a foreign key, a primary key, a column and the tables run on the
 * server, and PostgreSQL's table definition. The servers are those .ci/run starts (DBM_TEST_PG_URL,
 * DBM_TEST_MARIADB_URL); a test without its server is skipped.
 */
public class DatabaseDdlTest {
  @Test
  public void postgresql() throws Exception {
    String url = database("DBM_TEST_PG_URL", "create database %s");
    try (Connection c = DriverManager.getConnection(url)) {
      List<DatabaseTableLongInfo> tables = createAndLoad(c, url, "org.postgresql.Driver", c.getCatalog() + ":public",
                                                         "comment on table child is 'the children'");
      String definition = PostgresqlDialectHelper.getTableDefinition(find(tables, "child"), c);
      assertThat(definition).contains("public.child (\n  id integer primary key not null,\n  parent_id integer not null,",
                                      "foreign key (parent_id) references parent (id)\n  match simple on update no action",
                                      "create index child_note on child using btree (note);", "public.child is 'the children';");
      dropAll(c, PostgresqlDialect.INSTANCE, tables, true);
    }
  }

  @Test
  public void mariadb() throws Exception {
    String url = database("DBM_TEST_MARIADB_URL", "create database %s");
    try (Connection c = DriverManager.getConnection(url)) {
      // MySQL has no schemas: the constraint check (which compares a key's schema with its table's) is left out here
      dropAll(c, MysqlDialect.INSTANCE, createAndLoad(c, url, "org.mariadb.jdbc.Driver", c.getCatalog() + ":*", null), false);
    }
  }

  private static void dropAll(Connection c, DatabaseDialectEx dialect, List<DatabaseTableLongInfo> tables, boolean checkConstraints) throws Exception {
    DatabaseTableLongInfo parent = find(tables, "parent");
    DatabaseTableLongInfo child = find(tables, "child");
    assertThat(DeleteTableHelper.getDeletionOrder(tables, checkConstraints)).containsExactly(child, parent);
    if (checkConstraints) {
      assertThatThrownBy(() -> DeleteTableHelper.getDeletionOrder(List.of(parent), true))
        .isInstanceOf(UnsupportedOperationException.class).hasMessageContaining("Can not delete table parent");
    }

    DdlBuilder builder = new DdlBuilder().withDialect(dialect).quoteIdentifiers(true);
    dialect.sqlDropIndex(builder, child, "child_note", false).newStatement();
    dialect.sqlDropForeignKey(builder, child.getForeignKeys().get(0).getName(), child).newStatement();
    dialect.sqlDropPrimaryKey(builder, child.getPrimaryKey()).newStatement();
    DatabaseColumnInfo note = child.getColumns().stream().filter(col -> col.getName().equals("note")).findFirst().orElseThrow();
    dialect.sqlDropColumn(builder, note).newStatement();
    for (DatabaseTableLongInfo table : DeleteTableHelper.getDeletionOrder(tables, checkConstraints)) dialect.sqlDropTable(builder, table, false, false).newStatement();
    assertThat(builder.getStatements()).hasSize(6);
    try (Statement st = c.createStatement()) {
      for (String sql : builder.getStatements()) st.execute(sql);
    }
    try (ResultSet rs = c.getMetaData().getTables(c.getCatalog(), null, "%", new String[]{"TABLE"})) {
      List<String> left = new ArrayList<>();
      while (rs.next()) if (List.of("parent", "child").contains(rs.getString("TABLE_NAME"))) left.add(rs.getString("TABLE_NAME"));
      assertThat(left).isEmpty();
    }
  }

  /** Creates the two tables and refreshes a data source of the database, whose loaded tables it returns. */
  private static List<DatabaseTableLongInfo> createAndLoad(Connection c, String url, String driver, String schemas, String extra) throws Exception {
    try (Statement st = c.createStatement()) {
      st.execute("create table parent (id int primary key, name varchar(20))");
      st.execute("create table child (id int primary key, parent_id int not null, note varchar(30), " +
                 "constraint child_parent foreign key (parent_id) references parent (id))");
      st.execute("create index child_note on child (note)");
      if (extra != null) st.execute(extra);
    }
    if (Main.getProject() == null) Main.run(new ArrayList<>(List.of(Files.createTempDirectory("ddl").toString())));
    LocalDataSource dataSource = new LocalDataSource();
    dataSource.setName("ddl");
    dataSource.setDriverClass(driver);
    dataSource.setUrl(url);
    dataSource.setSchemaPattern(schemas);
    DataSourceUiUtil.refreshDatasource(Main.getProject(), true, true, LoaderContext.loadAll(dataSource));
    return new ArrayList<>(dataSource.getTables());
  }

  private static DatabaseTableLongInfo find(List<DatabaseTableLongInfo> tables, String name) {
    return tables.stream().filter(t -> t.getName().equals(name)).findFirst().orElseThrow();
  }

  /** A new database on the server the variable names; its URL. */
  private static String database(String variable, String create) throws Exception {
    String url = System.getenv(variable);
    Assume.assumeTrue(variable + " names no server (.ci/run starts one)", url != null && !url.isEmpty());
    String name = "ddl_" + UUID.randomUUID().toString().replace("-", "");
    try (Connection admin = DriverManager.getConnection(url); Statement st = admin.createStatement()) {
      st.execute(String.format(create, name));
    }
    return url.replaceFirst("/[^/?]*(\\?|$)", "/" + name + "$1");
  }
}
