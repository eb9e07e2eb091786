/*
 * A toggle action that pins or unpins the content tab hosting the current data grid. getContent
 * finds that tab through the context's content manager. update hides the action for tabs that
 * cannot be pinned and switches the text and description to match the pinned state. isSelected
 * reports the current pin flag, and setSelected writes it.
 */
package com.intellij.database.run.actions;

import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.DataGridUtil;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.ToggleAction;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentManager;
import com.intellij.ui.content.ContentManagerUtil;

import org.jetbrains.annotations.NotNull;

public class PinResultTabAction extends ToggleAction {

  private static final String TEXT_SELECTED = "Unpin result tab";
  private static final String TEXT_UNSELECTED = "Pin result tab";
  private static final String DESCRIPTION_SELECTED = "Unpin result tab: allow it to be re-used";
  private static final String DESCRIPTION_UNSELECTED = "Pin result tab: prevent it from being re-used";

  public PinResultTabAction() {
    super(TEXT_UNSELECTED, DESCRIPTION_UNSELECTED, AllIcons.General.Pin_tab);
  }

  @Override
  public void update(@NotNull final AnActionEvent e) {
    // The base toggle update runs first; the text and description set afterwards reflect the
    // current pinned state.
    super.update(e);
    Content content = getContent(e.getDataContext());
    // Hidden and disabled when there is no tab for the grid or the tab is not pinnable.
    final boolean visible = content != null && content.isPinnable();
    e.getPresentation().setEnabledAndVisible(visible);
    final boolean selected = visible && content.isPinned();
    e.getPresentation().setText(selected ? TEXT_SELECTED : TEXT_UNSELECTED);
    e.getPresentation().setDescription(selected ? DESCRIPTION_SELECTED : DESCRIPTION_UNSELECTED);
  }

  @Override
  public boolean isSelected(AnActionEvent e) {
    Content content = getContent(e.getDataContext());
    return content != null && content.isPinned();
  }

  @Override
  public void setSelected(AnActionEvent e, boolean state) {
    Content content = getContent(e.getDataContext());
    // Without a matching tab the toggle does nothing.
    if (content != null) {
      content.setPinned(state);
    }
  }

  /**
   * Needs both a grid and a content manager, then looks up the tab whose component is the grid's
   * component; otherwise returns null.
   */
  private static Content getContent(@NotNull DataContext dataContext) {
    DataGrid grid = DataGridUtil.getDataGrid(dataContext);
    ContentManager contentManager = ContentManagerUtil.getContentManagerFromContext(dataContext, false);
    return contentManager != null && grid != null ? contentManager.getContent(grid.getComponent()) : null;
  }
}
