/*
 * Runs SqlProjects.start with the parse verb on each dialect's script in a fresh copy of the test
 * project. The file is then reopened through the PSI of Main's project to check the chosen
 * language, the top-level statement types and the single error position. parse keeps the printed
 * output in myOut, so each test can then look for tokens and elements of its own dialect. The
 * PostgreSQL test also checks the function body injected as PostgresPLSQL.
 */
package com.intellij.sql.parser;

import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.impl.SqlCreateFunctionStatementImpl;
import com.intellij.sql.psi.impl.SqlStringLiteralExpressionImpl;
import host.Main;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * The jobs of PostgreSQL, DB2, Derby, H2 and HSQLDB: the start's parse verb reads each dialect's script of the test
 * project (tables with the dialect's types and options, an index, INSERT, SELECT with a join and a subquery, UPDATE, a
 * routine, one broken statement) in the dialect its mapping chooses.
 */
public class DialectParseJobsTest {
  /** The statements of a script, each followed by its ";". */
  private static String[] statements(String... types) {
    // Builds the expected top-level sequence for SqlProjects.topLevel;
    // statements("INSERT_STATEMENT") gives SQL_INSERT_STATEMENT followed by ";".
    List<String> result = new ArrayList<>();
    for (String type : types) {
      result.add("SQL_" + type);
      result.add(";");
    }
    return result.toArray(new String[0]);
  }

  /** What the start printed for the last script. */
  private String myOut;

  /**
   * Parses the script from the start and gives its file; checks its dialect, statements and that the only error is at the
   * broken statement.
   */
  private PsiFile parse(String name, String dialect, String broken, int brokenShift, String[] statements) throws Exception {
    // Each call works on a new copy of the project, so the scripts of one test are untouched by
    // another.
    Path project = SqlProjects.copy();
    // The printed output is kept in the field for the caller's own checks, so parse must run
    // before any assertion on myOut.
    myOut = SqlProjects.start(project, "parse", name);
    PsiFile file = file(project, name);
    // The error offset is the first occurrence of the broken fragment plus a shift; for "total =)"
    // with shift 7 it lands on ")", and for "> AND" with shift 2 on "AND". indexOf takes the first
    // match, so the fragment must not appear earlier in the script.
    int error = file.getText().indexOf(broken) + brokenShift;

    assertThat(file.getLanguage().getID()).isEqualTo(dialect);
    assertThat(SqlProjects.topLevel(file)).containsExactly(statements);
    // Exactly one error element is allowed, printed as ERROR@ and its offset.
    assertThat(SqlProjects.errors(file)).containsExactly("ERROR@" + error);
    // Each script holds a join with its condition, a parenthesized subquery and a WHERE, so parse
    // checks these elements for each dialect.
    assertThat(myOut).contains("SQL_JOIN_EXPRESSION", "SQL_JOIN_CONDITION_CLAUSE", "SQL_PARENTHESIZED_QUERY_EXPRESSION", "SQL_WHERE_CLAUSE");
    return file;
  }

  private static PsiFile file(Path project, String name) {
    // The copied file is found through the local file system by its absolute path, then turned
    // into a PSI file by the project's PsiManager.
    return PsiManager.getInstance(Main.getProject()).findFile(LocalFileSystem.getInstance().findFileByPath(project.resolve(name).toString()));
  }

  @Test
  public void postgresqlScriptWithItsFunctionBodyReadAsPlpgsql() throws Exception {
    PsiFile file = parse("shop.pg.sql", "PostgreSQL", "total =)", 7,
                       statements("CREATE_TABLE_STATEMENT", "CREATE_TABLE_STATEMENT", "CREATE_INDEX_STATEMENT", "INSERT_STATEMENT",
                                  "SELECT_STATEMENT", "UPDATE_STATEMENT", "CREATE_FUNCTION_STATEMENT", "DELETE_STATEMENT", "SELECT_STATEMENT"));
    // The ranges in these strings are offsets in shop.pg.sql: "->>" spans 1023 to 1026 and the
    // $body$ quote spans 1273 to 1279, so editing the script before them breaks the test.
    assertThat(myOut).contains("PgCreateTableStatementImpl(SQL_CREATE_TABLE_STATEMENT)", "PsiElement(BIGSERIAL)", "PsiElement(JSONB)",
                             "SQL_COLUMN_GENERATED_CLAUSE", "PsiElement(UNLOGGED)", "PsiElement(CONCURRENTLY)", "SQL_ON_CONFLICT_CLAUSE",
                             "SQL_TYPE_CAST_EXPRESSION", "SQL_ANALYTIC_CLAUSE", "PsiElement(custom operator) [1023,1026) \"->>\"",
                             "PsiElement(custom left quote) [1273,1279) \"$body$\"", "injected PostgresPLSQL");

    // Takes the string literal that holds the body of the first CREATE FUNCTION statement; the
    // injected file is attached to that literal.
    SqlStringLiteralExpressionImpl body =
      PsiTreeUtil.getChildOfType(PsiTreeUtil.findChildOfType(file, SqlCreateFunctionStatementImpl.class), SqlStringLiteralExpressionImpl.class);
    // Exactly one injected file is expected; it must be PostgresPLSQL, parse as one block followed
    // by ";", and hold no errors.
    List<Pair<PsiElement, TextRange>> injected = InjectedLanguageManager.getInstance(Main.getProject()).getInjectedPsiFiles(body);
    assertThat(injected).hasSize(1);
    PsiFile pl = (PsiFile)injected.get(0).getFirst();
    assertThat(pl.getLanguage().getID()).isEqualTo("PostgresPLSQL");
    assertThat(SqlProjects.topLevel(pl)).containsExactly("SQL_BLOCK_STATEMENT", ";");
    assertThat(SqlProjects.errors(pl)).isEmpty();
    // Each composite string is cut before its first @, so only element types are compared and
    // their offsets may move.
    assertThat(SqlProjects.composites(pl).stream().map(s -> s.substring(0, s.indexOf('@'))))
      .contains("SQL_DECLARE_STATEMENT", "SQL_SELECT_INTO_CLAUSE", "SQL_IF_STATEMENT", "SQL_RAISE_STATEMENT", "SQL_ELSE_CLAUSE",
                "SQL_RETURN_STATEMENT");
  }

  @Test
  public void db2ScriptWithAnSqlPlProcedure() throws Exception {
    // In the DB2 script the error sits at AND, two characters into "> AND", and the script ends
    // with a COMMIT.
    parse("shop.db2.sql", "DB2", "> AND", 2,
                       statements("CREATE_TABLE_STATEMENT", "CREATE_TABLE_STATEMENT", "CREATE_INDEX_STATEMENT", "INSERT_STATEMENT",
                                  "SELECT_STATEMENT", "UPDATE_STATEMENT", "CREATE_PROCEDURE_STATEMENT", "DELETE_STATEMENT", "COMMIT_STATEMENT"));
    assertThat(myOut).contains("SQL_COLUMN_GENERATED_CLAUSE", "PsiElement(BIT)", "PsiElement(COMPRESS)", "PsiElement(REVERSE)",
                             "SQL_LIMIT_CLAUSE", "PsiElement(UR)", "SQL_BLOCK_STATEMENT", "SQL_DECLARE_STATEMENT", "SQL_SET_STATEMENT",
                             "SQL_IF_STATEMENT", "SQL_SIGNAL_STATEMENT", "SQL_ELSE_CLAUSE");
  }

  @Test
  public void derbyScriptWithAJavaProcedure() throws Exception {
    // In the Derby script, the only one with a CALL, the error sits at WHERE, eight characters
    // into "total = WHERE".
    parse("shop.derby.sql", "Derby", "total = WHERE", 8,
                       statements("CREATE_TABLE_STATEMENT", "CREATE_TABLE_STATEMENT", "CREATE_INDEX_STATEMENT", "INSERT_STATEMENT",
                                  "SELECT_STATEMENT", "UPDATE_STATEMENT", "CREATE_PROCEDURE_STATEMENT", "CALL_PROCEDURE_STATEMENT",
                                  "UPDATE_STATEMENT", "DELETE_STATEMENT"));
    assertThat(myOut).contains("SQL_COLUMN_GENERATED_CLAUSE", "PsiElement(BLOB)", "PsiElement(BIT)", "PsiElement(LONG)",
                             "SQL_LIMIT_CLAUSE", "SQL_PARAMETER_LIST", "PsiElement(EXTERNAL)");
  }

  @Test
  public void h2ScriptWithAJavaAlias() throws Exception {
    // In the H2 script the routine is a CREATE ALIAS, and the error sits at WHERE, four characters
    // into "SET WHERE".
    parse("shop.h2.sql", "H2", "SET WHERE", 4,
                       statements("CREATE_TABLE_STATEMENT", "CREATE_TABLE_STATEMENT", "CREATE_INDEX_STATEMENT", "INSERT_STATEMENT",
                                  "SELECT_STATEMENT", "UPDATE_STATEMENT", "CREATE_ALIAS_STATEMENT", "UPDATE_STATEMENT", "DELETE_STATEMENT"));
    assertThat(myOut).contains("PsiElement(CACHED)", "PsiElement(AUTO_INCREMENT)", "PsiElement(VARCHAR_IGNORECASE)", "PsiElement(UUID)",
                             "PsiElement(PERSISTENT)", "PsiElement(HASH)", "SQL_LIMIT_CLAUSE", "PsiElement(DETERMINISTIC)");
  }

  @Test
  public void hsqldbScriptWithAnSqlPsmProcedure() throws Exception {
    // In the HSQLDB script the error sits at ")", four characters into "(1, )", where a value is
    // left out.
    parse("shop.hsqldb.sql", "HSQLDB", "(1, )", 4,
                       statements("CREATE_TABLE_STATEMENT", "CREATE_TABLE_STATEMENT", "CREATE_INDEX_STATEMENT", "INSERT_STATEMENT",
                                  "SELECT_STATEMENT", "UPDATE_STATEMENT", "CREATE_PROCEDURE_STATEMENT", "INSERT_STATEMENT", "DELETE_STATEMENT"));
    assertThat(myOut).contains("PsiElement(CACHED)", "SQL_COLUMN_GENERATED_CLAUSE", "PsiElement(LONGVARCHAR)", "PsiElement(ZONE)",
                             "SQL_PARAMETER_LIST", "PsiElement(ATOMIC)", "SQL_DECLARE_STATEMENT", "SQL_PL_SET_STATEMENT", "SQL_IF_STATEMENT",
                             "SQL_SIGNAL_STATEMENT", "SQL_ELSE_CLAUSE");
  }
}
