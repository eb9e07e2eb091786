/*
 * Runs end-to-end jobs on the console's result grid and the table editor against real PostgreSQL
 * and MariaDB databases, and checks both the printed grid text and, through JDBC, what the
 * database holds afterwards. Most tests loop over servers(), whose Assume skips the test when no
 * server URL is set. console() calls dataSource(), which creates a fresh database holding the item
 * table, records it in myDatabases, myUrl and myTab, and registers it as the project's data source
 * "grid" before the console verb runs through ConsoleJobsTest.start. pages() and query() reduce
 * the output and the database state to short strings for the assertions, and dropDatabases()
 * removes every database that was created.
 */
package com.intellij.database.console;

import com.intellij.database.dataSource.DataSourceManagerEx;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.openapi.application.PathManager;
import host.Main;

import java.awt.GraphicsEnvironment;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Assume;
import org.junit.Test;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * The result grid's actions from the start (the console verb's action steps), each on a data source "grid" of a new
 * database of both servers .ci/run starts (DBM_TEST_PG_URL, DBM_TEST_MARIADB_URL; a missing one is skipped): a table
 * "item" of 250 rows, more than the page of 100 rows. The jobs whose actions open dialogs need a display (Xvfb).
 */
public class GridJobsTest {
  /**
   * Each entry is the admin URL and the new database's name, joined by a single space so that the
   * cleanup can split them apart again.
   */
  private final List<String> myDatabases = new ArrayList<>();
  /**
   * The project directory, created by the first dataSource call of a test and reused by later
   * servers in the same test; null means no project was opened.
   */
  private Path myDir;
  /**
   * JDBC URL of the database most recently created, so query() and the direct JDBC statements
   * always reach the server of the current loop step.
   */
  private String myUrl;
  /**
   * Qualified name of item in the latest database, e.g. grid_<hex>.public.item on PostgreSQL and
   * grid_<hex>.item on MariaDB; it is also the name of the result tab that the steps select.
   */
  private String myTab;

  @After
  public void dropDatabases() throws Exception {
    // Running the program on a fresh empty directory closes this test's project, so the next test
    // starts with an open, empty one.
    if (myDir != null) Main.run(new ArrayList<>(List.of(Files.createTempDirectory("after").toString())));
    for (String admin : myDatabases) {
      // The limit of 2 splits only at the first space: the URL is before it and the database name
      // after it.
      String[] parts = admin.split(" ", 2);
      try (Connection c = DriverManager.getConnection(parts[0]); Statement st = c.createStatement()) {
        st.execute("drop database " + parts[1]);
      }
    }
  }

  @Test
  public void pagesThroughAResultLargerThanAPage() throws Exception {
    for (String server : servers()) {
      String out = console(server, "sql=select id, name from item order by id", "run", "result=TAB",
                           "action=Console.TableResult.NextPage", "action=Console.TableResult.LastPage",
                           "action=Console.TableResult.PreviousPage", "action=Console.TableResult.FirstPage");
      // With 250 rows and pages of 100 rows: the run shows 1-100, next shows 101-200, last shows
      // the final 100 rows, 151-250, previous steps back 100 rows to 51-150, and first returns to
      // 1-100.
      assertThat(pages(out)).containsExactly("1-100", "101-200", "151-250", "51-150", "1-100");
    }
  }

  @Test
  public void sortsAColumnOfTheRowsLoadedThenThroughOrderBy() throws Exception {
    for (String server : servers()) {
      // Six grids are printed, one per step; the last descending sort reads 250 down to 151
      // because the server sorts all 250 rows before the first page of 100 is taken.
      String out = console(server, "sql=select id, name from item order by id", "run", "result=TAB", "sort=id", "sort=id",
                           "action=Console.TableResult.ToggleSortingMode", "sort=id", "sort=id");
      // the page's rows by their numbers, then all the rows by the database's ORDER BY
      assertThat(pages(out)).containsExactly("1-100", "1-100", "100-1", "1-100", "1-100", "250-151");
    }
  }

  @Test
  public void filtersByTheSelectedCellsValue() throws Exception {
    for (String server : servers()) {
      // Rows count from 0, so cell=4 is the row with id 5, whose name is item5; filtering by that
      // value leaves one row.
      String out = console(server, "sql=select id, name from item order by id", "run", "result=TAB", "cell=4,name",
                           "action=Console.TableResult.ColumnFilters/name = 'item5'");
      assertThat(out).endsWith("  id | name\n  5 | item5\n");
    }
  }

  @Test
  public void transposesTheRows() throws Exception {
    for (String server : servers()) {
      String out = console(server, "sql=select id, name from item where id <= 2 order by id", "run", "result=TAB",
                           "action=Console.TableResult.Transpose");
      // After transposing, each column becomes a row, and the header lists the former row numbers
      // 1 and 2.
      assertThat(out).endsWith("   | 1 | 2\n  id | 1 | 2\n  name | item1 | item2\n");
    }
  }

  @Test
  public void transposedRowsShowARowAddedAfter() throws Exception {
    String out = console(servers().get(0), "sql=select id, name from item where id <= 2 order by id", "run", "result=TAB",
                         "action=Console.TableResult.Transpose", "action=Console.TableResult.AddRow");
    // The added row appears as a third column marked +; its id shows as GENERATED because the
    // column is serial or auto_increment, and its name shows as DEFAULT from the column default.
    assertThat(out).endsWith("   | 1 | 2 | +\n* id | 1 | 2 | GENERATED\n  name | item1 | item2 | DEFAULT\n");
  }

  @Test
  public void addsARowAndSubmitsIt() throws Exception {
    for (String server : servers()) {
      String out = console(server, "sql=select id, name from item order by id desc", "run", "result=TAB",
                           "action=Console.TableResult.AddRow", "action=Console.TableResult.SubmitAddedRow");
      // the row to be inserted, its id generated and its name the default; then the table's rows again
      assertThat(out).contains("  151 | item151\n* GENERATED | DEFAULT\n");
      // Only the output after the submit is searched, so the row named new is found in the
      // reloaded grid; with order by id desc, its generated id above 250 puts it first.
      assertThat(out.substring(out.indexOf("SubmitAddedRow performed"))).contains(" | new\n  250 | item250\n");
      // Exactly one row named new confirms that the insert reached the database once.
      assertThat(query("select count(*) from item where name = 'new'")).isEqualTo("1");
    }
  }

  @Test
  public void setsCellsToNullAndTheDefault() throws Exception {
    for (String server : servers()) {
      // cell=1,note sets the note of row 2 (previously 'even') to NULL, and cell=0,name resets the
      // name of row 1 to its default 'new'; row 1's note was already NULL because its id is odd.
      String out = console(server, "sql=select id, name, note from item where id <= 2 order by id", "run", "result=TAB",
                           "cell=1,note", "action=Console.TableResult.SetNull", "cell=0,name", "action=Console.TableResult.SetDefault");
      assertThat(out).endsWith("  id | name | note\n  1 | new | null\n  2 | item2 | null\n");
      // coalesce turns the NULL notes into '-', because getString would return null, which
      // String.join writes as the text null.
      assertThat(query("select name, coalesce(note, '-') from item where id <= 2 order by id")).isEqualTo("new - item2 -");
    }
  }

  @Test
  public void savesALobToAFile() throws Exception {
    // The Save As dialog needs a display; the File= and OK steps fill it in and confirm it.
    Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
    for (String server : servers()) {
      Path file = Files.createTempFile("lob", ".bin");
      console(server, "sql=select id, data from item where id = 3", "run", "result=TAB", "cell=0,data",
              "action=Console.TableResult.SaveLobAs", "File=" + file, "OK");
      // Row 3's data holds the 200 'x' bytes from the fill, so the file must contain exactly
      // those.
      assertThat(Files.readAllBytes(file)).hasSize(200).containsOnly((byte)'x');
    }
  }

  @Test
  public void showsTheDatabaseSettings() throws Exception {
    Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
    for (String server : servers()) {
      console(server, "sql=select id from item where id = 1", "run", "result=TAB", "action=Database.Settings",
              "Rows in table preview=12", "OK");
      // This setting is stored in the application's config directory, not in the project, so it is
      // read back through PathManager.getConfigDir().
      assertThat(Files.readString(PathManager.getConfigDir().resolve("databaseSettings.xml")))
        .contains("<option name=\"PREVIEW_ROWS\" value=\"12\" />");
    }
  }

  @Test
  public void pinsAndRenamesAResultTab() throws Exception {
    Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
    for (String server : servers()) {
      // The second run opens a new tab named with the suffix 2, so the second result=TAB selects
      // the pinned tab again, and that tab is the one renamed First.
      String out = console(server, "sql=select id from item where id = 1", "run", "result=TAB", "action=Console.TableResult.PinTab",
                           "sql=select name from item where id = 1", "run", "result=TAB",
                           "action=Console.TableResult.RenameTab", "Enter new name=First", "OK");
      // the pinned tab is not reused by the next result
      assertThat(out).contains("-- results: *" + myTab + " (pinned)\n", "-- results: *First (pinned) | " + myTab + " 2\n  id\n  1\n");
    }
  }

  @Test
  public void runsAnActionInTheResultAfterTheRunShowedTheOutput() throws Exception {
    String out = console(servers().get(0), "sql=select id from item where id = 1", "run", "action=Console.TableResult.PinTab");
    // Without result=TAB, the action applies to the tab the run left selected.
    assertThat(out).contains("-- results: *Console | " + myTab + "\n", "-- results: *" + myTab + " (pinned)\n");
  }

  @Test
  public void choosesAnotherExtractor() throws Exception {
    for (String server : servers()) {
      String out = console(server, "sql=select id from item where id = 1", "run", "result=TAB",
                           "action=Console.TableResult.ChooseExtractor.Group/Tab-separated (TSV)", "action=Console.TableResult.Group");
      assertThat(out).contains("  Tab-S\ngroup Console.TableResult.Group\n");
      // The chosen extractor is stored with the project, so it is read back from
      // .idea/workspace.xml.
      assertThat(Files.readString(myDir.resolve(".idea/workspace.xml")))
        .contains("name=\"Console.TableResult.DefaultCopyAction\" value=\"Tab-separated (TSV)\"");
    }
  }

  @Test
  public void goesToARow() throws Exception {
    Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
    for (String server : servers()) {
      String out = console(server, "sql=select id from item where id <= 3 order by id", "run", "result=TAB",
                           "action=Console.TableResult.GotoRow", "Row Number=3", "OK");
      // The * marks the row the dialog moved to.
      assertThat(out).endsWith("  id\n  1\n  2\n* 3\n");
    }
  }

  @Test
  public void rollsBackThenCommitsTheGridsTransaction() throws Exception {
    for (String server : servers()) {
      // Both rounds use the same change, so the only difference between them is Rollback versus
      // Commit.
      String[] change = {"cell=0,note", "action=Console.TableResult.SetNull"};
      console(server, "sql=select id, note from item where id = 4", "run", "result=TAB", "action=Console.Transaction.AutoCommit",
              change[0], change[1], "action=Console.Transaction.Rollback");
      // Row 4 has an even id, so its note starts as 'even' and must still be 'even' after the
      // rollback.
      assertThat(query("select note from item where id = 4")).isEqualTo("even");
      console(server, "sql=select id, note from item where id = 4", "run", "result=TAB", "action=Console.Transaction.AutoCommit",
              change[0], change[1], "action=Console.Transaction.Commit");
      // After the commit, the NULL is visible on a separate JDBC connection, shown as '-' by
      // coalesce.
      assertThat(query("select coalesce(note, '-') from item where id = 4")).isEqualTo("-");
    }
  }

  @Test
  public void filtersOfANullCellCompareNothingAndOneWithoutValueWaitsForIt() throws Exception {
    // cell=0,note is row 1, whose id is odd, so its note is NULL; the first ColumnFilters step
    // lists the choices, and the second picks the one waiting for a typed value.
    String out = console(servers().get(0), "sql=select id, note from item where id <= 2 order by id", "run", "result=TAB", "cell=0,note",
                         "action=Console.TableResult.ColumnFilters", "action=Console.TableResult.ColumnFilters/note = ...");
    // the cell is NULL: no filter by its value; the one whose value is yet to be typed loads nothing
    assertThat(out).contains("  note IS NULL\n  note IS NOT NULL\n  note = ...\n").doesNotContain("note = '");
    assertThat(out).endsWith("performed\n-- results: *" + myTab + "\n  id | note\n* 1 | null\n  2 | even\n");
  }

  @Test
  public void goToRowKeepsItsDialogOpenOnARowThatIsNoNumber() throws Exception {
    Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
    // The text two is not accepted, so the dialog stays open; after wait:300 the same dialog takes
    // 2.
    String out = console(servers().get(0), "sql=select id from item where id <= 2 order by id", "run", "result=TAB",
                         "action=Console.TableResult.GotoRow", "Row Number=two", "OK", "wait:300", "Row Number=2", "OK");
    assertThat(out).endsWith("  id\n  1\n* 2\n");
  }

  @Test
  public void tableEditorShowsTheRowsAndWritesAnEditedCell() throws Exception {
    for (String server : servers()) {
      dataSource(server);
      // The table path runs through the data source and, on PostgreSQL only, through the public
      // schema, matching the schema pattern that dataSource sets.
      String table = server.startsWith("jdbc:postgresql") ? "grid/public/item" : "grid/item";
      Path shot = Files.createTempDirectory("shot").resolve("editor.png");
      // edit=odd replaces the note of row 2, and edit=300 renumbers row 3 to id 300; the query
      // finds that row by its unchanged name item3.
      String out = ConsoleJobsTest.start(myDir, "tableEditor", table, "cell=1,note", "edit=odd", "cell=2,id", "edit=300",
                                         "screenshot=" + shot);
      assertThat(out).contains("table editor Data of ").contains("  id | name | note | data\n  1 | item1 | null | ");
      assertThat(shot).isNotEmptyFile();
      // a number typed into a number column (PostgreSQL takes no text there)
      assertThat(query("select note from item where id = 2") + " " + query("select name from item where id = 300")).isEqualTo("odd item3");
    }
  }

  @Test
  public void tableEditorWritesABooleanCell() throws Exception {
    for (String server : servers()) {
      dataSource(server);
      try (Connection c = DriverManager.getConnection(myUrl); Statement st = c.createStatement()) {
        st.execute("alter table item add flag boolean");
      }
      String table = server.startsWith("jdbc:postgresql") ? "grid/public/item" : "grid/item";
      // cell=0,flag edits row 1, the only row whose flag becomes true, so the query returns 1.
      ConsoleJobsTest.start(myDir, "tableEditor", table, "cell=0,flag", "edit=true");
      assertThat(query("select id from item where flag")).isEqualTo("1");
    }
  }

  @Test
  public void navigatesToTheReferencedRowAndToTheReferencingRowsOnly() throws Exception {
    String server = servers().get(0);
    dataSource(server);
    try (Connection c = DriverManager.getConnection(myUrl); Statement st = c.createStatement()) {
      st.execute("create table part (id int primary key, item_id int, constraint part_item foreign key (item_id) references item (id))");
      // Part rows 1 and 3 reference item 3, and part row 2 references item 5; the new table must
      // be synchronized before the editor can open it.
      st.execute("insert into part values (1, 3), (2, 5), (3, 3)");
    }
    ConsoleJobsTest.start(myDir, "dataSources", "action", "DatabaseView.Synchronize", "grid");
    String schema = server.startsWith("jdbc:postgresql") ? "grid/public/" : "grid/";
    // cell=1,item_id is part row 2, whose item_id 5 leads to item 5, the row marked * in the item
    // grid.
    String out = ConsoleJobsTest.start(myDir, "tableEditor", schema + "part", "cell=1,item_id", "action=Console.TableResult.NavigateForeignAction");
    assertThat(out).contains("table editor Data of " + myTab + "\n  id | name | note | data\n").contains("\n* 5 | item5 | ");
    String part = myTab.replace(".item", ".part");
    // cell=2,id is item 3, whose only referencing part rows are 1 and 3, so exactly those two rows
    // are listed.
    out = ConsoleJobsTest.start(myDir, "tableEditor", schema + "item", "cell=2,id",
                                "action=Console.TableResult.NavigateExportedAction/" + part + ": part_item(item_id) only rows where item_id = 3");
    assertThat(out).endsWith("table editor Data of " + part + "\n  id | item_id\n  1 | 3\n  3 | 3\n");
  }

  /** The first and last row numbers (the first column) of each grid the output prints, "FIRST-LAST". */
  private static List<String> pages(String out) {
    List<String> result = new ArrayList<>();
    // Each block after a results header is one printed grid; the text before the first header
    // contributes no rows.
    for (String block : out.split("-- results: ")) {
      List<String> ids = new ArrayList<>();
      for (String line : block.split("\n")) {
        // A row line starts with a space or the * of the current row, then a number and " |"; the
        // number is cut from the third character up to that separator, so "* 100 | item100" gives
        // 100.
        if (line.matches("[ *] \\d+ \\|.*")) ids.add(line.substring(2, line.indexOf(" |")));
      }
      // Blocks without numbered rows add nothing, so the list has one entry for each grid that has
      // numbered rows.
      if (!ids.isEmpty()) result.add(ids.get(0) + "-" + ids.get(ids.size() - 1));
    }
    return result;
  }

  /** The values of the query's rows on the server of the job, joined by spaces. */
  private String query(String sql) throws Exception {
    List<String> values = new ArrayList<>();
    // Every column of every row is collected in order, so a result of two rows and two columns
    // gives four values.
    try (Connection c = DriverManager.getConnection(myUrl); Statement st = c.createStatement(); ResultSet rs = st.executeQuery(sql)) {
      while (rs.next()) {
        for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) values.add(rs.getString(i));
      }
    }
    return String.join(" ", values);
  }

  /** The servers .ci/run starts that the environment names. */
  private static List<String> servers() {
    List<String> result = new ArrayList<>();
    for (String variable : List.of("DBM_TEST_PG_URL", "DBM_TEST_MARIADB_URL")) {
      String url = System.getenv(variable);
      if (url != null && !url.isEmpty()) result.add(url);
    }
    // Assume turns a run with neither variable set into a skipped test rather than a failure.
    Assume.assumeFalse("DBM_TEST_PG_URL and DBM_TEST_MARIADB_URL name no server (.ci/run starts them)", result.isEmpty());
    return result;
  }

  /**
   * On a new database of the server (the table item: id generated, name with a default, note, data; 250 rows) a
   * project's data source "grid", synchronized; then the console verb with the steps on it (result=TAB selects the
   * table's result tab): what it printed.
   */
  private String console(String adminUrl, String... steps) throws Exception {
    dataSource(adminUrl);
    List<String> args = new ArrayList<>(List.of("console", "grid"));
    // result=TAB is replaced by the current table's name, which is known only after dataSource has
    // created the database.
    for (String step : steps) args.add(step.equals("result=TAB") ? "result=" + myTab : step);
    return ConsoleJobsTest.start(myDir, args.toArray(new String[0]));
  }

  /** The database of the job and the project's data source "grid" on it, synchronized. */
  private void dataSource(String adminUrl) throws Exception {
    boolean pg = adminUrl.startsWith("jdbc:postgresql");
    // A random name for each call keeps databases apart across tests, and across servers within
    // one test.
    String name = "grid_" + UUID.randomUUID().toString().replace("-", "");
    try (Connection admin = DriverManager.getConnection(adminUrl); Statement st = admin.createStatement()) {
      st.execute("create database " + name);
    }
    // The database is recorded right after it is created, so the cleanup drops it even if a later
    // step fails.
    myDatabases.add(adminUrl + " " + name);
    myUrl = adminUrl.replaceFirst("/[^/?]*(\\?|$)", "/" + name + "$1");
    try (Connection c = DriverManager.getConnection(myUrl); Statement st = c.createStatement()) {
      st.execute(pg ? "create table item (id serial primary key, name varchar(40) not null default 'new', note text, data bytea)"
                    : "create table item (id int auto_increment primary key, name varchar(40) not null default 'new', note text, data blob)");
      // PostgreSQL builds the rows from generate_series and MariaDB from its seq_1_to_250 table;
      // both give ids 1 to 250, names item1 to item250, the note 'even' on even ids only, and 200
      // 'x' bytes of data.
      st.execute(pg ? "insert into item (name, note, data) select 'item' || i, case when i % 2 = 0 then 'even' end, " +
                      "convert_to(repeat('x', 200), 'UTF8') from generate_series(1, 250) i"
                    : "insert into item (name, note, data) select concat('item', seq), if(seq % 2 = 0, 'even', null), repeat('x', 200) " +
                      "from seq_1_to_250");
    }
    myTab = name + (pg ? ".public.item" : ".item");
    // The project is created once per test; a later server in the same loop reuses it.
    if (myDir == null) {
      myDir = Files.createTempDirectory("grid");
      Files.createDirectories(myDir.resolve(".idea"));
    }
    // Deleting the stored data sources means the previous loop step's "grid" is not kept beside
    // the new one.
    Files.deleteIfExists(myDir.resolve(".idea/dataSources.xml"));
    ConsoleJobsTest.start(myDir, "dataSources");
    LocalDataSource dataSource = new LocalDataSource();
    dataSource.setName("grid");
    dataSource.setDriverClass(pg ? "org.postgresql.Driver" : "org.mariadb.jdbc.Driver");
    dataSource.setUrl(myUrl);
    dataSource.setSchemaPattern(name + (pg ? ".public" : ".*"));
    DataSourceManagerEx.getInstanceEx(Main.getProject()).addDataSource(dataSource);
    // The data source is saved to disk before the next start reads the project again.
    host.StateStore.getInstance(Main.getProject()).save();
    // Synchronizing loads the new database's tables into the data source, so the console and the
    // table editor can find item.
    ConsoleJobsTest.start(myDir, "dataSources", "action", "DatabaseView.Synchronize", "grid");
  }
}
