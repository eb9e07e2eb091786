package com.intellij.sql.psi;

import com.intellij.database.model.info.DataSourceInfo;
import com.intellij.database.script.ScriptModel;
import com.intellij.lang.Language;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.fragments.SqlCodeFragment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Makes SQL elements and script models of a project.
 */
public abstract class SqlPsiFacade {
  public static SqlPsiFacade getInstance(@NotNull Project project) {
    return ServiceManager.getService(project, SqlPsiFacade.class);
  }

  /** The dialect SQL is read in where nothing else chooses one. */
  @NotNull
  public abstract SqlLanguageDialect getDefaultDialect();

  /** The statements and parameters of the SQL file; null for a file that is no SQL. */
  @Nullable
  public abstract ScriptModel createScriptModel(@NotNull PsiFile file);

  /** A fragment of SQL of the language that stands for a data type, its names resolved in the data source. */
  @NotNull
  public abstract SqlCodeFragment createTypeElementFragment(@NotNull Language language, @Nullable DataSourceInfo dataSource, @NotNull String text);

  /** A fragment of SQL of the language that stands for an expression, its names resolved in the data source. */
  @NotNull
  public abstract SqlCodeFragment createExpressionFragment(@NotNull Language language, @Nullable DataSourceInfo dataSource, @NotNull String text);
}
