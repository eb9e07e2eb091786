/*
 * Opens the navigatable in the current context, and picks its menu text and enabled state from
 * what that target is. A database element file gets text naming its own type, and is enabled only
 * when some file editor provider accepts it. A plain PSI element that is not a database element
 * gets the SQL table text and is always enabled. Anything else disables the action.
 */
package com.intellij.database.actions;

import com.intellij.database.DatabaseMessages;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbElementType;
import com.intellij.database.vfs.DatabaseElementVirtualFileImpl;
import com.intellij.openapi.actionSystem.ActionPlaces;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.fileEditor.ex.FileEditorProviderManager;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.pom.Navigatable;
import com.intellij.psi.PsiElement;
import com.intellij.util.OpenSourceUtil;

import icons.DatabaseIcons;

import org.jetbrains.annotations.NotNull;

public class OpenTableEditorAction extends AnAction implements DumbAware {
  /**
   * The initial text uses the capitalized table type name, and update later replaces it with text
   * for the actual target.
   */
  public OpenTableEditorAction() {
    super(DatabaseMessages.message("action.text.open.database.table", StringUtil.capitalize(DbElementType.TABLE.getName())), null,
          DatabaseIcons.Table);
  }

  @Override
  public void update(@NotNull AnActionEvent e) {
    Navigatable data = CommonDataKeys.NAVIGATABLE.getData(e.getDataContext());
    Presentation presentation = e.getPresentation();
    // A database element file counts only if at least one registered editor provider can open it.
    // Otherwise navigating would have no editor to show it in.
    if (data instanceof OpenFileDescriptor && ((OpenFileDescriptor)data).getFile() instanceof DatabaseElementVirtualFileImpl) {
      DatabaseElementVirtualFileImpl file = (DatabaseElementVirtualFileImpl)((OpenFileDescriptor)data).getFile();
      boolean enabled = FileEditorProviderManager.getInstance().getProviders(file.getProject(), file).length > 0;
      presentation.setText(DatabaseMessages.message("action.text.open.database.table", file.getPresentableTypeName()));
      presentation.setEnabled(enabled);
    }
    else if (data instanceof PsiElement && !(data instanceof DbElement)) {
      presentation.setText(DatabaseMessages.message("action.text.open.sql.table"));
      presentation.setEnabled(true);
    }
    else {
      presentation.setEnabled(false);
    }
    // When disabled, the action is hidden in menus and popups but still shown, greyed out, on
    // toolbars.
    presentation.setVisible(presentation.isEnabled() || ActionPlaces.isToolbarPlace(e.getPlace()));
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    // update inspects only the single NAVIGATABLE, while this navigates the whole
    // NAVIGATABLE_ARRAY of the context.
    OpenSourceUtil.navigate(true, CommonDataKeys.NAVIGATABLE_ARRAY.getData(e.getDataContext()));
  }
}
