/*
 * Runs the start's editing verbs (resolve, complete, type, inspect with a quick fix, intention,
 * format, fold, doc, action) on a fresh temporary copy of the sqledit project and checks what they
 * print. Each test calls SqlProjects.copy first, so the scripts it rewrites or appends to live
 * only in its own folder. Caret positions come from offset, which searches the copied file for a
 * snippet, so expectations follow the file's text. Where a test changes System.err or a system
 * property, it does so inside try/finally and puts the old value back.
 */
package com.intellij.sql.parser;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

import org.junit.Test;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * The SQL editing jobs, each through the start's verbs on a copy of the test project sqledit (schema.sql, queries.sql,
 * checks.sql and generate.sql in MySQL, alter.sql in SQLite, report.sql in T-SQL, remote.sql in PostgreSQL,
 * package.sql in Oracle), and a DDL data source of schema.sql (.idea/sqlDataSources.xml).
 */
public class SqlEditingJobsTest {
  /**
   * Returns the index of the first occurrence of text in the copied file, as the decimal string
   * the start takes for a caret. The assertion is labelled with the snippet and fails the test
   * when it is missing, so -1 never reaches the start. Only the first match counts, so each
   * snippet must be unique enough to land on the intended spot.
   */
  private static String offset(Path project, String file, String text) throws Exception {
    int at = Files.readString(project.resolve(file)).indexOf(text);
    assertThat(at).as(text).isNotNegative();
    return String.valueOf(at);
  }

  @Test
  public void aliasesColumnsAndTablesResolveInTheFile() throws Exception {
    Path project = SqlProjects.copy("sqledit");

    // The caret on the qualifier i of i.price resolves to the alias definition in the same file's
    // FROM clause. Each line gives the reference's text and range, the target's PSI class and
    // element type, its file and its range.
    assertThat(SqlProjects.start(project, "resolve", "queries.sql", offset(project, "queries.sql", "i.price")))
      .contains("\"i\" [83,84) -> SqlAsExpressionImpl(SQL_FROM_ALIAS_DEFINITION) in queries.sql [108,114)");
    assertThat(SqlProjects.start(project, "resolve", "queries.sql", offset(project, "queries.sql", "order_id FROM")))
      .contains("\"order_id\" [94,102) -> SqlColumnDefinitionImpl(SQL_COLUMN_DEFINITION) in queries.sql [39,51)");
    // A caret on a table name resolves to the whole CREATE TABLE statement, so the target range
    // covers the statement and not only the name.
    assertThat(SqlProjects.start(project, "resolve", "queries.sql", offset(project, "queries.sql", "item i")))
      .contains("-> SqlCreateTableStatementImpl(SQL_CREATE_TABLE_STATEMENT) in queries.sql [0,74)");
  }

  @Test
  public void tablesAndColumnsOfAnotherFileResolveThroughTheDdlDataSource() throws Exception {
    Path project = SqlProjects.copy("sqledit");

    // The DDL data source is checked before resolving through it: one source, schema, printed
    // tab-separated with two tables and no routines.
    assertThat(SqlProjects.start(project, "dataSources")).isEqualTo("schema\ttables=2\troutines=0\n");
    assertThat(SqlProjects.start(project, "resolve", "queries.sql", offset(project, "queries.sql", "customer;")))
      .contains("\"customer\" [156,164) -> SqlCreateTableStatementImpl(SQL_CREATE_TABLE_STATEMENT) in schema.sql [0,87)");
    // isEqualTo rather than contains: the known column must give exactly one target, and it is in
    // schema.sql. The unknown column nosuch on the same line is left to the inspection below.
    assertThat(SqlProjects.start(project, "resolve", "queries.sql", offset(project, "queries.sql", "name, nosuch")))
      .isEqualTo("\"name\" [138,142) -> SqlColumnDefinitionImpl(SQL_COLUMN_DEFINITION) in schema.sql [43,68)\n");
    // The whole-file inspection reports only nosuch, so the names that resolve through the data
    // source raise no SqlResolve problem.
    assertThat(SqlProjects.start(project, "inspect", "queries.sql"))
      .isEqualTo("[144,150) \"nosuch\" SqlResolve: Unable to resolve column 'nosuch'\n");
    // the data source's files are MySQL: a SQLite file does not see its tables
    assertThat(SqlProjects.start(project, "complete", "alter.sql", offset(project, "alter.sql", "t ADD note")))
      .contains("t\n").doesNotContain("customer");
    // The URL is built on $PROJECT_DIR$, so the data source still points at schema.sql inside the
    // temporary copy.
    assertThat(Files.readString(project.resolve(".idea/sqlDataSources.xml"))).contains("<url value=\"file://$PROJECT_DIR$/schema.sql\" />");
  }

  @Test
  public void completionOffersKeywordsAndTablesAndInsertsTheChosenOne() throws Exception {
    Path project = SqlProjects.copy("sqledit");
    // Kept as an int because two of the requests below place the caret two characters into item.
    int item = Integer.parseInt(offset(project, "queries.sql", "item i"));

    // At the start of the word, completion lists keywords such as WHERE next to tables from the
    // file (item) and from the data source (customer).
    assertThat(SqlProjects.start(project, "complete", "queries.sql", String.valueOf(item))).contains("WHERE\n", "item\n", "customer\n");
    // Two characters in, the typed prefix it matches only the table item, so the list has exactly
    // one entry.
    assertThat(SqlProjects.start(project, "complete", "queries.sql", String.valueOf(item + 2))).isEqualTo("item\n");
    // Choosing item replaces the prefix it and keeps the em after the caret, so the text becomes
    // itemem. The assertion pins this insertion behaviour.
    assertThat(SqlProjects.start(project, "complete", "queries.sql", String.valueOf(item + 2), "item"))
      .contains("FROM itemem i WHERE");
  }

  @Test
  public void spaceAfterFromOpensTheCompletionPopup() throws Exception {
    Path project = SqlProjects.copy("sqledit");
    // The popup notice is read from System.err, not from the stdout that start returns, so err is
    // redirected around both typing calls.
    PrintStream oldErr = System.err;
    ByteArrayOutputStream err = new ByteArrayOutputStream();
    try {
      // Autoflush makes every write reach the buffer before it is read.
      System.setErr(new PrintStream(err, true, StandardCharsets.UTF_8));
      // A space typed right after FROM, before item.
      SqlProjects.start(project, "type", "queries.sql", offset(project, "queries.sql", " item i"), " ");
      // A space typed after a select-list column, in the same captured stream. The check below
      // needs the notice for offset 108 exactly once across both calls.
      SqlProjects.start(project, "type", "queries.sql", offset(project, "queries.sql", "price, i.order_id"), " ");
    }
    finally {
      // Restored before the assertion, so a failure is reported on the real stream.
      System.setErr(oldErr);
    }
    assertThat(err.toString(StandardCharsets.UTF_8)).containsOnlyOnce("completion popup at 108");
  }

  @Test
  public void parameterInfoOfValuesNamesTheInsertedColumns() throws Exception {
    Path project = SqlProjects.copy("sqledit");

    // At the second VALUES item, parameter info lists the INSERT's columns with their declared
    // types. The column that this value fills is shown in brackets.
    assertThat(SqlProjects.start(project, "parameterInfo", "queries.sql", offset(project, "queries.sql", "2, 9.5")))
      .isEqualTo("id:INT, [order_id:INT], price:DECIMAL(10, 2)\n");
  }

  @Test
  public void ambiguousColumnsAndViewColumnCountsAreReported() throws Exception {
    Path project = SqlProjects.copy("sqledit");

    // isEqualTo pins every problem in checks.sql. The ambiguous id lists its candidates one per
    // line, followed by the type problem at v.
    assertThat(SqlProjects.start(project, "inspect", "checks.sql")).isEqualTo(
      "[71,73) \"id\" SqlAmbiguousColumn: Ambiguous column reference; it could be:\na.id,\nb.id\n" +
      "[123,124) \"v\" SqlType: Incompatible types: v and (x)\n");
    // column aliases repeated in a FROM alias (PostgreSQL)
    Files.writeString(project.resolve("remote.sql"), "CREATE TABLE t (id INT, b INT);\nSELECT x.a FROM t AS x(a, a);\n");
    // With PostgreSQL, the repeated column alias a in x(a, a) is reported at both occurrences, not
    // only at the second.
    assertThat(SqlProjects.start(project, "inspect", "remote.sql"))
      .contains("[55,56) \"a\" SqlType: 'a' already exists\n", "[58,59) \"a\" SqlType: 'a' already exists\n");
  }

  @Test
  public void columnMissingFromGroupByIsReportedAndAdded() throws Exception {
    Path project = SqlProjects.copy("sqledit");
    // The fix= argument names the quick fix and the offset where it is applied. The output starts
    // with the problems and also holds the file text after the fix.
    String out = SqlProjects.start(project, "inspect", "report.sql", "fix=Add to GROUP BY clause@110");

    assertThat(out).startsWith("[109,116) \"product\" SqlShouldBeInGroupBy: Column 'product' should be in group by clause\n");
    // Only the first statement gains product in its GROUP BY. The second statement, which selects
    // only grouped columns, is left as it was.
    assertThat(out).contains("SELECT region, product, SUM(amount) FROM sales GROUP BY region, product;\n" +
                             "SELECT region, SUM(amount) FROM sales GROUP BY region;");
    // the columns of a subquery in the select list are the subquery's, not the outer GROUP BY's
    Path other = SqlProjects.copy("sqledit");
    // A second copy keeps this case apart from the report.sql changed by the quick fix above.
    Files.writeString(other.resolve("report.sql"), "CREATE TABLE sales (region VARCHAR(10));\nCREATE TABLE prices (product VARCHAR(10), price INT);\n" +
                      "SELECT region, (SELECT price FROM prices WHERE prices.product = 'a') FROM sales GROUP BY region;\n");
    // The subquery's column price belongs to prices inside the subquery, so the outer GROUP BY
    // region raises nothing.
    assertThat(SqlProjects.start(other, "inspect", "report.sql")).doesNotContain("SqlShouldBeInGroupBy");
  }

  @Test
  public void notNullColumnWithoutDefaultIsReportedAndGetsOne() throws Exception {
    Path project = SqlProjects.copy("sqledit");
    // With host.template.value set to 0, the default the quick fix inserts comes out as DEFAULT 0.
    // setProperty returns the earlier value so the finally block can restore it.
    String old = System.setProperty("host.template.value", "0");
    try {
      String out = SqlProjects.start(project, "inspect", "alter.sql", "onTheFly", "fix=Add default value@60");
      // The problem range covers the whole column definition, not only its name.
      assertThat(out).startsWith("[59,84) \"note VARCHAR(10) NOT NULL\" SqlAddNotNullColumn: The column can not be added");
      assertThat(out).contains("ALTER TABLE t ADD note VARCHAR(10) NOT NULL DEFAULT 0;\nALTER TABLE t ADD memo");
      // an ADD after another instruction of the same ALTER TABLE (Oracle) is checked too
      Files.writeString(project.resolve("package.sql"), "CREATE TABLE t (id INT, a INT);\nALTER TABLE t MODIFY (a NUMBER) ADD (c INT NOT NULL);\n");
      // In this Oracle ALTER TABLE a MODIFY instruction comes first, and the NOT NULL column
      // inside the ADD parentheses is still reported.
      assertThat(SqlProjects.start(project, "inspect", "package.sql")).contains("[69,83) \"c INT NOT NULL\" SqlAddNotNullColumn:");
    }
    finally {
      // clearProperty is used when there was no earlier value, because System.setProperty throws
      // on a null value.
      if (old == null) System.clearProperty("host.template.value");
      else System.setProperty("host.template.value", old);
    }
  }

  @Test
  public void missingColumnAndTableAreAddedByTheBundledLiveTemplates() throws Exception {
    Path project = SqlProjects.copy("sqledit");
    // The file is replaced by three statements: a table box, a query using an unknown column of
    // box, and a query of an unknown table crate.
    Files.writeString(project.resolve("queries.sql"), "CREATE TABLE box (id INT);\nSELECT b.width FROM box b;\nSELECT * FROM crate;\n");

    // The column's template adds width int to box's CREATE TABLE, after a line break.
    assertThat(SqlProjects.start(project, "inspect", "queries.sql", "onTheFly",
                                 "fix=Add column to 'box' table@" + offset(project, "queries.sql", "width")))
      .contains("CREATE TABLE box (id INT,\nwidth int);\n");
    // This run reads the file the first quick fix changed, so width int is already present. The
    // table template inserts a new CREATE TABLE crate just before the query that uses it.
    assertThat(SqlProjects.start(project, "inspect", "queries.sql", "onTheFly",
                                 "fix=Create table definition@" + offset(project, "queries.sql", "crate")))
      .contains("width int);\nSELECT b.width FROM box b;\ncreate table crate (\n  id int\n);\nSELECT * FROM crate;");
  }

  @Test
  public void postgresqlRecordFunctionInFromNeedsATypedAlias() throws Exception {
    Path project = SqlProjects.copy("sqledit");

    // isEqualTo pins the whole report: the unknown dblink is unresolved at both calls. Only the
    // first call also gets the typed-alias problem, over the whole call text.
    assertThat(SqlProjects.start(project, "inspect", "remote.sql")).isEqualTo(
      "[14,68) \"dblink('dbname=shop', 'SELECT id, name FROM customer')\" SqlPostgresqlSelectFromProcedure: " +
      "The function call must have a typed alias definition\n" +
      "[14,20) \"dblink\" SqlResolve: Unable to resolve symbol 'dblink'\n" +
      "[84,90) \"dblink\" SqlResolve: Unable to resolve symbol 'dblink'\n");
  }

  @Test
  public void postgresqlFileResolvesItsOwnTables() throws Exception {
    Path project = SqlProjects.copy("sqledit");
    // Two tables sharing a column id, then an unqualified id over both of them.
    Files.writeString(project.resolve("remote.sql"), "CREATE TABLE a (id integer, n text);\nCREATE TABLE b (id integer);\n" +
                                                     "SELECT id FROM a, b;\nDELETE FROM a WHERE n = 'x';\n");

    // The ambiguity is the only problem, so a, b and n all resolve against this PostgreSQL file's
    // own tables.
    assertThat(SqlProjects.start(project, "inspect", "remote.sql"))
      .isEqualTo("[73,75) \"id\" SqlAmbiguousColumn: Ambiguous column reference; it could be:\na.id,\nb.id\n");
  }

  @Test
  public void routinesCreatedInTheProjectsFilesResolve() throws Exception {
    Path project = SqlProjects.copy("sqledit");
    // pairs returns SETOF record. It is called once without an alias and once with a typed column
    // list.
    Files.writeString(project.resolve("remote.sql"), "CREATE FUNCTION pairs() RETURNS SETOF record AS $$ SELECT 1, 'a' $$ LANGUAGE sql;\n" +
                                                     "SELECT * FROM pairs();\nSELECT * FROM pairs() AS p(n integer, s text);\n");
    // APPEND keeps schema.sql's tables, so the data source now has a routine as well.
    Files.writeString(project.resolve("schema.sql"), "CREATE FUNCTION twice(n INT) RETURNS INT RETURN n * 2;\n", StandardOpenOption.APPEND);
    Files.writeString(project.resolve("queries.sql"), "SELECT twice(id) FROM customer;\n", StandardOpenOption.APPEND);

    // Only the call without a column list gets the alias problem. The typed alias p(n integer, s
    // text) is accepted, and the name pairs is never reported.
    assertThat(SqlProjects.start(project, "inspect", "remote.sql"))
      .contains("[96,103) \"pairs()\" SqlPostgresqlSelectFromProcedure: The function call must have a typed alias definition\n")
      .doesNotContain("The alias can not have a type", "'pairs'");
    // twice in queries.sql resolves to the function appended to schema.sql, reached through the
    // data source.
    assertThat(SqlProjects.start(project, "resolve", "queries.sql", offset(project, "queries.sql", "twice(id)")))
      .contains("-> SqlCreateFunctionStatementImpl(SQL_CREATE_FUNCTION_STATEMENT) in schema.sql");
  }

  @Test
  public void namesAFileDeclaresResolveInMysqlAndPostgresql() throws Exception {
    Path project = SqlProjects.copy("sqledit");
    // The same two statements open both files, so the one expected problem has the same offsets in
    // MySQL and in PostgreSQL.
    String table = "CREATE TABLE item (id INT, name VARCHAR(20));\nCREATE INDEX item_name ON item (name, nosuch);\n";
    Files.writeString(project.resolve("generate.sql"), table + "CREATE FUNCTION twice(x INT) RETURNS INT DETERMINISTIC RETURN x * 2;\n");
    Files.writeString(project.resolve("remote.sql"), table + "CREATE FUNCTION pairs(n integer) RETURNS SETOF record LANGUAGE sql AS 'SELECT n, 1';\n");

    // the index's name and a routine's parameters are definitions, the index's columns those of its table
    for (String file : new String[]{"generate.sql", "remote.sql"}) {
      // Only nosuch is reported. The index name, the routine's parameter x or n, and the indexed
      // column name produce no SqlResolve problem.
      assertThat(SqlProjects.start(project, "inspect", file)).as(file).isEqualTo("[84,90) \"nosuch\" SqlResolve: Unable to resolve column 'nosuch'\n");
    }
  }

  @Test
  public void starExpandsToTheColumnList() throws Exception {
    Path project = SqlProjects.copy("sqledit");
    // Taken before star.sql is written; that write does not touch queries.sql.
    String star = offset(project, "queries.sql", "* FROM item;");
    // "t.*" in generic SQL is a reference to all the columns of t
    Files.writeString(project.resolve("star.sql"), "CREATE TABLE t (a INT);\nSELECT t.* FROM t;\n");
    // Parsing star.sql alone shows that t.* yields no PsiErrorElement.
    assertThat(SqlProjects.start(project, "parse", "star.sql")).doesNotContain("PsiErrorElement");

    // With only a caret, the intention verb lists the intentions available there. Adding a name
    // applies that intention and prints the resulting text.
    assertThat(SqlProjects.start(project, "intention", "queries.sql", star)).isEqualTo("Expand column list\n");
    // The star is replaced by item's three columns, id, order_id and price.
    assertThat(SqlProjects.start(project, "intention", "queries.sql", star, "Expand column list"))
      .contains("SELECT id, order_id, price FROM item;");
  }

  @Test
  public void formatUpperCasesKeywordsFoldingAndDocumentationShowStatementsAndTables() throws Exception {
    Path project = SqlProjects.copy("sqledit");

    // The formatter's output puts the grouped query on one line, with keywords in upper case and
    // count(*) as it was written.
    assertThat(SqlProjects.start(project, "format", "queries.sql"))
      .contains("SELECT i.id, count(*) FROM item i WHERE i.price > 1 GROUP BY i.id;");
    // Each fold region is printed with its range and placeholder text; here the CREATE TABLE at
    // [0,74) and a later SELECT of item.
    assertThat(SqlProjects.start(project, "fold", "queries.sql")).contains("[0,74) \"CREATE TABLE..item...\"\n",
                                                                            "[225,243) \"SELECT * FRO..item...\"\n");
    // Doc on a table defined in the file starts with a plain header, followed by the highlighted
    // DDL.
    assertThat(SqlProjects.start(project, "doc", "queries.sql", offset(project, "queries.sql", "item i")))
      .startsWith("table item\n").contains("<b>CREATE</b> <b>TABLE</b> item (id <b>INT</b>");
    assertThat(SqlProjects.start(project, "doc", "queries.sql", offset(project, "queries.sql", "order_id FROM")))
      .isEqualTo("column item.order_id\ncolumn <b>item.order_id</b><br><pre><code>order_id <b>INT</b></code></pre>\n");
    // A table from the data source gets a bold header line instead, still followed by its CREATE
    // TABLE.
    assertThat(SqlProjects.start(project, "doc", "queries.sql", offset(project, "queries.sql", "customer;")))
      .startsWith("<b>table</b> customer<br>").contains("<b>CREATE</b> <b>TABLE</b> customer (");
    // a function of the dialect without a help archive: the archive is named as not found
    assertThat(SqlProjects.start(project, "doc", "queries.sql", offset(project, "queries.sql", "count(*)")))
      .isEqualTo("COUNT\nHelp file help/mysql-help.zip not found\n");
  }

  @Test
  public void dialectIsChangedAndGeneratorsWriteTheDialectsCode() throws Exception {
    Path project = SqlProjects.copy("sqledit");

    // The action verb takes the action's group path, the file and a caret. The generated function
    // lands right after the SELECT 1; already in generate.sql.
    assertThat(SqlProjects.start(project, "action", "SqlGenerateGroup/Function", "generate.sql", "9"))
      .contains("SELECT 1;CREATE FUNCTION name() RETURNS INT\nBEGIN\n");
    // In Oracle's package.sql the package generator writes CREATE OR REPLACE PACKAGE with the
    // default name new_package.
    assertThat(SqlProjects.start(project, "action", "SqlGenerateGroup/Package", "package.sql", "19"))
      .contains("CREATE OR REPLACE PACKAGE new_package AS\n");
    // the package's name is a reference of Oracle's own type
    assertThat(SqlProjects.start(project, "inspect", "package.sql")).contains("Unable to resolve table 'dual'");
    // A dialect change needs no caret. The new mapping for generate.sql is saved to
    // .idea/sqldialects.xml in the copy, which is checked next.
    assertThat(SqlProjects.start(project, "action", "ChangeSqlDialect/SQLite", "generate.sql")).contains("performed");
    assertThat(Files.readString(project.resolve(".idea/sqldialects.xml")))
      .contains("<file url=\"file://$PROJECT_DIR$/generate.sql\" value=\"SQLite\" />");
  }
}
