/*
 * Runs the parse and joinLines verbs through SqlProjects.start on a fresh copy of the
 * sqlparse-oracle project and checks what they give. The parse tests then take the script from the
 * IDE project and compare its language, top-level types and errors. The first test also checks the
 * tree that start prints.
 */
package com.intellij.sql.parser;

import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import host.Main;

import java.nio.file.Path;

import org.junit.Test;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * The jobs of the Oracle and SQL*Plus dialects, from the start on the test project sqlparse-oracle, whose
 * .idea/sqldialects.xml maps shop.ora.sql to Oracle and shop.plus.sql to SQL*Plus.
 */
public class OracleParseJobsTest {
  /**
   * Looks name up in the project copy and returns its PSI file from the project of Main, after
   * start has run on that copy.
   */
  private static PsiFile file(Path project, String name) {
    return PsiManager.getInstance(Main.getProject()).findFile(LocalFileSystem.getInstance().findFileByPath(project.resolve(name).toString()));
  }

  @Test
  public void oracleScriptIsReadInTheOracleTypesAndGoesOnAfterTheBrokenStatement() throws Exception {
    Path project = SqlProjects.copy("sqlparse-oracle");
    String out = SqlProjects.start(project, "parse", "shop.ora.sql");
    PsiFile file = file(project, "shop.ora.sql");
    // The offset just after "id = " is where the statement lacks its expression. The single error
    // must be there, and the statements after it still parse.
    int broken = file.getText().indexOf("id = ;") + "id = ".length();

    assertThat(file.getLanguage().getID()).isEqualTo("Oracle");
    assertThat(SqlProjects.topLevel(file)).containsExactly(
      "SQL_CREATE_TABLE_STATEMENT", ";", "SQL_CREATE_SEQUENCE_STATEMENT", ";", "ORA_CREATE_PACKAGE_STATEMENT", ";",
      "ORA_CREATE_PACKAGE_STATEMENT", ";", "SQL_BLOCK_STATEMENT", ";", "SQL_MERGE_STATEMENT", ";", "SQL_INSERT_STATEMENT", ";",
      "SQL_SELECT_STATEMENT", ";", "SQL_SELECT_STATEMENT", ";");
    assertThat(SqlProjects.errors(file)).containsExactly("ERROR@" + broken);
    // Procedure definitions and procedure declarations share the SqlProcedureDefinitionImpl class
    // while their element types differ.
    assertThat(out).contains("SqlProcedureDefinitionImpl(SQL_PROCEDURE_DEFINITION)", "SqlFunctionDefinitionImpl(SQL_FUNCTION_DEFINITION)",
                             "SqlProcedureDefinitionImpl(ORA_PROCEDURE_DECLARATION)", "SQL_CURSOR_DEFINITION", "SQL_LOOP_STATEMENT", "SQL_EXCEPTION_HANDLER",
                             "SQL_MERGE_UPDATE_CLAUSE", "SQL_MERGE_INSERT_CLAUSE", "SQL_HIERARCHICAL_QUERY_CLAUSE", "PsiElement(PRIOR)");
  }

  @Test
  public void sqlPlusScriptSeparatesCommandsSqlAndPlSqlBlocks() throws Exception {
    Path project = SqlProjects.copy("sqlparse-oracle");
    SqlProjects.start(project, "parse", "shop.plus.sql");
    PsiFile file = file(project, "shop.plus.sql");

    assertThat(file.getLanguage().getID()).isEqualTo("OracleSqlPlus");
    // SQL*Plus commands stand alone with no separator after them, while SQL statements and the
    // PL/SQL block keep their ";".
    assertThat(SqlProjects.topLevel(file)).containsExactly(
      "ORAP_SET_COMMAND", "ORAP_SET_COMMAND", "ORAP_PROMPT_COMMAND", "ORAP_START_COMMAND", "SQL_INSERT_STATEMENT", ";",
      "SQL_BLOCK_STATEMENT", ";", "ORAP_RUN_COMMAND", "SQL_SELECT_STATEMENT", ";", "ORAP_PROMPT_COMMAND");
    assertThat(SqlProjects.errors(file)).isEmpty();
  }

  @Test
  public void joinLinesMergesACommandContinuedWithADash() throws Exception {
    Path project = SqlProjects.copy("sqlparse-oracle");

    // The argument "2" is passed with the file. The output must begin with SET SERVEROUTPUT ON,
    // then SET LINESIZE 120 on one line, then the PROMPT line.
    assertThat(SqlProjects.start(project, "joinLines", "shop.plus.sql", "2")).startsWith("SET SERVEROUTPUT ON\nSET LINESIZE 120\nPROMPT");
  }
}
