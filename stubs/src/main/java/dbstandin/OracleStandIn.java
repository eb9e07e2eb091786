// Stand-in for an Oracle server, which can't be had: H2 in its Oracle mode, with the Oracle dictionary views
// (ALL_TABLES, ALL_CONSTRAINTS, ...) made over H2's own catalog by dbstandin/oracle-dictionary.sql. This class holds
// the Oracle functions H2 lacks; the script declares them. Connect with URL.
package dbstandin;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Locale;

public final class OracleStandIn {
  /** The JDBC URL of an in-memory database named so, in Oracle mode, with the dictionary views. */
  public static final String URL = "jdbc:h2:mem:%s;MODE=Oracle;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:/dbstandin/oracle-dictionary.sql'";

  private OracleStandIn() {
  }

  public static String url(String databaseName) {
    return String.format(URL, databaseName);
  }

  /** SYS_CONTEXT('USERENV', ...): the session's current schema, session user or database name. */
  public static String sysContext(Connection connection, String namespace, String parameter) throws SQLException {
    if (!"USERENV".equalsIgnoreCase(namespace)) return null;
    switch (parameter.toUpperCase(Locale.ROOT)) {
      case "CURRENT_SCHEMA": return connection.getSchema();
      case "SESSION_USER": case "CURRENT_USER": return connection.getMetaData().getUserName();
      case "DB_NAME": return connection.getCatalog();
      default: return null;
    }
  }
}
