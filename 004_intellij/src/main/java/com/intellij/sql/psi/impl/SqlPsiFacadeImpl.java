package com.intellij.sql.psi.impl;

import com.intellij.database.model.info.DataSourceInfo;
import com.intellij.database.script.ScriptModel;
import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.sql.dialects.SqlDialectMappings;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlPsiFacade;
import com.intellij.sql.psi.fragments.SqlCodeFragment;
import com.intellij.sql.psi.fragments.SqlCodeFragmentImpl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The project's maker of SQL elements: code fragments of a dialect (the text of a dialog's field), the default dialect.
 * the script models of SQL files.
 */
public class SqlPsiFacadeImpl extends SqlPsiFacade {
  private final Project myProject;

  public SqlPsiFacadeImpl(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  @Override
  public SqlLanguageDialect getDefaultDialect() {
    return SqlDialectMappings.getDefaultSqlDialect();
  }

  @Nullable
  @Override
  public ScriptModel createScriptModel(@NotNull PsiFile file) {
    return new SqlScriptModel(file);
  }

  @NotNull
  @Override
  public SqlCodeFragment createTypeElementFragment(@NotNull Language language, @Nullable DataSourceInfo dataSource, @NotNull String text) {
    return createFragment(language, dataSource, text);
  }

  @NotNull
  @Override
  public SqlCodeFragment createExpressionFragment(@NotNull Language language, @Nullable DataSourceInfo dataSource, @NotNull String text) {
    return createFragment(language, dataSource, text);
  }

  /** The text as SQL of the dialect (the generic one for a language that is none), in the place of the data source. */
  private SqlCodeFragment createFragment(Language language, DataSourceInfo dataSource, String text) {
    SqlLanguageDialect dialect = language instanceof SqlLanguageDialect ? (SqlLanguageDialect)language : getDefaultDialect();
    return new SqlCodeFragmentImpl(myProject, dialect, text, dataSource instanceof PsiElement ? (PsiElement)dataSource : null);
  }
}
