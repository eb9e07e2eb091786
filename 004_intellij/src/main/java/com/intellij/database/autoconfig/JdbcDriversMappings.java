package com.intellij.database.autoconfig;

import com.intellij.database.access.DatabaseCredentials;
import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.database.dataSource.DatabaseDriverManager;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.openapi.util.text.StringUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Which registered JDBC driver serves a kind of database (by the driver's id or name, case ignored).
 */
public class JdbcDriversMappings {
  private JdbcDriversMappings() {
  }

  @Nullable
  public static JdbcMapping findMappingByDatabaseName(@Nullable String databaseName) {
    if (StringUtil.isEmpty(databaseName)) return null;
    for (DatabaseDriver driver : DatabaseDriverManager.getInstance().getInstantiableDrivers()) {
      if (databaseName.equalsIgnoreCase(driver.getId()) || databaseName.equalsIgnoreCase(driver.getName())) {
        return new JdbcMapping(driver);
      }
    }
    return null;
  }

  /** Makes data sources of one driver from the settings a detector found. */
  public static class JdbcMapping {
    private final DatabaseDriver myDriver;

    JdbcMapping(@NotNull DatabaseDriver driver) {
      myDriver = driver;
    }

    @NotNull
    public DatabaseDriver getDriver() {
      return myDriver;
    }

    /**
     * A data source of the driver named name, whose URL the driver makes of the configuration's host, port and
     * database (the database file for a driver of files), added to the builder's registry.
     */
    @NotNull
    public LocalDataSource createDataSource(@Nullable String url, @NotNull String databaseName, @NotNull String name,
                                            @NotNull DataSourceConfiguration configuration, @NotNull DataSourceRegistry.Builder builder) {
      LocalDataSource dataSource = new LocalDataSource(myDriver, myDriver.getDriverProperties());
      dataSource.setName(name);
      dataSource.setDriverClass(myDriver.getDriverClass());
      if (url == null) {
        Map<String, String> values = new LinkedHashMap<String, String>();
        putIfNotNull(values, "host", configuration.getHost());
        putIfNotNull(values, "port", configuration.getPort());
        putIfNotNull(values, "database", configuration.getDatabase());
        putIfNotNull(values, "file", configuration.getDatabase());
        url = myDriver.generateUrl(values);
      }
      dataSource.setUrl(url);
      dataSource.setUsername(configuration.getUserName());
      if (configuration.getPassword() != null) {
        DatabaseCredentials.getInstance().setCredentials(null, dataSource, configuration.getUserName(), configuration.getPassword());
      }
      builder.commit(dataSource);
      return dataSource;
    }

    private static void putIfNotNull(Map<String, String> values, String name, @Nullable String value) {
      if (value != null) values.put(name, value);
    }
  }
}
