/*
 * Parses the T-SQL and Sybase ASE scripts of the sqlparse copy through the start, and short texts
 * directly through SqlProjects.parse, then walks the trees by child position. kids lists a node's
 * child types and kid picks a child by index; both skip whitespace and comments, so indexes count
 * only syntax nodes. Tests nest kid calls to step from the file through the batch list, each
 * statement block and its batch block down to the statements. The lex test builds its expected
 * token ranges from the file's own text rather than fixed numbers.
 */
package com.intellij.sql.parser;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.sql.dialects.sybase.AseDialect;
import com.intellij.sql.dialects.sybase.psi.AseCallStatementImpl;
import com.intellij.sql.dialects.tsql.TsqlDialect;
import host.Main;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * The Transact-SQL jobs: the start's parse verb reads the T-SQL script of the test project as GO batches and the
 * Sybase ASE script in the ASE grammar; and the rules they rest on (the T-SQL lexer, GO, a broken table element).
 */
public class TransactSqlParseJobsTest {
  /**
   * Called after start, so Main.getProject() is the project opened on this copy.
   */
  private static PsiFile file(Path project, String name) {
    return PsiManager.getInstance(Main.getProject()).findFile(LocalFileSystem.getInstance().findFileByPath(project.resolve(name).toString()));
  }

  /** The types of the node's children, whitespace and comments left out. */
  private static List<String> kids(ASTNode node) {
    // Uses the same skipping rule as kid, so a position in this list is the index kid takes.
    List<String> types = new ArrayList<>();
    for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child.getPsi() instanceof PsiWhiteSpace || child.getPsi() instanceof PsiComment) continue;
      types.add(child.getElementType().toString());
    }
    return types;
  }

  /**
   * Returns the index-th child after whitespace and comments are skipped.
   */
  private static ASTNode kid(ASTNode node, int index) {
    ASTNode child = node.getFirstChildNode();
    // i is advanced only for children that survive the skip, so index 0 is the first syntax child.
    // Running out of children throws with the kids list, so the failure shows what was there.
    for (int i = 0; child != null; child = child.getTreeNext()) {
      if (child.getPsi() instanceof PsiWhiteSpace || child.getPsi() instanceof PsiComment) continue;
      if (i++ == index) return child;
    }
    throw new AssertionError("no child " + index + " in " + kids(node));
  }

  @Test
  public void tsqlScriptIsReadAsGoBatchesOfTsqlStatements() throws Exception {
    Path project = SqlProjects.copy();
    String out = SqlProjects.start(project, "parse", "shop.tsql.sql");
    PsiFile file = file(project, "shop.tsql.sql");
    // The error is after "amount = ", where WHERE arrives in place of an expression.
    int broken = file.getText().indexOf("amount = WHERE") + "amount = ".length();

    assertThat(file.getLanguage().getID()).isEqualTo("TSQL");
    // The file's first syntax child holds the three batches.
    ASTNode batches = kid(file.getNode(), 0);
    assertThat(kids(batches)).containsExactly("SQL_STATEMENT_BLOCK", "SQL_STATEMENT_BLOCK", "SQL_STATEMENT_BLOCK");
    // The first batch is a batch block followed by its GO.
    assertThat(kids(kid(batches, 0))).containsExactly("SQL_BATCH_BLOCK", "GO");
    assertThat(kids(kid(kid(batches, 0), 0))).containsExactly("SQL_CREATE_TABLE_STATEMENT", "SQL_CREATE_TABLE_STATEMENT");
    // The CREATE PROCEDURE is alone in the second batch.
    assertThat(kids(kid(kid(batches, 1), 0))).containsExactly("SQL_CREATE_PROCEDURE_STATEMENT");
    assertThat(kids(kid(kid(batches, 2), 0))).containsExactly("SQL_SELECT_STATEMENT", "SQL_UPDATE_STATEMENT", "SQL_UPDATE_STATEMENT",
                                                              "SQL_DELETE_STATEMENT");
    // The broken UPDATE yields one error, and the other statements of the last batch stay whole.
    assertThat(SqlProjects.errors(file)).containsExactly("ERROR@" + broken);
    assertThat(out).contains("PsiErrorElement:<expression> expected, got 'WHERE' [" + broken + "," + broken + ")",
                             "SQL_COLUMN_GENERATED_CLAUSE", "SQL_COLUMN_PRIMARY_KEY_DEFINITION", "SQL_CHECK_CONSTRAINT_DEFINITION",
                             "SQL_PRIMARY_KEY_DEFINITION", "SQL_FOREIGN_KEY_DEFINITION", "SQL_DEFAULT_CONSTRAINT_DEFINITION",
                             "SQL_PARAMETER_DEFINITION", "SQL_DECLARE_STATEMENT", "SQL_SET_STATEMENT", "SQL_IF_STATEMENT",
                             "SQL_WHILE_LOOP_STATEMENT", "SQL_TRY_CATCH_STATEMENT", "SQL_CATCH_CLAUSE", "SQL_RAISE_STATEMENT",
                             "SQL_TOP_CLAUSE", "SQL_FROM_CLAUSE", "SQL_JOIN_EXPRESSION");
  }

  @Test
  public void aseScriptIsReadInTheAseGrammar() throws Exception {
    Path project = SqlProjects.copy();
    String out = SqlProjects.start(project, "parse", "shop.ase.sql");
    PsiFile file = file(project, "shop.ase.sql");
    // Here the expected error offset is the start of "amount = where", not the point after the
    // equals sign as in the T-SQL script.
    int broken = file.getText().indexOf("amount = where");

    assertThat(file.getLanguage().getID()).isEqualTo("Sybase");
    // ASE has no batch wrapper: statements and GO sit directly under the file.
    assertThat(SqlProjects.topLevel(file)).containsExactly(
      "SQL_CREATE_TABLE_STATEMENT", "SQL_CREATE_TABLE_STATEMENT", "GO", "SQL_CREATE_PROCEDURE_STATEMENT", "GO",
      "SQL_EXECUTE_STATEMENT", "SQL_EXECUTE_STATEMENT", "SQL_SELECT_STATEMENT", "SQL_STATEMENT", "SQL_DELETE_STATEMENT", "GO");
    // Index 5 counts CREATE TABLE 0, CREATE TABLE 1, GO 2, procedure 3 and GO 4, so it is the
    // first SQL_EXECUTE_STATEMENT, which is an ASE call statement.
    assertThat(kid(file.getNode(), 5).getPsi()).isInstanceOf(AseCallStatementImpl.class);
    // Two error elements start at the same offset.
    assertThat(SqlProjects.errors(file)).containsExactly("ERROR@" + broken, "ERROR@" + broken);
    assertThat(out).contains("SQL_COLUMN_GENERATED_CLAUSE", "SQL_PRIMARY_KEY_DEFINITION", "SQL_COLUMN_FOREIGN_KEY_DEFINITION",
                             "SQL_DEFAULT_CONSTRAINT_DEFINITION", "SQL_PARAMETER_DEFINITION", "SQL_VARIABLE_REFERENCE",
                             "SQL_SELECT_INTO_CLAUSE", "SQL_GROUP_BY_CLAUSE", "PsiElement(SUM)");
  }

  @Test
  public void tsqlLexerReadsBracketsVariablesUnicodeStringsAndNestedComments() throws Exception {
    Path project = SqlProjects.copy();
    String text = file(project, "shop.tsql.sql").getText();
    String out = SqlProjects.start(project, "lex", "shop.tsql.sql");

    int comment = text.indexOf("*/ */") + 5;
    // 8, 12 and 6 below are the lengths of [orders], @customer_id and N'Ann', so each expected
    // range covers one whole token.
    int bracket = text.indexOf("[orders]");
    int variable = text.indexOf("@customer_id");
    int string = text.indexOf("N'Ann'");
    assertThat(out).contains("block comment [0," + comment + ")", "quoted identifier [" + bracket + "," + (bracket + 8) + ")",
                             "identifier [" + variable + "," + (variable + 12) + ")", "string [" + string + "," + (string + 6) + ")",
                             "GO [");
  }

  @Test
  public void goEndsABatchWithItsCountAndALoneGoMakesNoBatch() throws Exception {
    // GO 2 ends the first batch with a count, a lone GO follows, and the last SELECT has no GO.
    PsiFile file = SqlProjects.parse(TsqlDialect.INSTANCE, "SELECT 1\nGO 2\nGO\nSELECT 2");

    ASTNode batches = kid(file.getNode(), 0);
    // The batch closed by GO 2 is a statement block. The lone GO stays a bare child with no batch
    // of its own, and the trailing SELECT forms a batch block.
    assertThat(kids(batches)).containsExactly("SQL_STATEMENT_BLOCK", "GO", "SQL_BATCH_BLOCK");
    // The count after GO is an integer token inside the first block.
    assertThat(kids(kid(batches, 0))).containsExactly("SQL_BATCH_BLOCK", "GO", "integer");
    assertThat(SqlProjects.errors(file)).isEmpty();
  }

  @Test
  public void brokenTableElementIsSkippedToTheNextOne() throws Exception {
    // b = 1 is not a valid column definition, and an ODBC date escape follows on the next line.
    PsiFile file = SqlProjects.parse(TsqlDialect.INSTANCE, "CREATE TABLE t (a INT, b = 1, c INT)\nSELECT {d '2024-01-31'}");

    // The CREATE TABLE and the SELECT share one top-level node.
    assertThat(SqlProjects.topLevel(file)).hasSize(1);
    // a starts at 16 after "CREATE TABLE t (". The error is at the '=' at 25, and c at 30 still
    // parses as a column. SELECT starts at 37 after the newline, and the date escape at 44.
    assertThat(SqlProjects.composites(file)).containsSubsequence("SQL_CREATE_TABLE_STATEMENT@0", "SQL_COLUMN_DEFINITION@16", "ERROR@25",
                                                                 "SQL_COLUMN_DEFINITION@30", "SQL_SELECT_STATEMENT@37", "ODBC_DATE@44");
  }

  @Test
  public void queryHintsSharingAKeywordNotAndNotGreaterAreReadAsTsqlHasThem() throws Exception {
    // MERGE JOIN and HASH UNION appear as query hints, and !> is T-SQL's not-greater operator.
    PsiFile file = SqlProjects.parse(TsqlDialect.INSTANCE, "SELECT a FROM t JOIN u ON t.id = u.id OPTION (MERGE JOIN, HASH UNION)\n" +
                                                           "SELECT a FROM t WHERE NOT a LIKE 'x%' AND b !> 1");

    // Neither the hints nor !> raise an error.
    assertThat(SqlProjects.errors(file)).isEmpty();
    // NOT takes the whole LIKE predicate
    assertThat(SqlProjects.composites(file)).contains("SQL_UNARY_EXPRESSION@92", "SQL_BINARY_EXPRESSION@96");
  }

  @Test
  public void aseForXmlBlockIfAndRemoveJavaPackageParse() throws Exception {
    PsiFile file = SqlProjects.parse(AseDialect.INSTANCE, "SELECT a FROM t FOR XML\ngo\nREMOVE JAVA PACKAGE 'a.b'\ngo\n" +
                                                          "CREATE PROCEDURE p AS IF @a = 1 THEN SELECT 1; END IF\ngo\n");

    assertThat(SqlProjects.errors(file)).isEmpty();
    // FOR XML, REMOVE JAVA PACKAGE and an IF ... END IF inside a procedure each give their own
    // node at the expected offsets.
    assertThat(SqlProjects.composites(file)).contains("SQL_FOR_XML_CLAUSE@16", "SQL_REMOVE_JAVA_STATEMENT@27", "SQL_IF_STATEMENT@78");
  }
}
