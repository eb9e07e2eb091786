package com.intellij.database.view;

import com.intellij.database.dataSource.DataSourceManagerEx;
import com.intellij.database.dataSource.LocalDataSource;
import host.Main;

import java.awt.GraphicsEnvironment;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Assume;
import org.junit.Test;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * The database UI jobs from the start, on a project with a data source of a server .ci/run starts (DBM_TEST_MARIADB_URL,
 * DBM_TEST_PG_URL; a test without its server is skipped, the rename dialog needs a display: Xvfb): the Database tool
 * window's tree, flattened too, and the navigation bar of a selected column, the diagram of a schema (MariaDB); the
 * usages of a table in a script of the project and among the keys of its data source, and its rename from the script,
 * whose ALTER runs on the server and whose reference follows (PostgreSQL); a rename the server refuses changes nothing.
 */
public class DatabaseViewJobsTest {
  private Path myDir;
  private String myUrl;
  private String myCatalog;

  @After
  public void reopen() throws Exception {
    // a verb's run closes its project: the other tests of the run get an open (empty) one again
    if (myDir != null) Main.run(new ArrayList<>(List.of(Files.createTempDirectory("after").toString())));
  }

  @Test
  public void treeNavigationBarAndDiagramOfMariadb() throws Exception {
    String catalog = addDataSource("DBM_TEST_MARIADB_URL", "org.mariadb.jdbc.Driver", "*");
    assertThat(start("dataSources", "view", "shop/orders/customer_id")).contains(
      "shop\n  " + catalog + " schema\n    customer\n      id INT(10)\n      name VARCHAR(40)\n      PRIMARY (id)\n",
      "      customer_id INT(10)  *\n",
      "navigation bar: Database > shop > " + catalog + " > orders > customer_id\n");
    assertThat(start("dataSources", "view", "shop/orders", "flatten"))
      .contains("shop (" + catalog + ")\n  customer\n", "\n  orders  *\n", "navigation bar: Database > shop > " + catalog + " > orders\n",
                "  orders: id, customer_id, total, PRIMARY, ");

    assertThat(start("dataSources", "action", "ShowUmlDiagram", "shop/" + catalog)).contains(
      "node customer (table customer)\n  Key columns: id int(10)\n  Columns: name varchar(40)\n",
      "node orders (table orders)\n", "edge orders -> customer REFERENCES customer_id:id (arrow at the source)\n");
  }

  @Test
  public void usagesAndRenameOfPostgresqlTable() throws Exception {
    Assume.assumeFalse("the rename dialog needs a display (Xvfb)", GraphicsEnvironment.isHeadless());
    addDataSource("DBM_TEST_PG_URL", "org.postgresql.Driver", "public");
    // a script the project reads as PostgreSQL: its names resolve to the data source's elements
    Files.writeString(myDir.resolve(".idea/sqldialects.xml"), "<project version=\"4\"><component name=\"SqlDialectMappings\">" +
                      "<file url=\"file://$PROJECT_DIR$/queries.sql\" value=\"PostgreSQL\" /></component></project>");
    Files.writeString(myDir.resolve("queries.sql"), "select c.name, o.total from customer c join orders o on o.customer_id = c.id;\n");
    assertThat(start("action", "FindUsages", "queries.sql", "30")).contains(
      "usages of table:customer\n  queries.sql:1:29 select c.name, o.total from customer c join orders o on o.customer_id = c.id;\n",
      "  [Usage in the database schema] CONSTRAINT orders_customer_id_fkey FOREIGN KEY (customer_id) REFERENCES customer (id) (");
    assertThat(start("dataSources", "view", "shop/add_customer")).contains("    add_customer(cid int4, cname varchar): void  *\n");

    // the server refuses (a table of that name is there): nothing changes
    assertThat(start("dataSources", "action", "RenameElement", "shop/public/customer", "New name=orders", "OK"))
      .contains("dialog [error] Database Error: ERROR: relation \"orders\" already exists");
    assertThat(start("dataSources", "show", "shop")).contains("table " + myCatalog + ".public.customer");
    assertThat(Files.readString(myDir.resolve("queries.sql"))).contains("from customer c");

    // renamed from its reference in the script: the ALTER runs, the data source is loaded again, the reference follows
    assertThat(start("action", "RenameElement", "queries.sql", "30", "--", "New name=client", "OK"))
      .contains("the rename dialog ran the rename of table:customer to client", "the file now:\nselect c.name, o.total from client c join");
    assertThat(start("dataSources", "show", "shop")).contains("table " + myCatalog + ".public.client\n", "references client (id)")
      .doesNotContain(".customer\n");
    try (Connection c = DriverManager.getConnection(myUrl); Statement st = c.createStatement()) {
      assertThat(st.executeQuery("select count(*) from client").next()).isTrue();
    }
    // a column: its table is loaded again
    start("dataSources", "action", "RenameElement", "shop/public/client/name", "New name=full_name", "OK");
    assertThat(start("dataSources", "show", "shop")).contains("    column full_name varchar not null\n");
  }

  /**
   * A new database on the server the variable names (a customer table, its orders, a routine on PostgreSQL), and the
   * project's data source "shop" of its schemas, synchronized; the database's name.
   */
  private String addDataSource(String variable, String driver, String schemas) throws Exception {
    String url = System.getenv(variable);
    Assume.assumeTrue(variable + " names no server (.ci/run starts one)", url != null && !url.isEmpty());
    String name = "ui_" + UUID.randomUUID().toString().replace("-", "");
    try (Connection admin = DriverManager.getConnection(url); Statement st = admin.createStatement()) {
      st.execute("create database " + name);
    }
    myUrl = url = url.replaceFirst("/[^/?]*(\\?|$)", "/" + name + "$1");
    try (Connection c = DriverManager.getConnection(url); Statement st = c.createStatement()) {
      st.execute("create table customer (id int primary key, name varchar(40) not null)");
      st.execute("create table orders (id int primary key, customer_id int not null, total numeric(10,2), " +
                 "foreign key (customer_id) references customer (id))");
      if (driver.contains("postgresql")) {
        st.execute("create procedure add_customer(cid int, cname varchar) language sql as $$ insert into customer values (cid, cname) $$");
      }
    }
    myDir = Files.createTempDirectory("ui");
    Files.createDirectories(myDir.resolve(".idea"));
    start("dataSources");
    LocalDataSource dataSource = new LocalDataSource();
    dataSource.setName("shop");
    dataSource.setDriverClass(driver);
    dataSource.setUrl(url);
    dataSource.setSchemaPattern(name + "." + schemas);
    dataSource.setDefaultSchemas(name + "." + schemas);
    DataSourceManagerEx.getInstanceEx(Main.getProject()).addDataSource(dataSource);
    host.StateStore.getInstance(Main.getProject()).save();
    start("dataSources", "action", "DatabaseView.Synchronize", "shop");
    return myCatalog = name;
  }

  /** What the start printed (on standard output and error), run on the test's project with the verb. */
  private String start(String... verb) throws Exception {
    PrintStream out = System.out;
    PrintStream err = System.err;
    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    List<String> args = new ArrayList<>(List.of(myDir.toString()));
    args.addAll(List.of(verb));
    try {
      System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
      System.setErr(System.out);
      assertThat(Main.run(args)).as(buffer.toString(StandardCharsets.UTF_8)).isZero();
    }
    finally {
      System.setOut(out);
      System.setErr(err);
    }
    return buffer.toString(StandardCharsets.UTF_8);
  }
}
