/*
 * Runs the start's parse and lex verbs on copies of the sqlparse project, then looks up the same
 * script through the project the start opened, so checks see the dialect the mapping chose.
 * Statement shape is compared through SqlProjects.topLevel, errors through SqlProjects.errors, and
 * single nodes through the printed tree.
 */
package com.intellij.sql.parser;

import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import host.Main;

import java.nio.file.Path;
import java.util.List;

import org.junit.Test;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * The jobs: the start's parse verb reads each script of the test project in the dialect its mapping chooses.
 */
public class SqlParseJobsTest {
  /**
   * Each test calls this after start, so Main.getProject() is the project the start opened on that
   * copy, and the file is found by its path in it.
   */
  private static PsiFile file(Path project, String name) {
    return PsiManager.getInstance(Main.getProject()).findFile(LocalFileSystem.getInstance().findFileByPath(project.resolve(name).toString()));
  }

  @Test
  public void sqliteScriptIsATreeOfStatementsClausesExpressionsAndReferences() throws Exception {
    Path project = SqlProjects.copy();
    String out = SqlProjects.start(project, "parse", "shop.sqlite.sql");
    PsiFile file = file(project, "shop.sqlite.sql");

    // shop.sqlite.sql is mapped to SQLite in .idea/sqldialects.xml, and the file reports that
    // language.
    assertThat(file.getLanguage().getID()).isEqualTo("SQLite");
    assertThat(SqlProjects.topLevel(file)).containsExactly(
      "SQL_CREATE_TABLE_STATEMENT", ";", "SQL_CREATE_TABLE_STATEMENT", ";", "SQL_CREATE_INDEX_STATEMENT", ";",
      "SQL_INSERT_STATEMENT", ";", "SQL_SELECT_STATEMENT", ";", "SQL_UPDATE_STATEMENT", ";",
      "SQL_DELETE_STATEMENT", ";");
    assertThat(SqlProjects.errors(file)).isEmpty();
    assertThat(out).contains("SQL_COLUMN_PRIMARY_KEY_DEFINITION", "PsiElement(AUTOINCREMENT)", "SQL_FOREIGN_KEY_DEFINITION",
                             "SQL_JOIN_EXPRESSION", "SQL_JOIN_CONDITION_CLAUSE", "SQL_PARENTHESIZED_QUERY_EXPRESSION", "SQL_GROUP_BY_CLAUSE",
                             "SQL_HAVING_CLAUSE", "SQL_WHERE_CLAUSE", "SQL_FUNCTION_CALL", "SQL_REFERENCE");
  }

  @Test
  public void genericScriptIsReadInTheDefaultDialect() throws Exception {
    Path project = SqlProjects.copy();
    String out = SqlProjects.start(project, "parse", "shop.sql");
    PsiFile file = file(project, "shop.sql");

    // shop.sql has no mapping, so it falls back to GenericSQL.
    assertThat(file.getLanguage().getID()).isEqualTo("GenericSQL");
    List<String> statements = SqlProjects.topLevel(file);
    assertThat(statements).containsExactly(
      "SQL_CREATE_TABLE_STATEMENT", ";", "SQL_CREATE_TABLE_STATEMENT", ";", "SQL_CREATE_INDEX_STATEMENT", ";",
      "SQL_INSERT_STATEMENT", ";", "SQL_SELECT_STATEMENT", ";", "SQL_UPDATE_STATEMENT", ";",
      "SQL_DELETE_STATEMENT", ";");
    assertThat(SqlProjects.errors(file)).isEmpty();
    assertThat(out).contains("SQL_JOIN_EXPRESSION", "SQL_GROUP_BY_CLAUSE", "SQL_HAVING_CLAUSE", "SQL_FOREIGN_KEY_DEFINITION");
  }

  @Test
  public void brokenStatementGetsAnErrorAndTheFollowingStatementsAreParsed() throws Exception {
    Path project = SqlProjects.copy();
    String out = SqlProjects.start(project, "parse", "broken.sql");
    PsiFile file = file(project, "broken.sql");
    // The error sits right after "id = ", where an expression is missing. For example, if "id = ;"
    // starts at 100, broken is 105.
    int broken = file.getText().indexOf("id = ;") + "id = ".length();

    assertThat(SqlProjects.errors(file)).containsExactly("ERROR@" + broken);
    // The error element is empty, [broken,broken), placed just before the semicolon.
    assertThat(out).contains("PsiErrorElement:<expression> expected, got ';' [" + broken + "," + broken + ")");
    // The statement with the error keeps its place in the list, and every statement after it still
    // parses whole.
    assertThat(SqlProjects.topLevel(file)).containsExactly(
      "SQL_CREATE_TABLE_STATEMENT", ";", "SQL_INSERT_STATEMENT", ";", "SQL_SELECT_STATEMENT", ";",
      "SQL_UPDATE_STATEMENT", ";", "SQL_DELETE_STATEMENT", ";");
  }

  @Test
  public void lexPrintsTheTokensOfTheDialectTheFileIsParsedIn() throws Exception {
    Path project = SqlProjects.copy();

    // Lexing follows the dialect: AUTOINCREMENT is its own token in the SQLite file.
    assertThat(SqlProjects.start(project, "lex", "shop.sqlite.sql")).contains("AUTOINCREMENT [76,89) \"AUTOINCREMENT\"");
    assertThat(SqlProjects.start(project, "lex", "shop.sql")).contains("CREATE [27,33) \"CREATE\"");
  }
}
