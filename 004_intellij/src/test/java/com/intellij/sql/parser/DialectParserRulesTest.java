/*
 * Checks parser rules of several SQL dialects by lexing or parsing short inline texts and
 * comparing the result with exact expectations. Lexer tests go through the local tokens helper.
 * Parser tests take a PsiFile from SqlProjects.parse and read it as lists: top-level children as
 * element type names, with statements alternating with separators; errors as ERROR@offset; and
 * composite elements as TYPE@offset, where the offset is where the element starts in the text.
 * Each test builds its own input, so none depends on another's state.
 */
package com.intellij.sql.parser;

import com.intellij.lang.Language;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.lexer.Lexer;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.db2.Db2Dialect;
import com.intellij.sql.dialects.derby.DerbyDialect;
import com.intellij.sql.dialects.h2.H2Dialect;
import com.intellij.sql.dialects.hsqldb.HsqlDialect;
import com.intellij.sql.dialects.mysql.MysqlDialect;
import com.intellij.sql.dialects.oracle.OracleDialect;
import com.intellij.sql.dialects.postgresql.PostgresqlDialect;
import com.intellij.sql.dialects.postgresql.PostgresqlLexer;
import com.intellij.sql.dialects.sql92.Sql92Dialect;
import com.intellij.sql.dialects.tsql.TsqlDialect;
import com.intellij.sql.psi.SqlDialectsUtil;
import com.intellij.sql.psi.SqlSynonymDefinition;
import com.intellij.sql.psi.impl.SqlStringLiteralExpressionImpl;
import host.Main;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * The rules the dialect jobs rest on: the PostgreSQL lexer, the statements of PL/pgSQL and which routine bodies are read
 * as PL/pgSQL, and SQL-92 as a dialect of the list.
 */
public class DialectParserRulesTest {
  /**
   * Lexes text from its start and returns one "type text" entry per token, in order. The loop ends
   * when getTokenType returns null at the end of the text. Tokens whose text is blank, such as
   * whitespace, are left out, so the expected lists hold only meaningful tokens.
   */
  private static List<String> tokens(Lexer lexer, String text) {
    List<String> result = new ArrayList<>();
    for (lexer.start(text); lexer.getTokenType() != null; lexer.advance()) {
      if (!lexer.getTokenText().isBlank()) result.add(lexer.getTokenType() + " " + lexer.getTokenText());
    }
    return result;
  }

  @Test
  public void postgresqlLexerReadsDollarQuotesCastsOperatorsAndRanges() {
    // The quote tagged $a$ keeps the untagged $$ inside its body, which is " it's $$ " with its
    // spaces, hence two spaces after "string". "<=-1" splits into "<=", "-" and the integer, so
    // the sign is not part of the literal. "1..2" lexes as integer, "..", integer rather than as a
    // decimal.
    assertThat(tokens(new PostgresqlLexer(), "SELECT $a$ it's $$ $a$, x::INT, j ->> 'k', a<=-1 FROM t WHERE i IN (1..2)"))
      .containsExactly("SELECT SELECT", "custom left quote $a$", "custom quoted string  it's $$ ", "custom right quote $a$", ", ,",
                       "identifier x", ":: ::", "INT INT", ", ,", "identifier j", "custom operator ->>", "string 'k'", ", ,",
                       "identifier a", "<= <=", "- -", "integer 1", "FROM FROM", "identifier t", "WHERE WHERE", "identifier i", "IN IN",
                       "( (", "integer 1", ".. ..", "integer 2", ") )");
    // a dollar quote that is not closed runs to the end as one bad token
    assertThat(tokens(new PostgresqlLexer(), "SELECT $$ 1;")).containsExactly("SELECT SELECT", "BAD_CHARACTER $$ 1;");
  }

  @Test
  public void procedureStatementsAreReadInPlpgsqlOnly() throws Exception {
    // In plain PostgreSQL, BEGIN is a transaction start and END is read as a commit, so the three
    // words give three statements and no block.
    assertThat(SqlProjects.topLevel(SqlProjects.parse(PostgresqlDialect.INSTANCE, "BEGIN; COMMIT; END;")))
      .containsExactly("SQL_BEGIN_STATEMENT", ";", "SQL_COMMIT_STATEMENT", ";", "SQL_COMMIT_STATEMENT", ";");
    PsiFile pl = SqlProjects.parse(PostgresqlDialect.PlDialect.INSTANCE,
                                   "DECLARE i INT := 0; BEGIN FOR j IN 1..3 LOOP i := i + j; END LOOP; RETURN i; END;");
    assertThat(SqlProjects.topLevel(pl)).containsExactly("SQL_BLOCK_STATEMENT", ";");
    assertThat(SqlProjects.errors(pl)).isEmpty();
    // In the PL dialect the same words form one block, and these offsets fall inside it: FOR
    // starts at 26, the assignment "i := i + j" at 45 and RETURN at 67.
    assertThat(SqlProjects.composites(pl)).contains("SQL_FOR_LOOP_STATEMENT@26", "SQL_ASSIGNMENT_STATEMENT@45", "SQL_RETURN_STATEMENT@67");
  }

  @Test
  public void onlyBodiesInPlpgsqlAreReadAsPlpgsql() throws Exception {
    // The three statements are a function in LANGUAGE sql, a DO block with no language clause, and
    // a function whose LANGUAGE plpgsql comes before its body. The expected list below holds only
    // the last two, so a body in LANGUAGE sql gets no PL/pgSQL fragment.
    PsiFile file = SqlProjects.parse(PostgresqlDialect.INSTANCE,
                                     "CREATE FUNCTION f() RETURNS INT AS $$ SELECT 1 $$ LANGUAGE sql;\n" +
                                     "DO $$ BEGIN RAISE NOTICE 'x'; END $$;\n" +
                                     "CREATE FUNCTION p() RETURNS INT LANGUAGE plpgsql AS $b$ BEGIN NULL; END $b$;");
    List<String> injected = new ArrayList<>();
    // Only the direct children of each top-level element are searched for a string literal.
    // Elements without one, and literals with no injection, yield null and are skipped.
    for (PsiElement statement : file.getChildren()) {
      SqlStringLiteralExpressionImpl body = PsiTreeUtil.getChildOfType(statement, SqlStringLiteralExpressionImpl.class);
      var fragments = body == null ? null : InjectedLanguageManager.getInstance(Main.getProject()).getInjectedPsiFiles(body);
      if (fragments == null) continue;
      // This is the first injected file's root element. Its text is the dollar-quoted body without
      // the tags, so it begins and ends with a space.
      PsiElement fragment = fragments.get(0).getFirst();
      injected.add(fragment.getLanguage().getID() + " " + fragment.getText() + " " + SqlProjects.topLevel((PsiFile)fragment));
      // The fragment must map back to the very literal it was found in.
      assertThat(InjectedLanguageManager.getInstance(Main.getProject()).getInjectionHost(fragment)).isSameAs(body);
    }
    assertThat(injected).containsExactly("PostgresPLSQL  BEGIN RAISE NOTICE 'x'; END  [SQL_BLOCK_STATEMENT]",
                                         "PostgresPLSQL  BEGIN NULL; END  [SQL_BLOCK_STATEMENT]");
  }

  @Test
  public void postgresqlIndexElementMayBeAFunctionCall() throws Exception {
    // lower(name) starts at offset 33 and id at 46, so the index list holds a function call
    // followed by a plain column.
    PsiFile file = SqlProjects.parse(PostgresqlDialect.INSTANCE, "CREATE INDEX item_lower ON item (lower(name), id);");

    assertThat(SqlProjects.errors(file)).isEmpty();
    assertThat(SqlProjects.composites(file)).contains("SQL_FUNCTION_CALL@33", "SQL_COLUMN_SHORT_REFERENCE@46");
  }

  @Test
  public void typedDateAndTimestampLiteralsAreRead() throws Exception {
    // Each dialect parses the same text, and as() labels a failure with the dialect's ID. DATE
    // starts at 7, and TIMESTAMP at 26, after the 12-character date string and ", ".
    for (Language dialect : List.of(HsqlDialect.INSTANCE, Db2Dialect.INSTANCE, H2Dialect.INSTANCE, MysqlDialect.INSTANCE, OracleDialect.INSTANCE)) {
      PsiFile file = SqlProjects.parse(dialect, "SELECT DATE '2000-01-01', TIMESTAMP '2000-01-01 10:00:00' FROM t;");
      assertThat(SqlProjects.errors(file)).as(dialect.getID()).isEmpty();
      assertThat(SqlProjects.composites(file)).as(dialect.getID()).contains("SQL_DATE_LITERAL@7", "SQL_TIMESTAMP_LITERAL@26");
    }
  }

  @Test
  public void derbyCharacterLargeObjectIsOneType() throws Exception {
    // Covers CHARACTER LARGE OBJECT with a size, without one, and CHARACTER(2) next to them. No
    // error means each is read as one type.
    PsiFile file = SqlProjects.parse(DerbyDialect.INSTANCE, "CREATE TABLE t (a CHARACTER LARGE OBJECT(1M), b CHARACTER LARGE OBJECT, c CHARACTER(2));");
    assertThat(SqlProjects.errors(file)).isEmpty();
  }

  @Test
  public void hsqldbTruncateTableNeedsNoAndCommit() throws Exception {
    // A bare TRUNCATE TABLE and one with RESTART IDENTITY AND COMMIT NO CHECK each make one
    // truncate statement.
    PsiFile file = SqlProjects.parse(HsqlDialect.INSTANCE, "TRUNCATE TABLE t;\nTRUNCATE TABLE t RESTART IDENTITY AND COMMIT NO CHECK;");
    assertThat(SqlProjects.errors(file)).isEmpty();
    assertThat(SqlProjects.topLevel(file)).containsExactly("SQL_TRUNCATE_TABLE_STATEMENT", ";", "SQL_TRUNCATE_TABLE_STATEMENT", ";");
  }

  @Test
  public void aSynonymIsNamedByItsFirstNameAndStandsForTheObjectAfterFor() throws Exception {
    PsiFile file = SqlProjects.parse(TsqlDialect.INSTANCE, "CREATE TABLE customers (id INT);\nCREATE SYNONYM clients FOR customers;");
    // findChildOfType returns the first synonym definition in the tree; the table statement before
    // it holds none.
    SqlSynonymDefinition synonym = PsiTreeUtil.findChildOfType(file, SqlSynonymDefinition.class);
    assertThat(synonym.getName()).isEqualTo("clients");
    assertThat(synonym.getTargetReference().getText()).isEqualTo("customers");
  }

  @Test
  public void sql92IsADialectOfTheList() throws Exception {
    assertThat(SqlDialectsUtil.getTopLevelSqlDialects()).contains(Sql92Dialect.INSTANCE);
    // FOR occurs twice in the cursor declaration, after CURSOR and in FOR UPDATE OF. The DELETE
    // names the cursor with WHERE CURRENT OF. Both must parse as whole statements.
    PsiFile file = SqlProjects.parse(Sql92Dialect.INSTANCE, "DECLARE c CURSOR FOR SELECT a FROM t FOR UPDATE OF a;\nDELETE FROM t WHERE CURRENT OF c;");
    assertThat(SqlProjects.topLevel(file)).containsExactly("SQL_DECLARE_CURSOR_STATEMENT", ";", "SQL_DELETE_STATEMENT", ";");
    assertThat(SqlProjects.errors(file)).isEmpty();
  }
}
