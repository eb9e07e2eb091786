/*
 * Runs the parse verb through SqlProjects.start on a fresh copy of the test project, then looks
 * the script up in the IDE project and checks its language, top-level statements, errors and the
 * printed tree. The second test first deletes the script's line from .idea/sqldialects.xml, so the
 * same text falls back to generic SQL.
 */
package com.intellij.sql.parser;

import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import host.Main;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;

import org.junit.Test;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * The MySQL job: the start's parse verb reads the test project's MySQL script in the dialect its mapping chooses, and in
 * generic SQL without the mapping.
 */
public class MysqlParseJobsTest {
  /**
   * Resolves name inside the project copy and returns its PSI file from the project of Main. Each
   * test calls it only after start has run on that copy.
   */
  private static PsiFile file(Path project, String name) {
    return PsiManager.getInstance(Main.getProject()).findFile(LocalFileSystem.getInstance().findFileByPath(project.resolve(name).toString()));
  }

  @Test
  public void mysqlScriptIsATreeOfMysqlStatementsWithTheBrokenOneMarked() throws Exception {
    Path project = SqlProjects.copy();
    String out = SqlProjects.start(project, "parse", "shop.mysql.sql");
    PsiFile file = file(project, "shop.mysql.sql");
    // The offset right after "total = " is where the expression is missing. The printed error
    // element is empty there, spanning from broken to broken.
    int broken = file.getText().indexOf("total = WHERE") + "total = ".length();
    // This is the start of the backquoted identifier. "`name`" is 6 characters long, which gives
    // the range quoted to quoted + 6 in the printout.
    int quoted = file.getText().indexOf("`name`");

    assertThat(file.getLanguage().getID()).isEqualTo("MySQL");
    assertThat(SqlProjects.topLevel(file)).containsExactly(
      "SQL_CREATE_TABLE_STATEMENT", ";", "SQL_CREATE_TABLE_STATEMENT", ";",
      "SQL_ALTER_TABLE_STATEMENT", ";", "SQL_ALTER_TABLE_STATEMENT", ";", "SQL_ALTER_TABLE_STATEMENT", ";",
      "SQL_ALTER_TABLE_STATEMENT", ";", "SQL_ALTER_TABLE_STATEMENT", ";",
      "SQL_DELIMITER_STATEMENT", "delimiter", "SQL_CREATE_PROCEDURE_STATEMENT", "delimiter", "SQL_DELIMITER_STATEMENT", "delimiter",
      "SQL_INSERT_STATEMENT", ";", "SQL_SELECT_STATEMENT", ";", "SQL_UPDATE_STATEMENT", ";", "SQL_DELETE_STATEMENT", ";");
    assertThat(SqlProjects.errors(file)).containsExactly("ERROR@" + broken);
    assertThat(out).contains("PsiErrorElement:<expression> expected, got 'WHERE' [" + broken + "," + broken + ")",
                             "SQL_ENGINE_OPTION", "SQL_DEFAULT_CHARSET_OPTION", "PsiElement(AUTO_INCREMENT)", "SQL_INDEX_DEFINITION",
                             "SQL_FOREIGN_KEY_DEFINITION", "SQL_COLUMN_ANCHOR_CLAUSE", "PsiElement(MODIFY)", "SQL_CONSTRAINT_REFERENCE",
                             "SQL_PARAMETER_LIST", "SQL_BLOCK_STATEMENT", "SQL_DECLARE_STATEMENT", "SQL_IF_STATEMENT",
                             "PsiElement(DUPLICATE)", "SQL_LIMIT_CLAUSE", "PsiElement(quoted identifier) [" + quoted + "," + (quoted + 6) + ") \"`name`\"");
    // Drops the @offset from each composite entry and counts the alter-table instructions. There
    // are six across the five ALTER TABLE statements, so at least one statement holds more than
    // one.
    assertThat(Collections.frequency(SqlProjects.composites(file).stream().map(s -> s.substring(0, s.indexOf('@'))).toList(),
                                     "SQL_ALTER_TABLE_INSTRUCTION")).isEqualTo(6);
  }

  @Test
  public void withoutTheMappingTheScriptIsGenericSqlWithErrorsAtMysqlSyntax() throws Exception {
    Path project = SqlProjects.copy();
    Path mappings = project.resolve(".idea/sqldialects.xml");
    // ".*" stops at a line end, so the regex removes each whole line naming shop.mysql.sql
    // together with its line break and leaves the rest of the mapping file as it was.
    Files.writeString(mappings, Files.readString(mappings).replaceAll(".*shop\\.mysql\\.sql.*\\R", ""));
    SqlProjects.start(project, "parse", "shop.mysql.sql");
    PsiFile file = file(project, "shop.mysql.sql");
    String text = file.getText();

    assertThat(file.getLanguage().getID()).isEqualTo("GenericSQL");
    // This uses contains rather than containsExactly: the errors must include these four
    // MySQL-only spots, but more may occur.
    assertThat(SqlProjects.errors(file)).contains("ERROR@" + text.indexOf("KEY uq_email"), "ERROR@" + text.indexOf("MODIFY"),
                                                  "ERROR@" + text.indexOf("DELIMITER $$"), "ERROR@" + text.indexOf("ON DUPLICATE"));
  }
}
