/*
 * A confirmation dialog for dropping database elements. It passes the given statements to the
 * preview dialog under a fixed title and question, so the user can review or edit them before
 * confirming.
 */
package com.intellij.database.view.ui;

import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.psi.DbDataSourceElement;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

/**
 * Asks whether to drop database elements with the statements shown.
 */
public class DeleteDialog extends DatabasePreviewDialog {
  public DeleteDialog(@NotNull Project project, @NotNull DbDataSourceElement dataSource, @NotNull DatabaseDialect dialect,
                      @NotNull String query) {
    super(project, dataSource, "Drop", "Drop with the following statements?", dialect, query);
  }
}
