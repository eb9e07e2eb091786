package com.intellij.sql.parser;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiFile;
import com.intellij.sql.dialects.generic.GenericDialect;
import com.intellij.sql.dialects.sqlite.SqliteDialect;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * The rules the parse jobs rest on: qualified names, the SQLite statements the dialect adds, and how a script goes on
 * past a statement that does not parse.
 */
public class SqlParserRulesTest {
  /** The first node of the type in the subtree, depth first. */
  private static ASTNode find(ASTNode node, String type) {
    if (node.getElementType().toString().equals(type)) return node;
    for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      ASTNode found = find(child, type);
      if (found != null) return found;
    }
    return null;
  }

  /** The types and texts of the reference and the references that qualify it, from the whole name down. */
  private static List<String> nested(ASTNode reference) {
    List<String> texts = new ArrayList<>();
    for (ASTNode node = reference; node != null && node.getElementType().toString().endsWith("_REFERENCE"); node = node.getFirstChildNode()) {
      texts.add(node.getElementType() + " " + node.getText());
    }
    return texts;
  }

  @Test
  public void qualifiedNamesNestTheQualifierInTheReference() throws Exception {
    PsiFile file = SqlProjects.parse(SqliteDialect.INSTANCE, "SELECT s.t.c FROM s.t");

    assertThat(nested(find(file.getNode(), "SQL_COLUMN_REFERENCE")))
      .containsExactly("SQL_COLUMN_REFERENCE s.t.c", "SQL_TABLE_REFERENCE s.t", "SQL_SCHEMA_REFERENCE s");
    ASTNode table = find(file.getNode(), "SQL_TABLE_REFERENCE");
    assertThat(table.getText()).isEqualTo("s.t");
    assertThat(table.getFirstChildNode().getElementType().toString()).isEqualTo("SQL_SCHEMA_REFERENCE");
    assertThat(SqlProjects.errors(file)).isEmpty();
  }

  @Test
  public void sqliteAlterTableTakesEachInstruction() throws Exception {
    PsiFile file = SqlProjects.parse(SqliteDialect.INSTANCE,
                                     "ALTER TABLE t RENAME TO u; ALTER TABLE t RENAME COLUMN a TO b;\n" +
                                     "ALTER TABLE t ADD COLUMN c INTEGER NOT NULL DEFAULT 0; ALTER TABLE t DROP COLUMN d;");

    assertThat(SqlProjects.topLevel(file)).containsExactly("SQL_ALTER_TABLE_STATEMENT", ";", "SQL_ALTER_TABLE_STATEMENT", ";",
                                                           "SQL_ALTER_TABLE_STATEMENT", ";", "SQL_ALTER_TABLE_STATEMENT", ";");
    assertThat(SqlProjects.errors(file)).isEmpty();
    assertThat(SqlProjects.composites(file)).contains("SQL_ALTER_TABLE_INSTRUCTION@14", "SQL_COLUMN_SHORT_REFERENCE@55",
                                                      "SQL_COLUMN_DEFINITION@88", "SQL_DEFAULT_CONSTRAINT_DEFINITION@107",
                                                      "SQL_COLUMN_SHORT_REFERENCE@144");
  }

  @Test
  public void sqliteCreateStatementsOfEachKind() throws Exception {
    PsiFile file = SqlProjects.parse(SqliteDialect.INSTANCE,
                                     "CREATE TEMP TABLE IF NOT EXISTS t (a INT);\n" +
                                     "CREATE UNIQUE INDEX IF NOT EXISTS i ON t (a DESC) WHERE a > 0;\n" +
                                     "CREATE VIEW v AS SELECT a FROM t;\n" +
                                     "CREATE TRIGGER tr AFTER INSERT ON t BEGIN UPDATE t SET a = 1; END;\n" +
                                     "CREATE VIRTUAL TABLE f USING fts5(body);");

    assertThat(SqlProjects.topLevel(file)).containsExactly("SQL_CREATE_TABLE_STATEMENT", ";", "SQL_CREATE_INDEX_STATEMENT", ";",
                                                           "SQL_CREATE_VIEW_STATEMENT", ";", "SQL_CREATE_TRIGGER_STATEMENT", ";",
                                                           "SQL_CREATE_VIRTUAL_TABLE_STATEMENT", ";");
    assertThat(SqlProjects.errors(file)).isEmpty();
    assertThat(find(find(file.getNode(), "SQL_CREATE_TRIGGER_STATEMENT"), "SQL_UPDATE_STATEMENT")).isNotNull();
  }

  @Test
  public void aScriptGoesOnPastWhatDoesNotParse() throws Exception {
    // words that start no statement: an error element up to the separator
    assertThat(SqlProjects.topLevel(SqlProjects.parse(SqliteDialect.INSTANCE, "FOO BAR; SELECT 1;")))
      .containsExactly("ERROR_ELEMENT", ";", "SQL_SELECT_STATEMENT", ";");
    // a missing separator: marked between the statements, both parsed
    PsiFile missing = SqlProjects.parse(SqliteDialect.INSTANCE, "SELECT 1 SELECT 2;");
    assertThat(SqlProjects.topLevel(missing)).containsExactly("SQL_SELECT_STATEMENT", "ERROR_ELEMENT", "SQL_SELECT_STATEMENT", ";");
    assertThat(SqlProjects.errors(missing)).containsExactly("ERROR@9");
    // an unknown ALTER TABLE instruction: the error follows the table name, the next statement is whole
    PsiFile alter = SqlProjects.parse(SqliteDialect.INSTANCE, "ALTER TABLE t FROBNICATE x; SELECT 1;");
    assertThat(SqlProjects.errors(alter)).allMatch(e -> e.equals("ERROR@14"));
    assertThat(SqlProjects.topLevel(alter)).endsWith("SQL_SELECT_STATEMENT", ";");
    // a statement cut off at the end of the script: the error is at the end, inside it
    PsiFile cut = SqlProjects.parse(GenericDialect.INSTANCE, "SELECT a FROM t; SELECT");
    assertThat(SqlProjects.topLevel(cut)).containsExactly("SQL_SELECT_STATEMENT", ";", "SQL_SELECT_STATEMENT");
    assertThat(SqlProjects.errors(cut)).containsExactly("ERROR@23");
  }
}
