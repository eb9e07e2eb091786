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
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.util.ThreeState;
import com.intellij.util.ui.classpath.SimpleClasspathElement;
import com.intellij.util.ui.classpath.SimpleClasspathElementFactory;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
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
  private final List<SimpleClasspathElement> myClasspathElements = new ArrayList<>();
  private boolean myAutoCommit = true;
  private boolean myAutoSynchronize;
  private boolean myReadOnly;
  private String myProductName;
  private String myProductVersion;
  private String myVmOptions;
  private final Map<String, String> myDriverProperties = new LinkedHashMap<>();
  private ThreeState myFirstSync = ThreeState.UNSURE;
  private DatabaseCredentials.StorageType mySecretStorage = DatabaseCredentials.StorageType.MASTER_KEY;
  private boolean myDomainAuthentication;
  private SshConfiguration mySshConfiguration;
  private URLClassLoader myDriverLoader;
  private List<URL> myDriverLoaderUrls;

  public LocalDataSource() {
  }

  /** A data source of the driver, with the driver properties given; when some are given, its URL is the driver's URL template filled with them. */
  public LocalDataSource(@Nullable DatabaseDriver driver, @NotNull Map<String, String> driverProperties) {
    myDatabaseDriver = driver;
    myDriverProperties.putAll(driverProperties);
    if (driver != null && !driverProperties.isEmpty()) myUrl = driver.generateUrl(driverProperties);
  }

  /** A copy of its settings: the same data source when newIdentity is false, else another one with an id of its own. */
  @NotNull
  public LocalDataSource copy(@Nullable Project project, boolean newIdentity) {
    LocalDataSource copy = new LocalDataSource(myDatabaseDriver, myDriverProperties);
    copy.copyFrom(this);
    if (newIdentity) copy.newUniqueId();
    copy.myUrl = myUrl;
    copy.myDriverClass = myDriverClass;
    copy.myUsername = myUsername;
    copy.myRemarks = myRemarks;
    copy.myDefaultDialect = myDefaultDialect;
    copy.myDefaultSchemas = myDefaultSchemas;
    copy.myClasspathElements.addAll(myClasspathElements);
    copy.myAutoCommit = myAutoCommit;
    copy.myAutoSynchronize = myAutoSynchronize;
    copy.myReadOnly = myReadOnly;
    copy.myVmOptions = myVmOptions;
    copy.myFirstSync = myFirstSync;
    copy.mySecretStorage = mySecretStorage;
    copy.myDomainAuthentication = myDomainAuthentication;
    copy.mySshConfiguration = mySshConfiguration;
    copy.myProductName = myProductName;
    copy.myProductVersion = myProductVersion;
    return copy;
  }

  @NotNull
  @Override
  protected String getSourceName() {
    return "LOCAL";
  }

  /**
   * CONFIG: the driver, URL, user and the rest of its settings; LOCAL_CONFIG: where its password is kept and whether
   * it still waits for its first synchronization.
   */
  @Override
  protected void serializeBody(@Nullable Project project, @NotNull HierarchicalStreamWriter writer, @NotNull SaveMode mode) {
    if (mode == SaveMode.CONFIG) {
      writeValue(writer, "driver-ref", myDatabaseDriver == null ? null : myDatabaseDriver.getId());
      writeValue(writer, "synchronize", String.valueOf(myAutoSynchronize));
      writeValue(writer, "jdbc-driver", myDriverClass);
      writeValue(writer, "jdbc-url", myUrl);
      writeValue(writer, "user-name", myUsername);
      writeValue(writer, "remarks", myRemarks);
      writeValue(writer, "default-dialect", myDefaultDialect);
      writeValue(writer, "default-schemas", myDefaultSchemas);
      writeValue(writer, "vm-options", myVmOptions);
      if (!myAutoCommit) writeValue(writer, "auto-commit", "false");
      if (myReadOnly) writeValue(writer, "read-only", "true");
      if (myDomainAuthentication) writeValue(writer, "domain-auth", "true");
      if (mySshConfiguration != null) {
        writer.startNode("ssh-properties");
        writer.addAttribute("host", mySshConfiguration.getHost());
        writer.addAttribute("port", String.valueOf(mySshConfiguration.getPort()));
        writer.addAttribute("user", StringUtil.notNullize(mySshConfiguration.getUser()));
        writer.endNode();
      }
      for (Map.Entry<String, String> property : myDriverProperties.entrySet()) {
        writer.startNode("driver-property");
        writer.addAttribute("name", property.getKey());
        writer.addAttribute("value", StringUtil.notNullize(property.getValue()));
        writer.endNode();
      }
      for (SimpleClasspathElement element : myClasspathElements) {
        for (String url : element.getClassesRootUrls()) writeValue(writer, "library", url);
      }
    }
    else if (mode == SaveMode.LOCAL_CONFIG) {
      writeValue(writer, "secret-storage", mySecretStorage.name().toLowerCase(Locale.ENGLISH));
      if (myFirstSync != ThreeState.UNSURE) writeValue(writer, "first-sync", myFirstSync.name().toLowerCase(Locale.ENGLISH));
    }
  }

  @Override
  protected void deserializeChild(@Nullable Project project, @NotNull HierarchicalStreamReader reader, @NotNull SaveMode mode) {
    String node = reader.getNodeName();
    if (mode == SaveMode.LOCAL_CONFIG) {
      if ("secret-storage".equals(node)) mySecretStorage = DatabaseCredentials.StorageType.valueOf(reader.getValue().toUpperCase(Locale.ENGLISH));
      else if ("first-sync".equals(node)) myFirstSync = ThreeState.valueOf(reader.getValue().toUpperCase(Locale.ENGLISH));
      return;
    }
    if (mode != SaveMode.CONFIG) return;
    switch (node) {
      case "driver-ref" -> {
        DatabaseDriverManager manager = DatabaseDriverManager.getInstance();
        myDatabaseDriver = manager == null ? null : manager.getDriver(reader.getValue());
      }
      case "synchronize" -> myAutoSynchronize = Boolean.parseBoolean(reader.getValue());
      case "jdbc-driver" -> myDriverClass = StringUtil.nullize(reader.getValue());
      case "jdbc-url" -> myUrl = StringUtil.nullize(reader.getValue());
      case "user-name" -> myUsername = StringUtil.nullize(reader.getValue());
      case "remarks" -> myRemarks = StringUtil.nullize(reader.getValue());
      case "default-dialect" -> myDefaultDialect = StringUtil.nullize(reader.getValue());
      case "default-schemas" -> myDefaultSchemas = StringUtil.nullize(reader.getValue());
      case "vm-options" -> myVmOptions = StringUtil.nullize(reader.getValue());
      case "auto-commit" -> myAutoCommit = Boolean.parseBoolean(reader.getValue());
      case "read-only" -> myReadOnly = Boolean.parseBoolean(reader.getValue());
      case "driver-property" -> myDriverProperties.put(reader.getAttribute("name"), reader.getAttribute("value"));
      case "domain-auth" -> myDomainAuthentication = Boolean.parseBoolean(reader.getValue());
      case "ssh-properties" -> mySshConfiguration = new SshConfiguration(reader.getAttribute("host"), StringUtil.parseInt(reader.getAttribute("port"), 22),
                                                                       StringUtil.nullize(reader.getAttribute("user")));
      case "library" -> myClasspathElements.addAll(SimpleClasspathElementFactory.createElements(reader.getValue()));
      default -> {
      }
    }
  }

  /** Takes the driver whose class is the data source's, or whose URL templates its URL matches, when it has none. */
  public void autoCreateDriver() {
    if (myDatabaseDriver != null) return;
    DatabaseDriverManager manager = DatabaseDriverManager.getInstance();
    if (manager == null) return;
    for (DatabaseDriver driver : manager.getInstantiableDrivers()) {
      if (myDriverClass != null && myDriverClass.equals(driver.getDriverClass()) && (myUrl == null || driver.matchesUrl(myUrl))) {
        myDatabaseDriver = driver;
        return;
      }
    }
    for (DatabaseDriver driver : manager.getInstantiableDrivers()) {
      if (myUrl != null && driver.matchesUrl(myUrl)) {
        myDatabaseDriver = driver;
        return;
      }
    }
  }

  public void setDatabaseDriver(@Nullable DatabaseDriver driver) {
    myDatabaseDriver = driver;
  }

  public void setUsername(@Nullable String username) {
    myUsername = username;
  }

  public void setDefaultSchemas(@Nullable String defaultSchemas) {
    myDefaultSchemas = defaultSchemas;
  }

  public void setDefaultDialect(@Nullable String defaultDialect) {
    myDefaultDialect = defaultDialect;
  }

  public void setAutoCommit(boolean autoCommit) {
    myAutoCommit = autoCommit;
  }

  public void setAutoSynchronize(boolean autoSynchronize) {
    myAutoSynchronize = autoSynchronize;
  }

  public void setReadOnly(boolean readOnly) {
    myReadOnly = readOnly;
  }

  @Nullable
  public String getVmOptions() {
    return myVmOptions;
  }

  public void setVmOptions(@Nullable String vmOptions) {
    myVmOptions = vmOptions;
  }

  /** The properties the driver gets with each connection. */
  @NotNull
  public Map<String, String> getDriverProperties() {
    return myDriverProperties;
  }

  /** YES while the data source waits for its first synchronization, NO after it or when it needs none. */
  @NotNull
  public ThreeState getFirstSync() {
    return myFirstSync;
  }

  public void setFirstSync(@NotNull ThreeState firstSync) {
    myFirstSync = firstSync;
  }

  /** Where its password is kept. */
  @NotNull
  public DatabaseCredentials.StorageType getSecretStorage() {
    return mySecretStorage;
  }

  public void setSecretStorage(@NotNull DatabaseCredentials.StorageType secretStorage) {
    mySecretStorage = secretStorage;
  }

  public void setClasspathElements(@NotNull List<SimpleClasspathElement> elements) {
    myClasspathElements.clear();
    myClasspathElements.addAll(elements);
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

  /** The driver files its connections load the driver from: its own, or the driver's when it has none. */
  @NotNull
  public List<SimpleClasspathElement> getClasspathElements() {
    if (myClasspathElements.isEmpty() && myDatabaseDriver != null) return myDatabaseDriver.getClasspathElements();
    return myClasspathElements;
  }

  /** The driver files given for this data source itself. */
  @NotNull
  public List<SimpleClasspathElement> getOwnClasspath() {
    return myClasspathElements;
  }

  /** Whether it logs in as the user of this machine's Windows domain. */
  public boolean isDomainAuthentication() {
    return myDomainAuthentication;
  }

  public void setDomainAuthentication(boolean domainAuthentication) {
    myDomainAuthentication = domainAuthentication;
  }

  /** The SSH host its connections go through; null for none. */
  @Nullable
  public SshConfiguration getSshConfiguration() {
    return mySshConfiguration;
  }

  public void setSshConfiguration(@Nullable SshConfiguration sshConfiguration) {
    mySshConfiguration = sshConfiguration;
  }

  /** Takes the tables and routines another copy of it loaded, and the product that copy connected to. */
  public void copyDatabaseInfo(@NotNull LocalDataSource other) {
    updateState(other.getModel());
    myProductName = other.myProductName;
    myProductVersion = other.myProductVersion;
  }

  /** Whether the other data source has the same settings (its name, id and loaded schema aside). */
  public boolean equalConfiguration(@NotNull LocalDataSource other) {
    return Comparing.equal(myDatabaseDriver, other.myDatabaseDriver) &&
           Comparing.equal(getDriverClass(), other.getDriverClass()) &&
           Comparing.equal(myUrl, other.myUrl) &&
           Comparing.equal(myUsername, other.myUsername) &&
           Comparing.equal(getSchemaPattern(), other.getSchemaPattern()) &&
           Comparing.equal(getTablePattern(), other.getTablePattern()) &&
           Comparing.equal(myDefaultSchemas, other.myDefaultSchemas) &&
           Comparing.equal(myVmOptions, other.myVmOptions) &&
           myDriverProperties.equals(other.myDriverProperties) &&
           myClasspathElements.equals(other.myClasspathElements) &&
           myAutoCommit == other.myAutoCommit &&
           myAutoSynchronize == other.myAutoSynchronize &&
           myReadOnly == other.myReadOnly &&
           isGlobal() == other.isGlobal() &&
           myDomainAuthentication == other.myDomainAuthentication &&
           Comparing.equal(mySshConfiguration, other.mySshConfiguration) &&
           mySecretStorage == other.mySecretStorage;
  }

  /** An SSH host a data source's connections go through, and the user they log in to it as. */
  public static final class SshConfiguration {
    private final String myHost;
    private final int myPort;
    private final String myUser;

    public SshConfiguration(@NotNull String host, int port, @Nullable String user) {
      myHost = host;
      myPort = port;
      myUser = user;
    }

    @NotNull
    public String getHost() {
      return myHost;
    }

    public int getPort() {
      return myPort;
    }

    @Nullable
    public String getUser() {
      return myUser;
    }

    @Override
    public boolean equals(Object o) {
      return o instanceof SshConfiguration && myHost.equals(((SshConfiguration)o).myHost) && myPort == ((SshConfiguration)o).myPort &&
             Comparing.equal(myUser, ((SshConfiguration)o).myUser);
    }

    @Override
    public int hashCode() {
      return myHost.hashCode() * 31 + myPort;
    }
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
    properties.putAll(myDriverProperties);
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

  /** Closes a connection opened by getConnection(project), and stops the driver that the project's default run configuration started. */
  public void releaseConnection(@NotNull Project project, @Nullable Connection connection) {
    try {
      if (connection != null) connection.close();
    }
    catch (SQLException ignored) {
    }
    JdbcDriverManager manager = JdbcDriverManager.getDriverManager(project);
    manager.releaseDriver(this, manager.getDefaultRunConfiguration(this));
  }

  /** The JDBC driver of the data source, loaded from its driver files, started for the project's default run configuration. */
  @NotNull
  public Driver getDriver(@NotNull Project project) throws Exception {
    Driver driver = loadDriver();
    if (driver == null) driver = DriverManager.getDriver(getUrl());
    JdbcDriverManager manager = JdbcDriverManager.getDriverManager(project);
    manager.driverStarted(this, manager.getDefaultRunConfiguration(this));
    return driver;
  }

  /** Stops the driver getDriver started. */
  public void releaseDriver(@NotNull Project project) {
    JdbcDriverManager manager = JdbcDriverManager.getDriverManager(project);
    manager.releaseDriver(this, manager.getDefaultRunConfiguration(this));
  }

  @Nullable
  private Driver loadDriver() throws Exception {
    String driverClass = getDriverClass();
    if (StringUtil.isEmptyOrSpaces(driverClass)) return null;
    List<URL> urls = new ArrayList<>();
    for (SimpleClasspathElement element : getClasspathElements()) {
      for (String root : element.getClassesRootUrls()) {
        try {
          urls.add(new File(VfsUtilCore.urlToPath(root)).toURI().toURL());
        }
        catch (MalformedURLException ignored) {
        }
      }
    }
    ClassLoader loader = urls.isEmpty() ? getClass().getClassLoader() : getDriverLoader(urls);
    return (Driver)Class.forName(driverClass, true, loader).getDeclaredConstructor().newInstance();
  }

  @NotNull
  private synchronized ClassLoader getDriverLoader(@NotNull List<URL> urls) {
    if (myDriverLoader == null || !urls.equals(myDriverLoaderUrls)) {
      myDriverLoader = new URLClassLoader(urls.toArray(new URL[0]), getClass().getClassLoader());
      myDriverLoaderUrls = urls;
    }
    return myDriverLoader;
  }

}
