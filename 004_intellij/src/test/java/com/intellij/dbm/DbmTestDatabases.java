package com.intellij.dbm;

import com.intellij.database.dataSource.SingleConnectionDataSource;
import com.intellij.dbm.common.DBIntrospector;
import com.intellij.dbm.common.DbmModel;
import com.intellij.dbm.common.IntrospectionOptions;
import com.intellij.dbm.factories.RdbmsServiceFactory;
import dbstandin.OracleStandIn;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.UUID;

import org.jetbrains.dba.Rdbms;
import org.jetbrains.dba.access.DBProvider;
import org.junit.Assume;

/**
 * The databases the tests introspect: the Oracle stand-in (H2 in Oracle mode, from stubs/) and the local PostgreSQL
 * server that .ci/run starts (its JDBC URL in DBM_TEST_PG_URL).
 */
final class DbmTestDatabases {
  private DbmTestDatabases() {
  }

  /** A new Oracle stand-in database with the user and schema SCOTT holding the fixture; connected as SCOTT. */
  static Connection oracle() throws Exception {
    return scott(oracleDatabase());
  }

  /** A new Oracle stand-in database with the user and schema SCOTT holding the fixture; its URL. */
  static String oracleDatabase() throws Exception {
    String url = OracleStandIn.url("ora" + UUID.randomUUID().toString().replace("-", ""));
    try (Connection admin = DriverManager.getConnection(url, "SA", "");
         Statement st = admin.createStatement()) {
      st.execute("create user scott password 'tiger' admin");
      st.execute("create schema scott authorization scott");
    }
    try (Connection connection = scott(url)) {
      run(connection, "dbm/oracle-fixture.sql");
    }
    return url;
  }

  private static Connection scott(String url) throws SQLException {
    Connection connection = DriverManager.getConnection(url, "SCOTT", "tiger");
    connection.setSchema("SCOTT");
    return connection;
  }

  /** A new database on the local PostgreSQL server, holding the fixture; the test is skipped with no server. */
  static Connection postgres() throws Exception {
    String url = System.getenv("DBM_TEST_PG_URL");
    Assume.assumeTrue("DBM_TEST_PG_URL names no PostgreSQL server (.ci/run starts one)", url != null && !url.isEmpty());
    String database = "dbm_" + UUID.randomUUID().toString().replace("-", "");
    try (Connection admin = DriverManager.getConnection(url); Statement st = admin.createStatement()) {
      st.execute("create database " + database);
    }
    Connection connection = DriverManager.getConnection(url.replaceFirst("/[^/?]*(\\?|$)", "/" + database + "$1"));
    run(connection, "dbm/postgres-fixture.sql");
    return connection;
  }

  static void run(Connection connection, String resource) throws IOException, SQLException {
    String script;
    try (InputStream in = DbmTestDatabases.class.getClassLoader().getResourceAsStream(resource)) {
      script = new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
    try (Statement st = connection.createStatement()) {
      for (String sql : script.replaceAll("(?m)^--.*$", "").split(";\\s*\\n")) {
        if (!sql.isBlank()) st.execute(sql);
      }
    }
  }

  static void execute(Connection connection, String... statements) throws SQLException {
    try (Statement st = connection.createStatement()) {
      for (String sql : statements) st.execute(sql);
    }
  }

  /** Introspects as the program does (NativeSchemaLoader): a facade over the connection, the introspector of the kind. */
  static DbmModel introspect(Rdbms rdbms, Connection connection, List<String> scope) {
    DBIntrospector introspector = RdbmsServiceFactory.instance()
      .createIntrospector(new DBProvider().provide(rdbms, new SingleConnectionDataSource(connection), 1));
    introspector.init(null);
    if (scope != null) introspector.setOptions(IntrospectionOptions.of(scope, false, true));
    introspector.introspect();
    return introspector.getModel();
  }
}
