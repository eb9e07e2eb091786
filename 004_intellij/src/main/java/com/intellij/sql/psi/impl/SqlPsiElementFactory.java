package com.intellij.sql.psi.impl;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlIdentifier;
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
