/*
 * Lets the user assign colors to the database elements selected in the database view, then
 * refreshes the open editors. update shows the action only while that selection holds at least one
 * element. actionPerformed copies the same selection into the color dialog. Only if the dialog is
 * confirmed does it refresh the presentation of every open file and recolor the header toolbar of
 * each text editor showing a database console file.
 */
package com.intellij.database.actions;

import com.intellij.database.console.DbConsoleRootType;
import com.intellij.database.editor.DatabaseEditorHelper;
import com.intellij.database.psi.DbElement;
import com.intellij.database.view.DatabaseView;
import com.intellij.database.view.ui.AssignColorDialog;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.TextEditor;
import com.intellij.openapi.fileEditor.ex.FileEditorManagerEx;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.ArrayList;
import java.util.Set;

public class AssignColorAction extends AnAction implements DumbAware {
  public AssignColorAction() {
    super("Color Settings...");
  }

  @Override
  public void update(AnActionEvent e) {
    // Enabled and visible move together, so outside the database view or with nothing selected the
    // action is hidden.
    DatabaseView view = DatabaseView.DATABASE_VIEW_KEY.getData(e.getDataContext());
    boolean enabled = view != null && !view.getTreeBuilder().getSelectedElements(DbElement.class).isEmpty();
    e.getPresentation().setEnabledAndVisible(enabled);
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
    DatabaseView view = DatabaseView.DATABASE_VIEW_KEY.getData(e.getDataContext());
    if (view == null) return;

    Set<DbElement> elements = view.getTreeBuilder().getSelectedElements(DbElement.class);
    Project project = view.getProject();

    AssignColorDialog dialog = new AssignColorDialog(project, new ArrayList<>(elements));
    if (dialog.showAndGet()) {
      FileEditorManagerEx editorManager = FileEditorManagerEx.getInstanceEx(project);
      for (VirtualFile file : editorManager.getOpenFiles()) {
        editorManager.updateFilePresentation(file);
        // Console files also get the toolbar color reapplied to the permanent header of each of
        // their text editors; other editor kinds are skipped.
        if (DbConsoleRootType.isConsoleFile(file)) {
          for (FileEditor fileEditor : editorManager.getEditors(file)) {
            if (fileEditor instanceof TextEditor) {
              EditorEx editor = (EditorEx)((TextEditor)fileEditor).getEditor();
              DatabaseEditorHelper.updateToolbarColor(project, file, editor.getPermanentHeaderComponent());
            }
          }
        }
      }
    }
  }
}
