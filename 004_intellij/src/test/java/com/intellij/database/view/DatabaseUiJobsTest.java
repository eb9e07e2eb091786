/*
 * Drives the program's entry point as a user would, passing the project directory followed by a
 * verb and its scripted steps, then checks the exit code, the files written under the project's
 * .idea folder and the config directory, and, for DDL jobs, the server's own JDBC metadata. start
 * lazily makes the per-test project in myDir and every later call reuses it. dataSource builds on
 * start: it creates a fresh database, registers and saves a data source named shop, synchronizes
 * it, and records myCatalog and myDataSourceId for later assertions. The @After hook reopens an
 * empty project whenever a test made one.
 */
package com.intellij.database.view;

import com.intellij.database.dataSource.DataSourceManagerEx;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.view.ui.DriverClasspathPanel;
import com.intellij.openapi.application.PathManager;
import com.intellij.util.ui.classpath.SimpleClasspathElementFactory;
import host.Main;

import java.awt.BorderLayout;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import javax.imageio.ImageIO;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.junit.After;
import org.junit.Assume;
import org.junit.Test;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * The database UI's jobs from the start, their windows driven as a person does (a display is needed: Xvfb): the
 * database settings page, the SQL dialects page, the DDL actions with their dialogs run on PostgreSQL (DBM_TEST_PG_URL) and MariaDB
 * (DBM_TEST_MARIADB_URL), the data sources dialog with its data source, schemas and driver pages, the import of the
 * project's SQLite file and the opening of one, a colour assigned in the database view, the console of a data source.
 * A job whose server or display is missing is skipped.
 */
public class DatabaseUiJobsTest {
  /**
   * Null until the first start of a test; JUnit 4 makes a new instance for each test method, so
   * each test gets its own project directory.
   */
  private Path myDir;

  /**
   * A test skipped by Assume before its first start leaves myDir null, so nothing is reopened for
   * it.
   */
  @After
  public void reopen() throws Exception {
    // a verb's run closes its project: the other tests of the run get an open (empty) one again
    if (myDir != null) Main.run(new ArrayList<>(List.of(Files.createTempDirectory("after").toString())));
  }

  /**
   * One start applies valid edits, and a second start with invalid values must fail and leave the
   * saved settings untouched.
   */
  @Test
  public void settingsPageKeepsItsEditsAndRefusesAnEmptyLimit() throws Exception {
    Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
    // Each "Label=value" step fills a field of the page; the added entry is expected in the file
    // under the name HTML Table2.
    assertThat(start("settings", "database.main", "Maximum LOB length=20000", "Title=Semicolon CSV", "Value / line separator=;",
                     "Add/HTML Table", "Include row numbers=true", "apply")).isZero();
    // Kept as the baseline so the refused apply below can be compared byte for byte.
    String kept = Files.readString(PathManager.getConfigDir().resolve("databaseSettings.xml"));
    assertThat(kept).contains("<option name=\"MAX_LOB_LENGTH\" value=\"20000\" />", "<option name=\"name\" value=\"Semicolon CSV\" />",
                              "<option name=\"valueSeparator\" value=\";\" />", "<option name=\"name\" value=\"HTML Table2\" />");
    // An empty row count and a LOB length of 1 are expected to make apply fail with exit code 1
    // rather than 0.
    assertThat(start("settings", "database.main", "Rows in table preview=", "Maximum LOB length=1", "apply")).isEqualTo(1);
    // Equality with the earlier content proves none of the refused values reached disk.
    assertThat(Files.readString(PathManager.getConfigDir().resolve("databaseSettings.xml"))).isEqualTo(kept);
  }

  @Test
  public void sqlDialectsPageKeepsTheMappingsChosen() throws Exception {
    Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
    // A start without a verb only creates and opens the project, so that myDir exists before files
    // are written into it.
    start();
    Files.writeString(myDir.resolve("shop.sql"), "select 1;");
    // The existing mapping of shop.sql to SQLite is expected to be replaced by MySQL, not added
    // beside it.
    Files.writeString(myDir.resolve(".idea/sqldialects.xml"), "<project version=\"4\"><component name=\"SqlDialectMappings\">" +
                                                            "<file url=\"file://$PROJECT_DIR$/shop.sql\" value=\"SQLite\" /></component></project>");
    // a file and a folder without a mapping are rows of the page too
    Files.createDirectories(myDir.resolve("lib"));
    Files.writeString(myDir.resolve("lib/zoo.sql"), "select 1;");
    // Rows are addressed as "row:<path>=<dialect>"; the Project row is stored with the url
    // PROJECT, and the paths are stored relative to $PROJECT_DIR$.
    assertThat(start("settings", "sql.dialects", "row:Project=PostgreSQL", "row:" + myDir.resolve("shop.sql") + "=MySQL",
                     "row:" + myDir.resolve("lib") + "=H2", "row:" + myDir.resolve("lib/zoo.sql") + "=MySQL", "apply")).isZero();
    assertThat(Files.readString(myDir.resolve(".idea/sqldialects.xml")))
      .contains("<file url=\"file://$PROJECT_DIR$/shop.sql\" value=\"MySQL\" />", "<file url=\"PROJECT\" value=\"PostgreSQL\" />",
                "<file url=\"file://$PROJECT_DIR$/lib\" value=\"H2\" />", "<file url=\"file://$PROJECT_DIR$/lib/zoo.sql\" value=\"MySQL\" />");
  }

  @Test
  public void ddlActionsRunTheirDialogsStatements() throws Exception {
    // Skips the test when there is no display or no server URL; otherwise tables customer and
    // orders exist in schema public.
    String url = dataSource("DBM_TEST_PG_URL", "public");
    // An empty table name is submitted and the dialog is then cancelled; the run must still exit
    // 0.
    assertThat(start("dataSources", "action", "DatabaseView.AddTable", "shop/public", "Add", "Table=", "OK", "Cancel")).isZero();
    Path shot = myDir.resolve("addTable.png");
    // "edit:0" and "edit:1" open the row editor of the first and second column just added.
    assertThat(start("dataSources", "action", "DatabaseView.AddTable", "shop/public", "Table=tag", "Add", "edit:0", "Name=id", "Type=int",
                     "Primary key=true", "Add", "edit:1", "Name=label", "Type=varchar(20)", "Nullable=true", "screenshot=" + shot, "OK")).isZero();
    // the dialog is as wide as the column's row editor (498 px left its Name and Default fields a few pixels wide)
    assertThat(ImageIO.read(shot.toFile()).getWidth()).isGreaterThan(520);
    // Each DDL action is its own start, addressed by a tree path of data source, table and column.
    assertThat(start("dataSources", "action", "DatabaseView.AddColumn", "shop/customer", "Name=email", "Type=varchar(80)", "Unique=true",
                     "OK")).isZero();
    assertThat(start("dataSources", "action", "DatabaseView.AddIndex", "shop/orders/total", "Name=orders_total", "OK")).isZero();
    assertThat(start("dataSources", "action", "DatabaseView.AddForeignKey", "shop/orders/customer_id", "Target table=customer", "OK")).isZero();
    // Renames tag.label, checked below as the column order id, caption.
    assertThat(start("dataSources", "action", "DatabaseView.ModifyColumn", "shop/tag/label", "Name=caption", "OK")).isZero();
    // A fresh JDBC connection reads the server directly, independent of the program's model.
    try (Connection c = DriverManager.getConnection(url)) {
      assertThat(columns(c, "tag")).containsExactly("id", "caption");
      assertThat(columns(c, "customer")).contains("email");
      assertThat(indexes(c, "orders")).contains("orders_total");
      // next() returning true means orders has at least one foreign key.
      assertThat(c.getMetaData().getImportedKeys(null, null, "orders").next()).isTrue();
    }
    assertThat(start("dataSources", "action", "DatabaseView.DropForeignKey", "shop/orders/customer_id", "OK")).isZero();
    assertThat(start("dataSources", "action", "DatabaseView.DropPrimaryKey", "shop/tag", "OK")).isZero();
    // $Delete on a table path drops the table.
    assertThat(start("dataSources", "action", "$Delete", "shop/customer", "OK")).isZero();
    try (Connection c = DriverManager.getConnection(url)) {
      assertThat(c.getMetaData().getImportedKeys(null, null, "orders").next()).isFalse();
      assertThat(c.getMetaData().getPrimaryKeys(null, null, "tag").next()).isFalse();
      assertThat(c.getMetaData().getTables(null, null, "customer", null).next()).isFalse();
    }
  }

  @Test
  public void ddlActionsInAnotherSchemaTakeEverySelectedElement() throws Exception {
    // With "inv", the tables and the function twice are created in schema inv instead of public.
    String url = dataSource("DBM_TEST_PG_URL", "inv");
    assertThat(start("dataSources", "action", "DatabaseView.AddForeignKey", "shop/orders/customer_id", "Target table=customer", "OK")).isZero();
    assertThat(start("dataSources", "action", "DatabaseView.DropForeignKey", "shop/orders/customer_id", "OK")).isZero();
    // The single-column primary key is dropped first, so the two-column key can then be added from
    // two comma-separated selections.
    assertThat(start("dataSources", "action", "DatabaseView.DropPrimaryKey", "shop/orders", "OK")).isZero();
    assertThat(start("dataSources", "action", "DatabaseView.AddPrimaryKey", "shop/orders/id,shop/orders/customer_id", "OK")).isZero();
    assertThat(start("dataSources", "action", "$Delete", "shop/orders/total", "OK")).isZero();
    try (Connection c = DriverManager.getConnection(url)) {
      // The schema is named explicitly here, since the tables live in inv.
      assertThat(c.getMetaData().getImportedKeys(null, "inv", "orders").next()).isFalse();
      List<String> key = new ArrayList<>();
      try (ResultSet rs = c.getMetaData().getPrimaryKeys(null, "inv", "orders")) {
        while (rs.next()) key.add(rs.getString("COLUMN_NAME"));
      }
      // Primary key rows may come back in any order, hence containsExactlyInAnyOrder.
      assertThat(key).containsExactlyInAnyOrder("id", "customer_id");
      assertThat(columns(c, "orders")).containsExactly("id", "customer_id");
    }
    // a table added keeps the schema's routine in the model
    assertThat(start("dataSources", "action", "DatabaseView.AddTable", "shop/inv", "Table=tag", "Add", "edit:0", "Name=id", "Type=int", "OK")).isZero();
    // The function's name must still be in the ids file after a table is added to the same schema.
    assertThat(Files.readString(myDir.resolve(".idea/dataSources.ids"))).contains("twice");
    // Two elements selected in one action drop both tables.
    assertThat(start("dataSources", "action", "$Delete", "shop/customer,shop/orders", "OK")).isZero();
    try (Connection c = DriverManager.getConnection(url)) {
      assertThat(columns(c, "tag")).containsExactly("id");
      // columns searches every schema of the catalog, so an empty list means no customer table is
      // left anywhere.
      assertThat(columns(c, "customer")).isEmpty();
      assertThat(columns(c, "orders")).isEmpty();
    }
  }

  @Test
  public void addAndModifyColumnOnMariadb() throws Exception {
    // "*" makes the schema pattern cover every schema of the new catalog.
    String url = dataSource("DBM_TEST_MARIADB_URL", "*");
    assertThat(start("dataSources", "action", "DatabaseView.AddColumn", "shop/customer", "Name=email", "Type=varchar(80)", "OK")).isZero();
    // a new type and a new name together
    assertThat(start("dataSources", "action", "DatabaseView.ModifyColumn", "shop/customer/name", "Type=varchar(60)", "Name=title", "OK")).isZero();
    try (Connection c = DriverManager.getConnection(url)) {
      // The renamed column keeps its position, and the added column comes last.
      assertThat(columns(c, "customer")).containsExactly("id", "title", "email");
    }
  }

  @Test
  public void dataSourcesDialogKeepsTheEditsOfItsPages() throws Exception {
    // Only the data source is needed here; the returned URL is unused.
    dataSource("DBM_TEST_PG_URL", "public");
    // a folder of driver files added by the driver page's + (its file chooser)
    Files.createDirectories(myDir.resolve("drivers"));
    // "check:" ticks a schema in the Schemas & Tables tree; the first OK closes the file chooser
    // opened by "+", and the second closes the data sources dialog.
    assertThat(start("dataSources", "action", "DatabaseView.Properties", "shop", "Read-only=true", "tab:Schemas & Tables", "wait:3000",
                     "check:" + myCatalog + ".information_schema", "tab:Advanced", "VM options=-Xmx64m", "select:PostgreSQL",
                     "Auto commit=false", "+", "File=drivers", "OK", "OK")).isZero();
    // Data source settings land in the project's .idea folder, while driver settings land in the
    // config directory.
    assertThat(Files.readString(myDir.resolve(".idea/dataSources.xml")))
      .contains("read-only", myCatalog + ".information_schema", "<vm-options>-Xmx64m</vm-options>");
    assertThat(Files.readString(PathManager.getConfigDir().resolve("databaseDrivers.xml")))
      .contains("<driver id=\"postgresql\"", "<option name=\"auto-commit\" value=\"false\" />", "<root url=\"file://" + myDir.resolve("drivers") + "\" />");
    // a read-only data source takes no DDL
    assertThat(start("dataSources", "action", "DatabaseView.AddColumn", "shop/customer")).isEqualTo(1);
  }

  @Test
  public void driverPageListsTheDriversPropertiesOnceItHasItsJar() throws Exception {
    dataSource("DBM_TEST_PG_URL", "public");
    // The PostgreSQL driver jar on the test classpath, found through its code source; going
    // through toURI turns escaped characters into a plain file path.
    String jar = new File(org.postgresql.Driver.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
    // The ssl property can only be selected after the jar has been added to the driver.
    assertThat(start("dataSources", "action", "DatabaseView.Properties", "shop", "select:PostgreSQL", "+", "File=" + jar, "OK",
                     "tab:Advanced", "wait:3000", "select:ssl", "OK")).isZero();
  }

  @Test
  public void driverFilesOfTheDataSourceAreListedWhenThePanelOpensCollapsed() throws Exception {
    // Only the project is needed; the panel is built directly, without a verb or a display check.
    start();
    LocalDataSource dataSource = new LocalDataSource();
    // No h2.jar file is created, since the classpath element is only a URL.
    dataSource.setClasspathElements(SimpleClasspathElementFactory.createElements(myDir.resolve("h2.jar").toUri().toString()));
    JPanel panel = new DriverClasspathPanel(Main.getProject(), null, dataSource, null).createComponent(false);
    // The casts expect a BorderLayout whose centre holds a scroll pane; any other layout fails the
    // test with a ClassCastException.
    JScrollPane list = (JScrollPane)((BorderLayout)panel.getLayout()).getLayoutComponent(BorderLayout.CENTER);
    assertThat(list.getViewport().getView().isVisible()).isTrue();
  }

  @Test
  public void importMakesADataSourceOfTheProjectsSqliteFile() throws Exception {
    Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
    start();
    Files.createDirectories(myDir.resolve("data"));
    // The SQLite file is created through JDBC so that it exists and holds a table.
    try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + myDir.resolve("data/inventory.sqlite"));
         Statement st = c.createStatement()) {
      st.execute("create table item (id integer primary key, name text)");
    }
    // Another data source gives the import action a tree node to run on.
    LocalDataSource other = new LocalDataSource();
    other.setName("other");
    DataSourceManagerEx.getInstanceEx(Main.getProject()).addDataSource(other);
    // Saved before the start, so the run reads the data source from the project's files.
    host.StateStore.getInstance(Main.getProject()).save();
    // The imported data source is expected to be named after the file's stem, with a sqlite JDBC
    // URL to it.
    assertThat(start("dataSources", "action", "DatabaseView.ImportDataSources", "other", "OK")).isZero();
    assertThat(Files.readString(myDir.resolve(".idea/dataSources.xml")))
      .contains("name=\"inventory\"", "<jdbc-url>jdbc:sqlite:" + myDir.resolve("data/inventory.sqlite") + "</jdbc-url>");
  }

  @Test
  public void openingASqliteFileMakesItsDataSource() throws Exception {
    Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
    start();
    Files.createDirectories(myDir.resolve("data"));
    try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + myDir.resolve("data/stock.sqlite")); Statement st = c.createStatement()) {
      st.execute("create table lot (id integer primary key)");
    }
    // The file path is given relative to the project directory.
    assertThat(start("action", "DatabaseView.OpenDbStorage", "data/stock.sqlite")).isZero();
    assertThat(Files.readString(myDir.resolve(".idea/dataSources.xml"))).contains("name=\"stock\"");
  }

  @Test
  public void colourAssignedInTheViewIsKept() throws Exception {
    dataSource("DBM_TEST_PG_URL", "public");
    assertThat(start("dataSources", "view", "shop/customer", "action=DatabaseView.AssignColor", "Green", "Shared=true", "OK")).isZero();
    // The stored key holds the element path as table/schema/catalog, followed by the kind table.
    assertThat(Files.readString(myDir.resolve(".idea/databaseColors.xml"))).contains("customer/public/" + myCatalog + "/", ":table\" value=\"Green\"");
  }

  @Test
  public void openConsoleMakesTheDataSourcesConsole() throws Exception {
    dataSource("DBM_TEST_PG_URL", "public");
    assertThat(start("dataSources", "action", "DatabaseView.OpenConsole", "shop")).isZero();
    // The console directory is named by the data source's unique id, which dataSource records.
    assertThat(PathManager.getConfigDir().resolve("scratches/databaseConsoles/" + myDataSourceId)).isDirectory();
  }

  /**
   * Set by dataSource for each test that creates a database; used by assertions on stored paths.
   */
  private String myCatalog;
  private String myDataSourceId;

  /**
   * A new database on the server the variable names (customer and orders tables), a data source "shop" of it in the
   * test's project, synchronized; its URL.
   */
  private String dataSource(String variable, String schema) throws Exception {
    // The display is checked before the server, so a skipped test creates no database.
    Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
    String url = System.getenv(variable);
    Assume.assumeTrue(variable + " names no server (.ci/run starts one)", url != null && !url.isEmpty());
    // A random name keeps runs apart; the hyphens of the UUID are removed so the name works as an
    // unquoted identifier.
    myCatalog = "ui_" + UUID.randomUUID().toString().replace("-", "");
    try (Connection admin = DriverManager.getConnection(url); Statement st = admin.createStatement()) {
      // Runs on the database the variable's URL names, which only has to allow creating databases.
      st.execute("create database " + myCatalog);
    }
    url = url.replaceFirst("/[^/?]*(\\?|$)", "/" + myCatalog + "$1");
    try (Connection c = DriverManager.getConnection(url); Statement st = c.createStatement()) {
      // the schema inv: the tables there, with a routine
      if (schema.equals("inv")) st.execute("create schema inv; set search_path to inv; create function twice(x int) returns int language sql as 'select x * 2'");
      st.execute("create table customer (id int primary key, name varchar(40) not null)");
      st.execute("create table orders (id int primary key, customer_id int not null, total numeric(10,2))");
    }
    start();
    LocalDataSource dataSource = new LocalDataSource();
    dataSource.setName("shop");
    // Any URL that is not PostgreSQL is given the MariaDB driver.
    dataSource.setDriverClass(url.startsWith("jdbc:postgresql") ? "org.postgresql.Driver" : "org.mariadb.jdbc.Driver");
    dataSource.setUrl(url);
    // The pattern catalog.schema limits introspection, e.g. ui_x.public; with "*" it covers all
    // schemas of the catalog.
    dataSource.setSchemaPattern(myCatalog + "." + schema);
    DataSourceManagerEx.getInstanceEx(Main.getProject()).addDataSource(dataSource);
    // Saved before the next start, which reads the data source from disk.
    host.StateStore.getInstance(Main.getProject()).save();
    myDataSourceId = dataSource.getUniqueId();
    // Synchronize introspects the database; a failure gives a non-zero exit and fails the calling
    // test.
    assertThat(start("dataSources", "action", "DatabaseView.Synchronize", "shop")).isZero();
    return url;
  }

  /**
   * Column names of the table in any schema of the connection's catalog, ordered as JDBC
   * getColumns orders them, by schema, table and ordinal position; empty when no such table
   * exists.
   */
  private static List<String> columns(Connection c, String table) throws Exception {
    List<String> result = new ArrayList<>();
    try (ResultSet rs = c.getMetaData().getColumns(c.getCatalog(), null, table, null)) {
      while (rs.next()) result.add(rs.getString("COLUMN_NAME"));
    }
    return result;
  }

  private static List<String> indexes(Connection c, String table) throws Exception {
    List<String> result = new ArrayList<>();
    // unique=false lists every index, not only unique ones; statistic rows, if the driver returns
    // any, add null names.
    try (ResultSet rs = c.getMetaData().getIndexInfo(c.getCatalog(), null, table, false, false)) {
      while (rs.next()) result.add(rs.getString("INDEX_NAME"));
    }
    return result;
  }

  /** Starts the program on the test's project, doing the verb when one is given; the start's exit code. */
  private int start(String... verb) throws Exception {
    // The first call of a test creates the project with its .idea folder, and every later call
    // reuses it.
    if (myDir == null) {
      myDir = Files.createTempDirectory("ui");
      new File(myDir.toFile(), ".idea").mkdirs();
    }
    // The project directory comes first and the verb's words follow it.
    List<String> args = new ArrayList<>(List.of(myDir.toString()));
    args.addAll(List.of(verb));
    // Failures come back as a non-zero exit code rather than an exception, so the tests assert on
    // it.
    return Main.run(args);
  }
}
