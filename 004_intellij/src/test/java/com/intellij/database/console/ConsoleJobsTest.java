package com.intellij.database.console;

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
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Assume;
import org.junit.Test;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * The JDBC console's jobs from the start, on a data source "shop" of a new database of a server .ci/run starts
 * (DBM_TEST_PG_URL, DBM_TEST_MARIADB_URL; a test without its server is skipped): opened by the database view's action,
 * a SELECT, an UPDATE and a script with a parameter run, their rows in the result panel, the update counts and the
 * server's error in the output; the statements that would run highlighted (with a display: Xvfb); a .sql file run as a
 * script on the data source (RunSqlScriptAction).
 */
public class ConsoleJobsTest {
  private Path myDir;
  private String myAdminUrl;
  private String myCatalog;

  @After
  public void dropDatabase() throws Exception {
    // a verb's run closes its project: the other tests of the run get an open (empty) one again
    if (myDir != null) Main.run(new ArrayList<>(List.of(Files.createTempDirectory("after").toString())));
    if (myCatalog == null) return;
    try (Connection admin = DriverManager.getConnection(myAdminUrl); Statement st = admin.createStatement()) {
      st.execute("drop database " + myCatalog);
    }
  }

  @Test
  public void postgresqlConsoleRunsQueriesUpdatesAndAScriptWithAParameter() throws Exception {
    String url = addDataSource("DBM_TEST_PG_URL", "org.postgresql.Driver", "public");
    Path shot = Files.createTempDirectory("shot").resolve("console.png");
    assertThat(start("console", "shop", "sql=select id, name from customer order by id;", "run", "screenshot=" + shot)).contains(
      "console ", " on shop (PostgreSQL)\n", "-- output:\nsql> select id, name from customer order by id\n3 rows retrieved in ",
      "-- results: *Console | " + myCatalog + ".public.customer\n  id | name\n  1 | Ann\n  2 | Bob\n  3 | Cid\n");
    assertThat(shot).isNotEmptyFile();

    String script = "update customer set name = 'Bo' where id = 2;\nselect name from customer where id < ? order by id;\nselec name;";
    String out = start("console", "shop", "sql=" + script, "param:1=3", "run");
    assertThat(out).contains("sql> update customer set name = 'Bo' where id = 2\n1 row affected in ",
                             "sql> select name from customer where id < 3 order by id\n2 rows retrieved in ",
                             "sql> selec name\n[42601] ERROR: syntax error at or near \"selec\"",
                             "  name\n  Ann\n  Bo\n");
    try (Connection c = DriverManager.getConnection(url); Statement st = c.createStatement();
         ResultSet rs = st.executeQuery("select name from customer where id = 2")) {
      assertThat(rs.next()).isTrue();
      assertThat(rs.getString(1)).isEqualTo("Bo");
    }
    if (!GraphicsEnvironment.isHeadless()) {
      // the caret in the second statement: it is the one that would run, its lines highlighted
      assertThat(start("console", "shop", "sql=" + script, "highlight:60")).contains(
        "would run [46,96) SYMBOL_TYPE_SEVERITY: select name from customer where id < ? order by id\n");
    }
  }

  @Test
  public void mariadbConsoleRunsAQueryWithAParameterAndAnUpdate() throws Exception {
    addDataSource("DBM_TEST_MARIADB_URL", "org.mariadb.jdbc.Driver", "*");
    assertThat(start("console", "shop", "sql=insert into customer values (4, 'Dan'), (5, 'Eve');", "run",
                     "sql=select name from customer where id > ? order by id;", "param:1=3", "run")).contains(
      " on shop (MySQL)\n", "2 rows affected in ", "sql> select name from customer where id > 3 order by id\n",
      "  name\n  Dan\n  Eve\n");
  }

  @Test
  public void sqlScriptFileRunsOnItsDataSource() throws Exception {
    String url = addDataSource("DBM_TEST_PG_URL", "org.postgresql.Driver", "public");
    Files.writeString(myDir.resolve("fill.sql"), "insert into customer values (4, 'Dan');\nselect * from customer;\nselec x;\n" +
                                                 "update customer set name = 'Al' where id < 3;\n");
    assertThat(start("action", "Console.Jdbc.RunSqlScript", "fill.sql")).contains(
      "Connecting to shop...\ninsert into customer values (4, 'Dan')\n1 row(s) affected in ",
      "select * from customer\nExecuted in ", "selec x\n[42601] ERROR: syntax error at or near \"selec\"",
      "update customer set name = 'Al' where id < 3\n2 row(s) affected in ", "Summary: 4 of 4 statements executed, 1 failed in ");
    try (Connection c = DriverManager.getConnection(url); Statement st = c.createStatement();
         ResultSet rs = st.executeQuery("select count(*) from customer where name = 'Al' or name = 'Dan'")) {
      assertThat(rs.next()).isTrue();
      assertThat(rs.getInt(1)).isEqualTo(3);
    }
  }

  /** A new database on the server the variable names (a customer table of three rows), and the project's data source "shop" of it. */
  private String addDataSource(String variable, String driver, String schemas) throws Exception {
    String url = System.getenv(variable);
    Assume.assumeTrue(variable + " names no server (.ci/run starts one)", url != null && !url.isEmpty());
    String name = "console_" + UUID.randomUUID().toString().replace("-", "");
    try (Connection admin = DriverManager.getConnection(url); Statement st = admin.createStatement()) {
      st.execute("create database " + name);
    }
    myAdminUrl = url;
    myCatalog = name;
    url = url.replaceFirst("/[^/?]*(\\?|$)", "/" + name + "$1");
    try (Connection c = DriverManager.getConnection(url); Statement st = c.createStatement()) {
      st.execute("create table customer (id int primary key, name varchar(40) not null)");
      st.execute("insert into customer values (1, 'Ann'), (2, 'Bob'), (3, 'Cid')");
    }
    myDir = Files.createTempDirectory("console");
    Files.createDirectories(myDir.resolve(".idea"));
    start("dataSources");
    LocalDataSource dataSource = new LocalDataSource();
    dataSource.setName("shop");
    dataSource.setDriverClass(driver);
    dataSource.setUrl(url);
    dataSource.setSchemaPattern(name + "." + schemas);
    DataSourceManagerEx.getInstanceEx(Main.getProject()).addDataSource(dataSource);
    host.StateStore.getInstance(Main.getProject()).save();
    start("dataSources", "action", "DatabaseView.Synchronize", "shop");
    return url;
  }

  /** Starts the program on the test's project with the verb; what it printed (it must end well). */
  static String start(Path dir, String... verb) throws Exception {
    PrintStream out = System.out;
    PrintStream err = System.err;
    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    List<String> args = new ArrayList<>(List.of(dir.toString()));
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

  private String start(String... verb) throws Exception {
    return start(myDir, verb);
  }
}
