package com.intellij.database.dataSource;

import com.intellij.database.access.DatabaseCredentials;
import com.intellij.database.model.info.DatabaseParameterInfo;
import com.intellij.database.psi.DbDataSourceElement;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.psi.DbTableElement;
import com.intellij.openapi.util.registry.Registry;
import host.Main;
import host.verbs.DataSourcesVerb;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.zip.ZipFile;

import org.junit.After;
import org.junit.Assume;
import org.junit.Test;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * The data source jobs from the start: a data source added on its page (the dataSources verb, as the data sources
 * dialog does) is kept with the project and loaded on the next start; one without a URL can't be tested nor
 * synchronized; the Synchronize action on a data source element loads a schema from MariaDB (MysqlSchemaLoader, the
 * registry key on) and PostgreSQL (DatabaseSchemaLoader), and the next one follows created, renamed and dropped tables;
 * the schema kept in the format the project's component asks for.
 */
public class DataSourceJobsTest {
  private Path myDir;

  @After
  public void reopen() throws Exception {
    Registry.get("sql.native.loading").resetToDefault();
    // a verb's run closes its project: the other tests of the run get an open (empty) one again
    if (myDir != null) Main.run(new ArrayList<>(List.of(Files.createTempDirectory("after").toString())));
  }

  @Test
  public void addedDataSourceIsKeptAndLoadedOnTheNextStart() throws Exception {
    assertThat(start("dataSources", "add", "postgresql", "Name=shop", "URL=jdbc:postgresql://localhost:1/shop", "User=alice",
                     "Password=secret", "Auto sync=false")).isZero();
    assertThat(Files.readString(myDir.resolve(".idea/dataSources.xml"))).contains("<jdbc-url>jdbc:postgresql://localhost:1/shop</jdbc-url>");
    // the page's Test Connection is off without a URL; the data source is kept, but can't be synchronized
    assertThat(start("dataSources", "add", "postgresql", "Name=nowhere", "Test Connection")).isZero();
    assertThat(start("dataSources", "action", "DatabaseView.Synchronize", "nowhere")).isEqualTo(1);

    start();
    LocalDataSource shop = (LocalDataSource)DataSourceManager.getInstance(Main.getProject()).getDataSourceByName("shop");
    assertThat(shop.getDatabaseDriver().getId()).isEqualTo("postgresql");
    assertThat(shop.getUrl()).isEqualTo("jdbc:postgresql://localhost:1/shop");
    assertThat(DatabaseCredentials.getInstance().getCredentials(Main.getProject(), shop)).isEqualTo(com.intellij.openapi.util.Pair.create("alice", "secret"));
    assertThat(((LocalDataSource)DataSourceManager.getInstance(Main.getProject()).getDataSourceByName("nowhere")).getUrl()).isNull();
  }

  @Test
  public void allSchemasTickedOnTheAddPageAreKept() throws Exception {
    assertThat(start("dataSources", "add", "h2", "Name=all", "URL=jdbc:h2:" + Files.createTempDirectory("h2").resolve("db"), "schemas=*")).isZero();
    assertThat(Files.readString(myDir.resolve(".idea/dataSources.xml"))).contains("<schema-pattern>*</schema-pattern>");
  }

  @Test
  public void schemasPageListsTheSchemasOfTheLastConnectionOnly() throws Exception {
    start();
    DefaultsInstaller installer = new DefaultsInstaller(new LocalDataSource());
    Path dir = Files.createTempDirectory("h2");
    try (Connection first = DriverManager.getConnection("jdbc:h2:" + dir.resolve("first"));
         Connection second = DriverManager.getConnection("jdbc:h2:" + dir.resolve("second"))) {
      installer.loadSchemaNames(first).loadSchemaNames(second).setupDefaults(null, null);
    }
    assertThat(installer.getAllSchemas()).containsExactly("*", "SECOND.*", "SECOND.INFORMATION_SCHEMA", "SECOND.PUBLIC");
  }

  @Test
  public void schemaTickedOnTheAddPageIsKeptInANewProject() throws Exception {
    String url = database("DBM_TEST_PG_URL", "select 1");
    String catalog = url.replaceFirst(".*/([^/?]*).*", "$1");
    assertThat(start("dataSources", "add", "postgresql", "Name=shop", "URL=" + url, "schemas=" + catalog + ".public")).isZero();
    assertThat(reload().getTables()).extracting(t -> t.getName()).contains("customer", "orders");
  }

  @Test
  public void driverUrlHoldingParametersIsReadAsAUrl() throws Exception {
    PrintStream out = System.out;
    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    System.setOut(new PrintStream(buffer, true));
    try {
      assertThat(start("databaseDrivers", "sqlserver", "jdbc:sqlserver://sq:1500;databaseName=acc")).isZero();
    }
    finally {
      System.setOut(out);
    }
    assertThat(buffer.toString()).contains("values: {host=sq, port=1500, database=acc}");
  }

  @Test
  public void synchronizeFollowsPostgresql() throws Exception {
    String url = database("DBM_TEST_PG_URL", "create procedure add_customer(cid integer, cname varchar) language sql as " +
                                              "$$ insert into customer (id, name) values (cid, cname) $$; " +
                                              "create function twice(x int) returns int language sql as 'select x * 2'");
    synchronize(url, "org.postgresql.Driver", "public", "id int4", "customer_id int4", "total numeric");

    // the schema kept zipped as JSON, as the component's format says: written so by the next save, read by the next start
    Path config = myDir.resolve(".idea/dataSources.xml");
    Files.writeString(config, Files.readString(config).replace("format=\"xml\"", "format=\"compressed_json\""));
    assertThat(start("dataSources", "action", "DatabaseView.Synchronize", "shop")).isZero();
    try (ZipFile zip = new ZipFile(myDir.resolve(".idea/dataSources.ids").toFile())) {
      assertThat(zip.getEntry("dataSources.json")).isNotNull();
    }
    DbDataSourceElement element = reload();
    assertThat(element.getTables()).extracting(t -> t.getName()).containsExactlyInAnyOrder("customer", "extra", "purchase");
    // functions arrive as procedures do
    assertThat(element.getProcedures()).extracting(p -> p.getName()).containsExactlyInAnyOrder("add_customer", "twice");
  }

  @Test
  public void synchronizeFollowsMariadb() throws Exception {
    String url = database("DBM_TEST_MARIADB_URL", "create procedure add_customer(in cid int, in cname varchar(40)) " +
                                                   "insert into customer (id, name) values (cid, cname)");
    Registry.get("sql.native.loading").setValue(true);
    synchronize(url, "org.mariadb.jdbc.Driver", null, "id int(11)", "customer_id int(11)", "total decimal(10,2)");
  }

  /** A data source of the database synchronized by the action on its element, before and after the tables change. */
  private void synchronize(String url, String driver, String schema, String... columns) throws Exception {
    start();
    LocalDataSource dataSource = new LocalDataSource();
    dataSource.setName("shop");
    dataSource.setDriverClass(driver);
    dataSource.setUrl(url);
    try (Connection c = DriverManager.getConnection(url)) {
      dataSource.setSchemaPattern(c.getCatalog() + "." + (schema == null ? "*" : schema));
      DataSourceManagerEx.getInstanceEx(Main.getProject()).addDataSource(dataSource);
      host.StateStore.getInstance(Main.getProject()).save();
      assertThat(start("dataSources", "action", "DatabaseView.Synchronize", "shop")).isZero();
      DbDataSourceElement element = reload();
      DbTableElement orders = find(element, "orders");
      assertThat(orders.getColumns()).extracting(col -> col.getName() + " " + col.getSqlType().toLowerCase())
        .startsWith(columns);
      assertThat(orders.getPrimaryKey().getColumnNames()).containsExactly("id");
      assertThat(orders.getForeignKeys().get(0).getRefTableName()).isEqualTo("customer");
      assertThat(orders.getIndices()).extracting(k -> k.getName()).contains("orders_ref");
      assertThat(element.getProcedures()).filteredOn(p -> p.getName().equals("add_customer")).singleElement().satisfies(p -> assertThat(p.getPrototypes().get(0).getParameters())
        .extracting(DatabaseParameterInfo::getName).containsExactly("cid", "cname"));

      try (Statement st = c.createStatement()) {
        st.execute("create table extra (id int)");
        st.execute("alter table orders rename to purchase");
        st.execute("drop table gone");
      }
      assertThat(start("dataSources", "action", "DatabaseView.Synchronize", "shop")).isZero();
      element = reload();
      assertThat(element.getTables()).extracting(t -> t.getName()).containsExactlyInAnyOrder("customer", "extra", "purchase");
    }
  }

  /** The next start: its data source element once the schema kept in .idea/dataSources.ids (read in the background) is there. */
  private DbDataSourceElement reload() throws Exception {
    start();
    DataSourcesVerb.awaitLoading();
    return DbPsiFacade.getInstance(Main.getProject()).getDataSources().get(0);
  }

  private static DbTableElement find(DbDataSourceElement element, String name) {
    return element.getTables().stream().filter(t -> t.getName().equals(name)).findFirst().orElseThrow();
  }

  /** Starts the program on the test's project, doing the verb when one is given; the start's exit code. */
  private int start(String... verb) throws Exception {
    if (myDir == null) myDir = Files.createTempDirectory("jobs");
    List<String> args = new ArrayList<>(List.of(myDir.toString()));
    args.addAll(List.of(verb));
    return Main.run(args);
  }

  /** A new database on the server the variable names, with a customer table, its orders and the routine; its URL. */
  private static String database(String variable, String routine) throws Exception {
    String url = System.getenv(variable);
    Assume.assumeTrue(variable + " names no server (.ci/run starts one)", url != null && !url.isEmpty());
    String name = "jobs_" + UUID.randomUUID().toString().replace("-", "");
    try (Connection admin = DriverManager.getConnection(url); Statement st = admin.createStatement()) {
      st.execute("create database " + name);
    }
    url = url.replaceFirst("/[^/?]*(\\?|$)", "/" + name + "$1");
    try (Connection c = DriverManager.getConnection(url); Statement st = c.createStatement()) {
      st.execute("create table customer (id int primary key, name varchar(40) not null)");
      st.execute("create table orders (id int primary key, customer_id int not null, total numeric(10,2), ref varchar(20), " +
                 "foreign key (customer_id) references customer (id))");
      // a unique index: the one kind MysqlSchemaLoader reads (MySQL lists it among the constraints)
      st.execute("create unique index orders_ref on orders (ref)");
      st.execute("create table gone (id int)");
      st.execute(routine);
    }
    return url;
  }
}
