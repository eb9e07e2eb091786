/*
 * Replaces a `*` in a SELECT clause with an explicit, comma-separated list of the columns of the
 * table type the star resolves to. `isAvailable` checks three things: the reference at the caret
 * is `*`, its nearest clause, expression or statement ancestor is a select clause, and its type
 * has columns. `invoke` checks the type again, builds the column text with `DdlBuilder`, and
 * parses it inside a throwaway query. It then moves that query's select expressions in front of
 * the star and deletes the star. Column names that occur more than once are qualified with their
 * type alias.
 */
package com.intellij.sql.intentions;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.database.util.DdlBuilder;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlClause;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlSelectClause;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlPsiElementFactory;
import com.intellij.sql.psi.impl.SqlReferenceImpl;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.text.CaseInsensitiveStringHashingStrategy;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class SqlExpandColumnListIntention implements IntentionAction {
  @NotNull
  @Override
  public String getText() {
    return getFamilyName();
  }

  @NotNull
  @Override
  public String getFamilyName() {
    return "Expand column list";
  }

  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, PsiFile file) {
    if (file == null || editor == null || !(file instanceof SqlFile)) return false;
    SqlReferenceImpl ref = getSqlReference(editor, file);
    if (ref == null) return false;
    String value = ref.getCanonicalText();
    if (!"*".equals(value)) return false;

    PsiElement element = ref.getElement();
    // A star inside an expression such as a function call stops at that expression, so it is
    // rejected here.
    SqlElement container = PsiTreeUtil.getParentOfType(element, SqlClause.class, SqlExpression.class, SqlStatement.class);
    if (!(container instanceof SqlSelectClause)) return false;

    SqlType type = ref.getSqlType();
    return type instanceof SqlTableType && ((SqlTableType)type).getColumnCount() > 0;
  }

  /**
   * Resolves the reference under the caret, leaning left when the caret sits just after a token.
   */
  private static SqlReferenceImpl getSqlReference(Editor editor, PsiFile file) {
    int caretOffset = editor.getCaretModel().getOffset();
    CharSequence sequence = editor.getDocument().getCharsSequence();
    // If the caret is at the end of the text, or on whitespace right after a non-whitespace
    // character, it steps back one so that `select *|` still finds the star.
    if (caretOffset > 0 &&
        (caretOffset >= sequence.length() || StringUtil.isWhiteSpace(sequence.charAt(caretOffset)) &&
                                             !StringUtil.isWhiteSpace(sequence.charAt(caretOffset - 1)))) {
      caretOffset -= 1;
    }
    PsiReference ref = file.findReferenceAt(caretOffset);
    return ref instanceof SqlReferenceImpl ? (SqlReferenceImpl)ref : null;
  }

  @Override
  public void invoke(@NotNull Project project, Editor editor, PsiFile file) throws IncorrectOperationException {
    SqlReferenceImpl ref = getSqlReference(editor, file);
    SqlType type = ref == null ? SqlType.UNKNOWN : ref.getSqlType();
    if (!(type instanceof SqlTableType) || ((SqlTableType)type).getColumnCount() == 0) return;

    SqlTableType tableType = (SqlTableType)type;
    SqlLanguageDialectEx dialect = SqlImplUtil.getSqlDialectSafe(file);
    // Case-insensitive map from column name to whether the name occurs more than once.
    Map<String, Boolean> uniqueness = ContainerUtil.newTroveMap(CaseInsensitiveStringHashingStrategy.INSTANCE);
    int columnCount = tableType.getColumnCount();
    for (int i = 0; i < columnCount; ++i) {
      String name = tableType.getColumnName(i);
      // The first sighting stores false and any later sighting stores true. For columns id, name,
      // ID, the key id ends as true and name ends as false.
      uniqueness.put(name, uniqueness.containsKey(name));
    }

    DdlBuilder builder = new DdlBuilder()
      .applyCodeStyle(project)
      .withDialect(dialect.getDatabaseDialect());

    for (int i = 0, e = tableType.getColumnCount(); i < e; ++i) {
      String name = tableType.getColumnName(i);
      if (i > 0) builder.symbol(",").space();
      // The lookup uses the final map, so every occurrence of a repeated name is qualified,
      // including the first. In the id, name, ID example, both id columns get their alias prefix.
      String qualifier = Boolean.TRUE.equals(uniqueness.get(name)) ? tableType.getColumnTypeAlias(i) : null;
      if (qualifier != null) builder.columnRef(qualifier).symbol(".");
      builder.columnRef(name);
    }

    String text = builder.getStatement();
    // Nothing is changed when no text was produced.
    if (StringUtil.isEmptyOrSpaces(text)) return;

    // The `from t` tail only makes the text a complete query the parser accepts; only its select
    // expressions are used.
    String replacement = "select " + text + " from t";
    SqlExpression expression = SqlPsiElementFactory.createQueryExpressionFromText(replacement, dialect, file);
    if (!(expression instanceof SqlQueryExpression)) {
      throw new IncorrectOperationException("Not a  query expression " + dialect.getDisplayName() + ": " + replacement);
    }

    List<SqlExpression> expressions = ((SqlQueryExpression)expression).getSelectClause().getExpressions();
    PsiElement element = ref.getElement();
    // Inserts the range from the first to the last expression inclusive, along with the commas and
    // whitespace between them. The star is still the anchor, so it must be deleted only after the
    // insertion.
    element.getParent().addRangeBefore(expressions.get(0), expressions.get(expressions.size() - 1), element);
    element.delete();
  }

  @Override
  public boolean startInWriteAction() {
    // `invoke` edits the PSI tree, so it must run inside a write action.
    return true;
  }
}
