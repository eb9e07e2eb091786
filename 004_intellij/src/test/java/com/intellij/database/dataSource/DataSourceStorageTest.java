/*
 * Each test first calls project(), which starts the program on a temporary folder only when no
 * project is open, so the tests of one run share a project and its .idea folder. Driver templates
 * are checked straight from the driver manager. The storage round trip runs once per format:
 * readState sets the format, writeState fills a config element and writes .idea/dataSources.ids,
 * and a second storage reads that same element back. loadFromDisk then reads the table list from
 * the ids file.
 */
package com.intellij.database.dataSource;

import com.intellij.database.access.DatabaseCredentials;
import com.intellij.openapi.project.Project;
import host.Main;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipFile;

import org.jdom.Element;
import org.junit.Test;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

/**
 * The registered drivers' URL templates, and a project's data sources kept by DataSourceStorage: the settings in the
 * component's element, the loaded schema in .idea/dataSources.ids as XML, JSON or a zip, the password remembered.
 */
public class DataSourceStorageTest {
  @Test
  public void driverUrlTemplates() throws Exception {
    // Called only so that a project is open before the driver manager is asked; its result is not
    // used here.
    project();
    DatabaseDriver postgres = DatabaseDriverManager.getInstance().getDriver("postgresql");
    assertThat(postgres.generateUrl(Map.of("host", "db", "port", "5433", "database", "shop"))).isEqualTo("jdbc:postgresql://db:5433/shop");
    // With only the database given, host and port fall back to localhost and 5432.
    assertThat(postgres.generateUrl(Map.of("database", "shop"))).isEqualTo("jdbc:postgresql://localhost:5432/shop");
    // containsExactly on a map also checks entry order, so the parsed map must list host, port,
    // database in that order.
    assertThat(postgres.parseUrlProperties("jdbc:postgresql://db:5433/shop")).containsExactly(
      Map.entry("host", "db"), Map.entry("port", "5433"), Map.entry("database", "shop"));
    assertThat(postgres.matchesUrl("jdbc:postgresql://db/shop")).isTrue();
    // Query parameters after the database, even ones holding slashes, do not stop the match.
    assertThat(postgres.matchesUrl("jdbc:postgresql://db/shop?sslrootcert=/etc/ca.crt")).isTrue();
    // a local driver's database may be a path
    assertThat(DatabaseDriverManager.getInstance().getDriver("h2").parseUrlProperties("jdbc:h2:tcp://db:9092/~/test")).containsExactly(
      Map.entry("host", "db"), Map.entry("port", "9092"), Map.entry("database", "~/test"));
    // The scheme decides: a jdbc:mariadb URL is refused by the postgresql driver and matched by
    // the one with id mysql.mariadb.
    assertThat(postgres.matchesUrl("jdbc:mariadb://db:3306/shop")).isFalse();
    assertThat(DatabaseDriverManager.getInstance().getDriver("mysql.mariadb").matchesUrl("jdbc:mariadb://db:3306/shop")).isTrue();
  }

  @Test
  public void dataSourcesSaveAndLoadInEachFormat() throws Exception {
    Project project = project();
    // The two compressed formats write a zip; the two others write plain text.
    for (String format : List.of("xml", "json", "compressed_xml", "compressed_json")) {
      DataSourceStorage storage = new DataSourceStorage(DataSourceStorage.getStorage());
      // The element carries only the format attribute, which sets how this storage writes the
      // schema.
      storage.readState(project, new Element("c").setAttribute("format", format));
      LocalDataSource dataSource = (LocalDataSource)DatabaseDriverManager.getInstance().getDriver("postgresql").createDataSource(project, null, "shop");
      dataSource.setUrl("jdbc:postgresql://localhost:5432/shop");
      dataSource.setSchemaPattern("shop.public");
      DatabaseCredentials.getInstance().setCredentials(project, dataSource, "alice", "secret");
      DatabaseTableData table = new DatabaseTableData("orders", "public", "shop", "TABLE", dataSource);
      // One table and one schema, so the file written below holds a schema to check after loading.
      dataSource.updateState(new DataSource.State(List.of(table), List.of(), List.of(new DatabaseSchema("shop", "public"))));
      storage.addDataSource(dataSource);
      Element config = new Element("DataSourceManagerImpl");
      storage.writeState(project, config);

      File ids = new File(project.getBasePath(), ".idea/dataSources.ids");
      if (format.startsWith("compressed")) {
        try (ZipFile zip = new ZipFile(ids)) {
          // The zip's entry is named after the format's second half, e.g. compressed_json gives
          // dataSources.json.
          assertThat(zip.getEntry("dataSources." + (format.endsWith("xml") ? "xml" : "json"))).isNotNull();
        }
      }
      else {
        // Plain XML starts with the "<?xml" declaration, plain JSON with "{".
        assertThat(Files.readString(ids.toPath())).startsWith(format.equals("xml") ? "<?xml" : "{");
      }

      DataSourceStorage loaded = new DataSourceStorage(DataSourceStorage.getStorage());
      loaded.readState(project, config);
      LocalDataSource read = (LocalDataSource)loaded.getDataSourceByName("shop");
      // An equal unique id shows that the same data source was read back, not a new one.
      assertThat(read.getUniqueId()).isEqualTo(dataSource.getUniqueId());
      assertThat(read.getDatabaseDriver().getId()).isEqualTo("postgresql");
      assertThat(read.getUrl()).isEqualTo("jdbc:postgresql://localhost:5432/shop");
      assertThat(read.getSchemaPattern()).isEqualTo("shop.public");
      assertThat(DatabaseCredentials.getInstance().getCredentials(project, read).first).isEqualTo("alice");
      // The settings come from the config element, the tables only from the ids file, so the table
      // list is empty until this call.
      loaded.loadFromDisk(project, ids.getPath(), DataSource.SaveMode.SCHEMA);
      assertThat(read.getTables()).extracting(t -> t.getName()).containsExactly("orders");
      // Removed so that the next format's round writes and checks a fresh file.
      ids.delete();
    }
  }

  @Test
  public void aDataSourceWithoutUrlIsRefused() throws Exception {
    LocalDataSource dataSource = new LocalDataSource();
    dataSource.setName("nowhere");
    // getConnection refuses a data source with no URL, and the message names it.
    assertThatThrownBy(() -> dataSource.getConnection(project())).hasMessageContaining("No URL given for nowhere");
  }

  private static Project project() throws Exception {
    if (Main.getProject() == null) Main.run(new ArrayList<>(List.of(Files.createTempDirectory("storage").toString())));
    // a folder-based project: its data sources' schema goes to .idea
    new File(Main.getProject().getBasePath(), ".idea").mkdirs();
    return Main.getProject();
  }
}
