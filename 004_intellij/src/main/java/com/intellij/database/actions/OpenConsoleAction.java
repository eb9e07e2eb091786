/*
 * Opens a database console for the single database element tied to the event. getElement resolves
 * that element from the selected PSI elements, a database element file, or a console scratch file,
 * and both update and actionPerformed rely on it. The CreateNew subclass differs only in passing
 * true rather than false to openConsoleFile.
 */
package com.intellij.database.actions;

import com.intellij.database.DatabaseMessages;
import com.intellij.database.console.DbConsoleRootType;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.editor.DatabaseEditorHelper;
import com.intellij.database.psi.DbElement;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.vfs.DatabaseElementVirtualFileImpl;
import com.intellij.icons.AllIcons;
import com.intellij.ide.scratch.RootType;
import com.intellij.ide.scratch.ScratchFileService;
import com.intellij.openapi.actionSystem.ActionPlaces;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.util.ArrayUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OpenConsoleAction extends AnAction implements DumbAware {
  public OpenConsoleAction() {
    super(DatabaseMessages.message("action.text.open.jdbc.console"), null, AllIcons.RunConfigurations.Ql_console);
  }

  @Override
  public void update(@NotNull final AnActionEvent e) {
    final DbElement element = getElement(e);
    final boolean toolbar = ActionPlaces.isToolbarPlace(e.getPlace());
    // The action is visible on toolbars and for elements of local data sources, but whether it is
    // enabled depends only on whether the element, possibly null, can be connected to.
    final boolean isLocal = element != null && element.getDataSource().getDelegate() instanceof LocalDataSource;

    e.getPresentation().setVisible(toolbar || isLocal);
    e.getPresentation().setEnabled(DbImplUtil.canConnectTo(element));
  }

  @Override
  public void actionPerformed(@NotNull final AnActionEvent e) {
    DatabaseEditorHelper.openConsoleFile(getElement(e), false);
  }

  @Nullable
  private static DbElement getElement(@NotNull AnActionEvent e) {
    Project project = getEventProject(e);
    if (project == null) return null;

    PsiElement[] elements = LangDataKeys.PSI_ELEMENT_ARRAY.getData(e.getDataContext());
    // Two or more selected elements resolve to nothing, which leaves the action hidden outside
    // toolbars.
    if (elements != null && elements.length > 1) return null;

    PsiElement element = ArrayUtil.getFirstElement(elements);
    VirtualFile file = CommonDataKeys.VIRTUAL_FILE.getData(e.getDataContext());
    if (element == null && file instanceof DatabaseElementVirtualFileImpl) {
      element = ((DatabaseElementVirtualFileImpl)file).findElement();
    }
    else if (file != null) {
      // This is reached also when an element is already selected, so inside a console scratch file
      // the console's data source replaces that selection.
      RootType rootType = ScratchFileService.getInstance().getRootType(file);
      if (rootType instanceof DbConsoleRootType) {
        element = DbConsoleRootType.getDataSource(project, file);
      }
    }
    // Anything found that is not a DbElement yields null.
    return element instanceof DbElement ? (DbElement)element : null;
  }

  public static class CreateNew extends OpenConsoleAction {
    @Override
    public void actionPerformed(@NotNull final AnActionEvent e) {
      DatabaseEditorHelper.openConsoleFile(getElement(e), true);
    }
  }
}
