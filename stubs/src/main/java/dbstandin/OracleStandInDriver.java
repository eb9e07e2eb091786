// Stand-in for the Oracle JDBC driver: connects to the Oracle stand-in (OracleStandIn.url, H2 in its Oracle mode) and
// answers, as an Oracle server does, that its product is Oracle, with the version its PRODUCT_COMPONENT_VERSION view
// gives; everything else is H2's own answer.
package dbstandin;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;

public final class OracleStandInDriver implements Driver {
  @Override
  public boolean acceptsURL(String url) {
    // Takes H2 URLs, as OracleStandIn.url builds them, where the Oracle driver takes its own
    // jdbc:oracle: URLs.
    return url != null && url.startsWith("jdbc:h2:");
  }

  @Override
  public Connection connect(String url, Properties info) throws SQLException {
    if (!acceptsURL(url)) return null;
    Connection connection = DriverManager.getConnection(url, info);
    String version;
    try (Statement st = connection.createStatement();
         ResultSet rs = st.executeQuery("SELECT PRODUCT FROM SYS.PRODUCT_COMPONENT_VERSION")) {
      version = rs.next() ? rs.getString(1) : null;
    }
    return proxy(Connection.class, connection, (proxy, method, args) -> {
      Object result = invoke(connection, method, args);
      return method.getName().equals("getMetaData") ? metaData(proxy, (DatabaseMetaData)result, version) : result;
    });
  }

  private static DatabaseMetaData metaData(Object connection, DatabaseMetaData metaData, String version) {
    return proxy(DatabaseMetaData.class, metaData, (proxy, method, args) -> {
      switch (method.getName()) {
        case "getDatabaseProductName": return "Oracle";
        case "getDatabaseProductVersion": return version;
        case "getConnection": return connection;
        default: return invoke(metaData, method, args);
      }
    });
  }

  private static <T> T proxy(Class<T> type, T target, InvocationHandler handler) {
    return type.cast(Proxy.newProxyInstance(OracleStandInDriver.class.getClassLoader(), new Class<?>[]{type}, handler));
  }

  private static Object invoke(Object target, java.lang.reflect.Method method, Object[] args) throws Throwable {
    try {
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      throw e.getCause();
    }
  }

  @Override
  public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
    return new DriverPropertyInfo[0];
  }

  @Override
  public int getMajorVersion() {
    // A fixed driver version (with the minor one below), where the Oracle driver reports the
    // version of its own release.
    return 11;
  }

  @Override
  public int getMinorVersion() {
    return 2;
  }

  @Override
  public boolean jdbcCompliant() {
    return false;
  }

  @Override
  public Logger getParentLogger() throws SQLFeatureNotSupportedException {
    throw new SQLFeatureNotSupportedException();
  }
}
