package com.intellij.database;

import com.intellij.database.model.info.DataSourceInfo;
import com.intellij.database.model.info.DatabaseConnectionInfo;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The family of database products a data source or connection belongs to, found from the product
 * name the database reports or from the JDBC URL.
 */
public enum DatabaseFamilyId {
  UNKNOWN(null, null),
  ORACLE("oracle", "oracle"),
  // MariaDB is a MySQL server: its product name and its driver's URLs (jdbc:mariadb:) name it
  MYSQL("mysql", "mysql", "mariadb"),
  POSTGRES("postgres", "postgresql"),
  SQLITE("sqlite", "sqlite"),
  SQLSERVER("microsoft sql server", "sqlserver"),
  SYBASE("adaptive server", "sybase"),
  DB2("db2", "db2"),
  DERBY("derby", "derby"),
  H2("h2", "h2"),
  HSQLDB("hsql", "hsqldb");

  private final String myProductNamePart;
  private final String myUrlPart;
  private final String myOtherPart;

  DatabaseFamilyId(@Nullable String productNamePart, @Nullable String urlPart) {
    this(productNamePart, urlPart, null);
  }

  /** otherPart: another name of the family's products, in product names and URLs alike. */
  DatabaseFamilyId(@Nullable String productNamePart, @Nullable String urlPart, @Nullable String otherPart) {
    myProductNamePart = productNamePart;
    myUrlPart = urlPart;
    myOtherPart = otherPart;
  }

  /** The family of the product name the data source's database reported, else of its URL. */
  @NotNull
  public static DatabaseFamilyId forDataSource(@NotNull DataSourceInfo dataSource) {
    if (dataSource instanceof DatabaseConnectionInfo) return forConnection((DatabaseConnectionInfo)dataSource);
    return forProductName(dataSource.getDatabaseProductName());
  }

  /** The family of the product name, else of the subprotocol of the connection's URL (jdbc:NAME:...). */
  @NotNull
  public static DatabaseFamilyId forConnection(@NotNull DatabaseConnectionInfo connection) {
    DatabaseFamilyId id = forProductName(connection.getDatabaseProductName());
    if (id != UNKNOWN) return id;
    String url = connection.getUrl();
    if (url == null || !url.startsWith("jdbc:")) return UNKNOWN;
    String rest = url.substring("jdbc:".length()).toLowerCase(Locale.ENGLISH);
    for (DatabaseFamilyId family : values()) {
      if (family.myUrlPart != null && (rest.startsWith(family.myUrlPart + ":") || rest.startsWith("jtds:" + family.myUrlPart + ":"))) return family;
      if (family.myOtherPart != null && rest.startsWith(family.myOtherPart + ":")) return family;
    }
    return UNKNOWN;
  }

  @NotNull
  private static DatabaseFamilyId forProductName(@Nullable String productName) {
    if (productName == null) return UNKNOWN;
    String name = productName.toLowerCase(Locale.ENGLISH);
    for (DatabaseFamilyId family : values()) {
      if (family.myProductNamePart != null && name.contains(family.myProductNamePart)) return family;
      if (family.myOtherPart != null && name.contains(family.myOtherPart)) return family;
    }
    return UNKNOWN;
  }

  public boolean isOracle() {
    return this == ORACLE;
  }

  public boolean isMysql() {
    return this == MYSQL;
  }

  public boolean isPostgresql() {
    return this == POSTGRES;
  }

  public boolean isSqlite() {
    return this == SQLITE;
  }

  public boolean isMicrosoft() {
    return this == SQLSERVER;
  }

  public boolean isSybase() {
    return this == SYBASE;
  }

  /** The products whose SQL is Transact-SQL: Microsoft SQL Server and Sybase. */
  public boolean isTransactSql() {
    return this == SQLSERVER || this == SYBASE;
  }

  public boolean isDb2() {
    return this == DB2;
  }

  public boolean isDerby() {
    return this == DERBY;
  }

  public boolean isH2() {
    return this == H2;
  }

  public boolean isHsqldb() {
    return this == HSQLDB;
  }
}
