/*
 * Tests the Oracle and SQL*Plus rules directly. Element types are compared by identity,
 * OracleLexer is run by hand, and short scripts are parsed through SqlProjects and read as
 * top-level types, ERROR@offset and TYPE@offset lists. OrapJoinLinesHandler is asked about line
 * ends. The last test also runs the joinLines verb on a copy of the sqlparse-oracle project.
 */
package com.intellij.sql.parser;

import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.oracle.OraTypes;
import com.intellij.sql.dialects.oracle.OracleDialect;
import com.intellij.sql.dialects.oracle.OracleElementTypes;
import com.intellij.sql.dialects.oracle.OracleLexer;
import com.intellij.sql.dialects.oracle.formatter.OrapJoinLinesHandler;
import com.intellij.sql.dialects.oracle.plus.OrapDialect;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.util.SqlTokenRegistry;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * The rules the Oracle and SQL*Plus jobs rest on: one registered type per grammar name, the Oracle tokens, where a
 * broken PL/SQL statement ends, when a line is a SQL*Plus command, substitution variables, and which lines the SQL*Plus
 * join-lines handler merges.
 */
public class OracleParserRulesTest {
  @Test
  public void grammarNamesAreTheRegisteredTypes() {
    // The grammar constant, the registry lookup by name and the element-type constant must be one
    // object, so comparing types with == works whichever of them code holds.
    assertThat(OraTypes.ORA_CREATE_PACKAGE_STATEMENT).isSameAs(SqlTokenRegistry.findCompositeType("ORA_CREATE_PACKAGE_STATEMENT"))
      .isSameAs(OracleElementTypes.ORA_CREATE_PACKAGE_STATEMENT);
    assertThat(OraTypes.ORA_PACKAGE_REFERENCE).isSameAs(SqlTokenRegistry.findCompositeType("ORA_PACKAGE_REFERENCE"));
    // Oracle's select statement and SELECT keyword reuse the generic SQL types rather than having
    // their own.
    assertThat(OraTypes.ORA_SELECT_STATEMENT).isSameAs(SqlCompositeElementTypes.SQL_SELECT_STATEMENT);
    assertThat(OraTypes.ORA_SELECT).isSameAs(SqlTokens.SQL_SELECT);
  }

  @Test
  public void lexerReadsOracleQuotesRangesBindingsAndOuterJoins() {
    OracleLexer lexer = new OracleLexer();
    String text = "q'[it's]' 1..9 f(p => n) a(+) <<l>> level";
    // Starts over the whole text in initial state 0. Whitespace tokens are dropped by type, and
    // each token's text is cut from the text by its offsets.
    lexer.start(text, 0, text.length(), 0);
    List<String> tokens = new ArrayList<>();
    for (IElementType type; (type = lexer.getTokenType()) != null; lexer.advance()) {
      if (type != SqlTokens.SQL_WHITE_SPACE) tokens.add(type + "=" + text.substring(lexer.getTokenStart(), lexer.getTokenEnd()));
    }
    // q'[ ... ]' quotes with brackets, so the apostrophe in it's does not end the string. "(+)" is
    // one token and "=>" one arrow, "<<" and ">>" bracket the label, and level comes as the
    // keyword LEVEL.
    assertThat(tokens).containsExactly(
      "custom left quote=q'[", "custom quoted string=it's", "custom right quote=]'", "integer=1", "..=..", "integer=9",
      "identifier=f", "(=(", "identifier=p", "=>==>", "identifier=n", ")=)", "A=a", "(+)=(+)", "<<=<<", "identifier=l", ">>=>>",
      "LEVEL=level");
    // LEVEL is a keyword but not a reserved one, while SELECT is reserved.
    assertThat(OracleDialect.INSTANCE.isReservedKeyword(OraTypes.ORA_LEVEL)).isFalse();
    assertThat(OracleDialect.INSTANCE.isReservedKeyword(OraTypes.ORA_SELECT)).isTrue();
  }

  @Test
  public void brokenBlockStatementEndsAtItsSemicolonAndAMissingSeparatorIsAnError() throws Exception {
    PsiFile file = SqlProjects.parse(OracleDialect.INSTANCE, "BEGIN x := ; y := 1; END; SELECT 1 FROM dual SELECT 2 FROM dual;");

    // The ";" after "x := " is at 11, where the expression is missing, and the second SELECT at 45
    // is where a separator is missing. The broken assignment still spans from x at 6 to its ";",
    // so y at 13 starts a new one.
    assertThat(SqlProjects.errors(file)).containsExactly("ERROR@11", "ERROR@45");
    assertThat(SqlProjects.composites(file)).contains("SQL_ASSIGNMENT_STATEMENT@6", "SQL_ASSIGNMENT_STATEMENT@13");
    // The missing separator shows as an error element between the two SELECT statements, with no
    // ";" after the first.
    assertThat(SqlProjects.topLevel(file)).containsExactly("SQL_BLOCK_STATEMENT", ";", "SQL_SELECT_STATEMENT", "ERROR_ELEMENT",
                                                           "SQL_SELECT_STATEMENT", ";");
  }

  @Test
  public void slashAloneOnItsLineEndsAPlSqlUnit() throws Exception {
    PsiFile file = SqlProjects.parse(OracleDialect.INSTANCE, "BEGIN NULL; END;\n/\nMERGE INTO item t USING src s ON (t.id = s.id)\n" +
                                                             "WHEN MATCHED THEN UPDATE SET t.x = s.x;\nSELECT 4 / 2 FROM dual;");

    assertThat(SqlProjects.errors(file)).isEmpty();
    // "/" alone on its line after the block is a top-level token of its own, while the "/" in "4 /
    // 2" is a division and raises no error.
    assertThat(SqlProjects.topLevel(file)).containsExactly("SQL_BLOCK_STATEMENT", ";", "/", "SQL_MERGE_STATEMENT", ";", "SQL_SELECT_STATEMENT", ";");
  }

  @Test
  public void sqlPlusCommandStartsALineAndTakesSubstitutionVariables() throws Exception {
    PsiFile file = SqlProjects.parse(OrapDialect.INSTANCE, "UPDATE t\nSET x = 1 - 2;\nSET ECHO ON\nSELECT * FROM &tab WHERE id = &1;\n");

    // The SET on the second line continues the open UPDATE, since that statement has not ended.
    // SET ECHO ON follows a ";" and is a command. "1 - 2" keeps its minus as an operator.
    assertThat(SqlProjects.topLevel(file)).containsExactly("SQL_UPDATE_STATEMENT", ";", "ORAP_SET_COMMAND", "SQL_SELECT_STATEMENT", ";");
    // &tab starts at 50 and is both the table reference and a parameter reference, and &1 at 66 is
    // another parameter.
    assertThat(SqlProjects.composites(file)).contains("SQL_TABLE_REFERENCE@50", "SQL_PARAMETER_REFERENCE@50", "SQL_PARAMETER_REFERENCE@66");
    assertThat(SqlProjects.errors(file)).isEmpty();
    // a script that ends with a minus (as while it is typed) is read to its end
    assertThat(SqlProjects.topLevel(SqlProjects.parse(OrapDialect.INSTANCE, "SELECT 1 -"))).startsWith("SQL_SELECT_STATEMENT");
  }

  @Test
  public void statisticsClausesAndCubePrivilegesParse() throws Exception {
    PsiFile file = SqlProjects.parse(OracleDialect.INSTANCE, "ANALYZE TABLE t COMPUTE STATISTICS FOR ALL INDEXES;\n" +
                                                             "ASSOCIATE STATISTICS WITH FUNCTIONS f DEFAULT SELECTIVITY 10;\n" +
                                                             "GRANT CREATE CUBE DIMENSION, CREATE ANY CUBE BUILD PROCESS TO u;");

    assertThat(SqlProjects.errors(file)).isEmpty();
    assertThat(SqlProjects.topLevel(file)).containsExactly("SQL_ANALYZE_STATEMENT", ";", "SQL_ASSOCIATE_STATISTICS_STATEMENT", ";",
                                                           "SQL_GRANT_STATEMENT", ";");
  }

  @Test
  public void joinHandlerMergesOnlyAnUnescapedDashOfASqlPlusCommand() throws Exception {
    // One trailing dash counts as a continuation, two do not, and three do.
    assertThat(OrapJoinLinesHandler.isUnescapedSeparatorAtTheEnd("SET LINESIZE -")).isTrue();
    assertThat(OrapJoinLinesHandler.isUnescapedSeparatorAtTheEnd("SELECT 1 --")).isFalse();
    assertThat(OrapJoinLinesHandler.isUnescapedSeparatorAtTheEnd("a---")).isTrue();
    // no SQL*Plus file: the handler leaves the join to the action, which puts one blank between the lines
    Path project = SqlProjects.copy("sqlparse-oracle");
    assertThat(SqlProjects.start(project, "joinLines", "shop.ora.sql", "3")).contains("PRIMARY KEY, name VARCHAR2");
  }
}
