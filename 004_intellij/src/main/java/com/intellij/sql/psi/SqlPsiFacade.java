package com.intellij.sql.psi;

import com.intellij.database.script.ScriptModel;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.sql.dialects.SqlLanguageDialect;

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
}
