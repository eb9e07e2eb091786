// Part of the host stand-in for 004: `databaseDrivers [ID [URL | NAME=VALUE...]]` does what the drivers' page of the
// data sources dialog does with the registered DatabaseDriverManager: lists the drivers (id, name, class, URL
// templates); for one driver, makes the URL of the values typed into its fields (host, port, database, ...), or tells
// whether a URL matches the driver's templates, is well formed, and the values read back from it.
package host.verbs;

import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.database.dataSource.DatabaseDriverManager;
import com.intellij.openapi.project.Project;
import host.Verb;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DatabaseDriversVerb implements Verb {
  @Override
  public int run(Project project, List<String> args) {
    DatabaseDriverManager manager = DatabaseDriverManager.getInstance();
    if (args.isEmpty()) {
      for (DatabaseDriver driver : manager.getAllDrivers()) {
        System.out.println(driver.getId() + "\t" + driver.getFullName() + "\t" + driver.getDriverClass() + "\t" + driver.getUrlTemplates());
      }
      return 0;
    }
    DatabaseDriver driver = manager.getDriver(args.get(0));
    if (driver == null) {
      System.err.println("no driver " + args.get(0));
      return 1;
    }
    System.out.println(driver.getFullName() + ": parameters " + driver.getSupportedParameters() + ", default port " + driver.getDefaultPort());
    if (args.size() == 2 && (!args.get(1).contains("=") || args.get(1).startsWith("jdbc:"))) {
      String url = args.get(1);
      boolean matches = driver.matchesUrl(url);
      System.out.println("matches: " + matches);
      if (!matches) return 1;
      System.out.println("well formed: " + driver.isUrlWellFormed(url));
      System.out.println("values: " + driver.parseUrlProperties(url));
      return 0;
    }
    Map<String, String> values = new LinkedHashMap<>();
    for (String arg : args.subList(1, args.size())) {
      int eq = arg.indexOf('=');
      if (eq < 0) {
        System.err.println("usage: databaseDrivers [ID [URL | NAME=VALUE...]]");
        return 2;
      }
      values.put(arg.substring(0, eq), arg.substring(eq + 1));
    }
    System.out.println("url: " + driver.generateUrl(values));
    return 0;
  }
}
