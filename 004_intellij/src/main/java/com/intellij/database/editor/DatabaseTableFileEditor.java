package com.intellij.database.editor;

import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

/**
 * The file editor of a database table: its rows in a grid. A script is not run from it (RunSqlScriptAction).
 */
public abstract class DatabaseTableFileEditor extends TableEditorBase {
  protected DatabaseTableFileEditor(@NotNull Project project) {
    super(project);
  }
}
