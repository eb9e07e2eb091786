/*
 * An action that renames a result tab through an input dialog and pins it. getContent accepts only
 * a single selected tab whose component's own data context yields a data grid. update uses the
 * same check to show or hide the action.
 */
package com.intellij.database.run.actions;

import com.intellij.database.DatabaseDataKeys;
import com.intellij.execution.ui.layout.ViewContext;
import com.intellij.ide.DataManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.content.Content;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RenameTabAction extends AnAction {
  @Nullable
  private static Content getContent(@NotNull final DataContext dataContext) {
    final Content[] content = ViewContext.CONTENT_KEY.getData(dataContext);
    // Rejects no selection, several selected tabs, and tabs whose component does not provide a
    // data grid.
    if (content == null || content.length != 1 || DatabaseDataKeys.DATA_GRID_KEY.getData(DataManager.getInstance().getDataContext(content[0].getComponent())) == null) {
      return null;
    }
    return content[0];
  }

  @Override
  public void update(@NotNull final AnActionEvent e) {
    e.getPresentation().setEnabledAndVisible(getContent(e.getDataContext()) != null);
  }

  @Override
  public void actionPerformed(@NotNull final AnActionEvent e) {
    final Content content = getContent(e.getDataContext());
    if (content == null) return;
    final String newName = Messages.showInputDialog(getEventProject(e), "Enter new name:", "Rename '" + content.getDisplayName() + "' Tab",
                                                    Messages.getQuestionIcon());
    // A cancelled dialog returns null, and an empty entry is also ignored, so the tab keeps its
    // name.
    if (StringUtil.isNotEmpty(newName)) {
      content.setDisplayName(newName);
      // A renamed tab is also marked pinned, the same state PinResultTabAction toggles.
      content.setPinned(true);
    }
  }
}
