package com.intellij.sql.psi.impl;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlSelectClause;
import com.intellij.sql.psi.SqlTableColumnsList;
import com.intellij.sql.psi.SqlTypeElement;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Makes SQL elements from text: the text is put in a statement of the dialect, which is parsed
 * into a file of its own, and the element is taken from it.
 */
public class SqlPsiElementFactory {
  private SqlPsiElementFactory() {
  }

  /** The expression of the text: the selected value of SELECT text. */
  @Nullable
  public static SqlExpression createExpressionFromText(@NonNls @NotNull String text, @NotNull SqlLanguageDialect dialect, @Nullable PsiElement context) {
    SqlSelectClause clause = PsiTreeUtil.findChildOfType(parse("SELECT " + text, dialect, context), SqlSelectClause.class);
    return clause == null ? null : PsiTreeUtil.findChildOfType(clause, SqlExpression.class);
  }

  /** The expression of the text, parsed in the project; context, when given, is where it stands. */
  @Nullable
  public static SqlExpression createExpressionFromText(@NonNls @NotNull String text, @NotNull SqlLanguageDialect dialect,
                                                       @NotNull Project project, @Nullable PsiElement context) {
    PsiFile file = PsiFileFactory.getInstance(project).createFileFromText("dummy.sql", dialect, "SELECT " + text, false, false);
    SqlSelectClause clause = PsiTreeUtil.findChildOfType(file, SqlSelectClause.class);
    return clause == null ? null : PsiTreeUtil.findChildOfType(clause, SqlExpression.class);
  }

  /**
   * The reference of the text, of the type (a column reference, a table reference, ...), that resolves where the
   * context stands: the names of its file and of the data sources of that file; null when the text is no such reference.
   */
  @Nullable
  public static SqlReferenceExpression createReferenceFromText(@NonNls @NotNull String text, @NotNull SqlLanguageDialect dialect,
                                                               @NotNull SqlReferenceElementType type, @NotNull PsiElement context) {
    SqlExpression expression = createExpressionFromText(text, dialect, context);
    if (!(expression instanceof SqlReferenceExpression) || expression.getTextLength() != text.length()) return null;
    return ((SqlReferenceExpression)expression).getReferenceElementType() == type ? (SqlReferenceExpression)expression : null;
  }

  /** The query of the text. */
  @Nullable
  public static SqlExpression createQueryExpressionFromText(@NonNls @NotNull String text, @NotNull SqlLanguageDialect dialect, @Nullable PsiElement context) {
    return PsiTreeUtil.findChildOfType(parse(text, dialect, context), SqlExpression.class);
  }

  /** The identifier that spells the name: the selected name of SELECT name. */
  @Nullable
  public static SqlIdentifier createIdentifierFromText(@NonNls @NotNull String name, @NotNull SqlLanguageDialect dialect, @NotNull Project project) {
    PsiFile file = PsiFileFactory.getInstance(project).createFileFromText("dummy.sql", dialect, "SELECT " + name, false, false);
    return PsiTreeUtil.findChildOfType(file, SqlIdentifier.class);
  }

  /** The data type of the text: the type of the column of CREATE TABLE t (c text). */
  @Nullable
  public static SqlTypeElement createDataTypeFromText(@NonNls @NotNull String text, @NotNull SqlLanguageDialect dialect, @Nullable PsiElement context) {
    return PsiTreeUtil.findChildOfType(parse("CREATE TABLE t (c " + text + ")", dialect, context), SqlTypeElement.class);
  }

  /** The column list of the text, "(a, b)": the columns of CREATE INDEX i ON t (a, b). */
  @Nullable
  public static SqlTableColumnsList createTableColumnListFromText(@NonNls @NotNull String text, @NotNull SqlLanguageDialect dialect, @Nullable PsiElement context) {
    return PsiTreeUtil.findChildOfType(parse("CREATE INDEX i ON t " + text, dialect, context), SqlTableColumnsList.class);
  }

  @Nullable
  private static PsiFile parse(@NotNull String text, @NotNull SqlLanguageDialect dialect, @Nullable PsiElement context) {
    if (context == null) return null;
    return PsiFileFactory.getInstance(context.getProject()).createFileFromText("dummy.sql", dialect, text, false, false);
  }
}
