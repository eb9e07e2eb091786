/*
 * Parses or lexes short MySQL texts and checks the DELIMITER command, the lexer state behind it,
 * stored program statements, other MySQL statements and error recovery. Parser results are read
 * through SqlProjects as top-level type names, ERROR@offset and TYPE@offset lists. The restart
 * test drives MysqlLexer directly and compares a full run with one resumed from a saved state.
 */
package com.intellij.sql.parser;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiFile;
import com.intellij.sql.dialects.mysql.MysqlDialect;
import com.intellij.sql.dialects.mysql.MysqlLexer;
import com.intellij.sql.psi.SqlTokens;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * The MySQL rules the parse job rests on: the DELIMITER command, the statements of stored programs, the statements of
 * the other rules, and how a broken statement inside a block is kept there.
 */
public class MysqlParserRulesTest {
  @Test
  public void delimiterCommandSetsTheSeparatorUntilTheNextOne() throws Exception {
    PsiFile file = SqlProjects.parse(MysqlDialect.INSTANCE,
                                     "DELIMITER $$\nSELECT '$$' AS a$$\nSELECT 1; SELECT 2 $$\n  DELIMITER ;\nSELECT 3;");

    // After DELIMITER $$, ";" still ends SELECT 1 as a plain separator, while each $$ shows as a
    // delimiter token. The ";" of the second DELIMITER command is itself a delimiter token, and
    // the one after SELECT 3 is plain again.
    assertThat(SqlProjects.topLevel(file)).containsExactly(
      "SQL_DELIMITER_STATEMENT", "delimiter", "SQL_SELECT_STATEMENT", "delimiter", "SQL_SELECT_STATEMENT", ";",
      "SQL_SELECT_STATEMENT", "delimiter", "SQL_DELIMITER_STATEMENT", "delimiter", "SQL_SELECT_STATEMENT", ";");
    assertThat(SqlProjects.errors(file)).isEmpty();
    // the delimiters: the one the command sets, the one that ends "a$$" (not the one in the string), then ';' set again
    String text = file.getText();
    List<Integer> delimiters = new ArrayList<>();
    // Only the file's direct children are walked, because the delimiter tokens sit at the top
    // level.
    for (ASTNode node = file.getNode().getFirstChildNode(); node != null; node = node.getTreeNext()) {
      if (node.getElementType() == SqlTokens.MYSQL_DELIMITER_TOKEN) delimiters.add(node.getStartOffset());
    }
    // In this text the first $$ is at 10. "a$$" starts at 28, so its $$ is at 29. "2 $$" starts at
    // 49, so its $$ is at 51. The last ";" is at 66. The $$ inside the quotes, at 21, is not among
    // them.
    assertThat(delimiters).containsExactly(text.indexOf("$$"), text.indexOf("a$$") + 1, text.indexOf("2 $$") + 2, text.indexOf(";\nSELECT 3"));
  }

  @Test
  public void lexerRestartedInTheStateOfATokenKeepsTheDelimiter() {
    String text = "DELIMITER $$\nCREATE PROCEDURE p() BEGIN SELECT 1; END$$\nSELECT 2$$\nDELIMITER ;\nSELECT 3;";
    MysqlLexer lexer = new MysqlLexer();
    List<String> all = new ArrayList<>();
    // restart becomes the index of the token starting at "SELECT 2" in the full run, and state the
    // lexer state there. If no token started there, restart stays -1 and subList below throws.
    int restart = -1, state = 0;
    for (lexer.start(text); lexer.getTokenType() != null; lexer.advance()) {
      if (lexer.getTokenStart() == text.indexOf("SELECT 2")) {
        restart = all.size();
        state = lexer.getState();
      }
      // Unlike the tokens helper in the dialect tests, every token is kept here, whitespace
      // included.
      all.add(lexer.getTokenType() + " " + lexer.getTokenText());
    }
    // as an editor relexes from the line an edit is on
    List<String> rest = new ArrayList<>();
    // Lexes from "SELECT 2" to the end, starting in the saved state. The tail must match the full
    // run token for token, which needs that state to keep the $$ delimiter in force.
    for (lexer.start(text, text.indexOf("SELECT 2"), text.length(), state); lexer.getTokenType() != null; lexer.advance()) {
      rest.add(lexer.getTokenType() + " " + lexer.getTokenText());
    }
    assertThat(rest).isEqualTo(all.subList(restart, all.size()));
  }

  @Test
  public void storedProgramStatements() throws Exception {
    PsiFile file = SqlProjects.parse(MysqlDialect.INSTANCE,
                                     "CREATE FUNCTION f(a INT) RETURNS INT DETERMINISTIC\n" +
                                     "BEGIN\n" +
                                     "  DECLARE done INT DEFAULT FALSE;\n" +
                                     "  DECLARE c CURSOR FOR SELECT id FROM t;\n" +
                                     "  DECLARE CONTINUE HANDLER FOR NOT FOUND SET done = TRUE;\n" +
                                     "  OPEN c;\n" +
                                     "  l: LOOP FETCH c INTO a; IF done THEN LEAVE l; END IF; END LOOP l;\n" +
                                     "  WHILE a > 0 DO SET a = a - 1; END WHILE;\n" +
                                     "  CASE a WHEN 0 THEN SIGNAL SQLSTATE '45000' SET MESSAGE_TEXT = 'zero'; ELSE BEGIN END; END CASE;\n" +
                                     "  RETURN a;\n" +
                                     "END;\n" +
                                     "DECLARE x INT;");

    // The function's body is one block, so its inner DECLAREs stay inside it. The DECLARE after
    // it, at top level, is read as the non-PL declare statement.
    assertThat(SqlProjects.topLevel(file)).containsExactly("SQL_CREATE_FUNCTION_STATEMENT", ";", "SQL_DECLARE_NONPL_STATEMENT", ";");
    assertThat(SqlProjects.errors(file)).isEmpty();
    // Offsets are cut off and duplicates removed, so each kind only has to occur somewhere in the
    // tree.
    assertThat(SqlProjects.composites(file).stream().map(s -> s.substring(0, s.indexOf('@'))).distinct()).contains(
      "SQL_PARAMETER_DEFINITION", "SQL_RETURNS_CLAUSE", "SQL_BLOCK_STATEMENT", "SQL_DECLARE_STATEMENT", "SQL_CURSOR_DEFINITION",
      "SQL_OPEN_CURSOR_STATEMENT", "SQL_LOOP_STATEMENT", "SQL_LABEL_DEFINITION", "SQL_FETCH_CURSOR_STATEMENT", "SQL_IF_STATEMENT",
      "SQL_LEAVE_STATEMENT", "SQL_LABEL_REFERENCE", "SQL_CASE_STATEMENT", "SQL_SIGNAL_STATEMENT", "SQL_RETURN_STATEMENT");
  }

  @Test
  public void otherStatementsAndCallsOfReservedFunctionNames() throws Exception {
    PsiFile file = SqlProjects.parse(MysqlDialect.INSTANCE,
                                     "USE shop; SET @n = 1, GLOBAL max_connections = 10; SET NAMES utf8mb4; SHOW FULL TABLES FROM shop LIKE 'o%';\n" +
                                     "BEGIN; COMMIT; START TRANSACTION; ROLLBACK; LOCK TABLES t READ; UNLOCK TABLES;\n" +
                                     "EXPLAIN SELECT 1; DESCRIBE t; SELECT IF(a > 1, VALUES(b), LEFT(c, 2)) FROM t;");

    // At top level BEGIN is read as a transaction start, like START TRANSACTION, not as a block.
    assertThat(SqlProjects.topLevel(file)).containsExactly(
      "SQL_USE_CATALOG_STATEMENT", ";", "SQL_SET_STATEMENT", ";", "SQL_SET_STATEMENT", ";", "SQL_SHOW_STATEMENT", ";",
      "SQL_START_TRANSACTION_STATEMENT", ";", "SQL_COMMIT_STATEMENT", ";", "SQL_START_TRANSACTION_STATEMENT", ";",
      "SQL_ROLLBACK_STATEMENT", ";", "SQL_LOCK_TABLES_STATEMENT", ";", "SQL_UNLOCK_TABLES_STATEMENT", ";",
      "SQL_EXPLAIN_STATEMENT", ";", "SQL_DESCRIBE_STATEMENT", ";", "SQL_SELECT_STATEMENT", ";");
    assertThat(SqlProjects.errors(file)).isEmpty();
    String text = file.getText();
    // IF, VALUES and LEFT are keywords, yet each one followed by "(" parses as a function call
    // starting at its name.
    assertThat(SqlProjects.composites(file)).contains("SQL_FUNCTION_CALL@" + text.indexOf("IF("), "SQL_FUNCTION_CALL@" + text.indexOf("VALUES("),
                                                      "SQL_FUNCTION_CALL@" + text.indexOf("LEFT("));
  }

  @Test
  public void aBrokenStatementInABlockStaysInIt() throws Exception {
    PsiFile file = SqlProjects.parse(MysqlDialect.INSTANCE,
                                     "CREATE PROCEDURE p() BEGIN SET x = ; SELECT 1; END; SELECT 2; FROBNICATE; SELECT 3;");
    String text = file.getText();

    // The error inside the procedure sits at the ";" after "SET x = ", where the expression is
    // missing. The second error is at the unknown word FROBNICATE.
    assertThat(SqlProjects.errors(file)).containsExactly("ERROR@" + text.indexOf("; SELECT 1"), "ERROR@" + text.indexOf("FROBNICATE"));
    // SELECT 1 is absent from the top level, yet the composites below still find it: it stays
    // inside the procedure after the broken SET. FROBNICATE becomes a top-level error element
    // ended by its ";", and SELECT 3 parses after it.
    assertThat(SqlProjects.topLevel(file)).containsExactly("SQL_CREATE_PROCEDURE_STATEMENT", ";", "SQL_SELECT_STATEMENT", ";",
                                                           "ERROR_ELEMENT", ";", "SQL_SELECT_STATEMENT", ";");
    assertThat(SqlProjects.composites(file)).contains("SQL_SELECT_STATEMENT@" + text.indexOf("SELECT 1"));
  }
}
