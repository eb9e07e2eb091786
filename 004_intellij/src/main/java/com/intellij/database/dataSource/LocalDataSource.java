package com.intellij.database.dataSource;

import com.intellij.database.access.DatabaseCredentials;
import com.intellij.database.console.JdbcDriverManager;
import com.intellij.database.model.info.DatabaseConnectionInfo;
import com.intellij.database.model.info.DatabaseProcedureInfo;
import com.intellij.database.model.info.DatabaseSchemaInfo;
import com.intellij.database.model.info.DatabaseTableLongInfo;
import com.intellij.database.model.info.ModelInfo;
import com.intellij.database.run.ConsoleRunConfiguration;
import com.intellij.database.util.CaseMode;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

import javax.swing.Icon;

import icons.DatabaseIcons;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A data source reached through a JDBC driver of this machine: its URL, driver class and class path, the user, and
 * how its connections behave.
 */
public class LocalDataSource extends AbstractDataSource implements DatabaseConnectionInfo {
  private String myUrl;
  private String myDriverClass;
  private String myUsername;
  private String myRemarks;
  private String myDefaultDialect;
  private String myDefaultSchemas;
  private DatabaseDriver myDatabaseDriver;
  private final List<String> myClasspathElements = new ArrayList<>();
  private boolean myAutoCommit = true;
  private boolean myAutoSynchronize;
  private boolean myReadOnly;
  private String myProductName;
  private String myProductVersion;

  public LocalDataSource() {
  }

  @Nullable
  @Override
  public DataSourceTemplate getTemplate() {
    return myDatabaseDriver;
  }

  @Nullable
  @Override
  public String getUrl() {
    return myUrl;
  }

  public void setUrl(@Nullable String url) {
    myUrl = url;
  }

  @Nullable
  @Override
  public String getDriverClass() {
    return myDriverClass != null || myDatabaseDriver == null ? myDriverClass : myDatabaseDriver.getDriverClass();
  }

  public void setDriverClass(@Nullable String driverClass) {
    myDriverClass = driverClass;
  }

  public String getUsername() {
    return myUsername;
  }

  public String getRemarks() {
    return myRemarks;
  }

  /** The SQL dialect files of this data source are read in, by name; null for the one of its product. */
  @Nullable
  public String getDefaultDialect() {
    return myDefaultDialect;
  }

  /** The schemas unqualified names are looked up in, comma separated. */
  @Nullable
  public String getDefaultSchemas() {
    return myDefaultSchemas;
  }

  @Nullable
  public DatabaseDriver getDatabaseDriver() {
    return myDatabaseDriver;
  }

  @NotNull
  public List<String> getClasspathElements() {
    return myClasspathElements;
  }

  public boolean isAutoCommit() {
    return myAutoCommit;
  }

  public boolean isAutoSynchronize() {
    return myAutoSynchronize;
  }

  @Override
  public boolean isReadOnly() {
    return myReadOnly;
  }

  public Icon getIcon(int flags) {
    return DatabaseIcons.DB;
  }

  @Nullable
  @Override
  public String getDatabaseProductName() {
    return myProductName;
  }

  @Nullable
  @Override
  public String getDatabaseProductVersion() {
    return myProductVersion;
  }

  /** Takes the product name and version from the metadata of a connection. */
  public void refreshDatabaseInfo(@NotNull DatabaseMetaData metaData) throws SQLException {
    myProductName = metaData.getDatabaseProductName();
    myProductVersion = metaData.getDatabaseProductVersion();
  }

  /** A connection for the project, through its driver manager's default run configuration. */
  @Nullable
  public Connection getConnection(@NotNull Project project) throws Exception {
    JdbcDriverManager manager = JdbcDriverManager.getDriverManager(project);
    return getConnection(manager, manager.getDefaultRunConfiguration(this));
  }

  /**
   * Opens a connection with the driver class loaded from the class path elements, as the user whose credentials
   * are known; the configuration counts as active with the manager from then on.
   */
  @NotNull
  public Connection getConnection(@NotNull JdbcDriverManager manager, @Nullable ConsoleRunConfiguration configuration) throws Exception {
    String url = getUrl();
    if (StringUtil.isEmptyOrSpaces(url)) throw new SQLException("No URL given for " + getName());
    Properties properties = new Properties();
    Pair<String, String> credentials = DatabaseCredentials.getInstance().getCredentialsNoUI(this);
    String user = credentials != null && credentials.first != null ? credentials.first : myUsername;
    if (user != null) properties.setProperty("user", user);
    if (credentials != null && credentials.second != null) properties.setProperty("password", credentials.second);
    Driver driver = loadDriver();
    Connection connection = driver != null ? driver.connect(url, properties) : DriverManager.getConnection(url, properties);
    if (connection == null) throw new SQLException("The driver does not accept " + url);
    manager.driverStarted(this, configuration);
    return connection;
  }

  @Nullable
  private Driver loadDriver() throws Exception {
    String driverClass = getDriverClass();
    if (StringUtil.isEmptyOrSpaces(driverClass)) return null;
    List<URL> urls = new ArrayList<>();
    for (String element : myClasspathElements) {
      try {
        urls.add(new File(element).toURI().toURL());
      }
      catch (MalformedURLException ignored) {
      }
    }
    ClassLoader loader = urls.isEmpty() ? getClass().getClassLoader() : new URLClassLoader(urls.toArray(new URL[0]), getClass().getClassLoader());
    return (Driver)Class.forName(driverClass, true, loader).getDeclaredConstructor().newInstance();
  }

}
