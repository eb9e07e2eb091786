// Stand-in for the host platform's Delete action ($Delete): deletes what the context selects through the delete
// provider the context gives (the view's), when it can delete it.
package com.intellij.ide.actions;

import com.intellij.ide.DeleteProvider;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import org.jetbrains.annotations.NotNull;

public class DeleteAction extends AnAction {
  public DeleteAction() {
    super("Delete");
  }

  public DeleteAction(String text, String description, javax.swing.Icon icon) {
    super(text, description, icon);
  }

  @Override
  public void update(@NotNull AnActionEvent e) {
    DeleteProvider provider = PlatformDataKeys.DELETE_ELEMENT_PROVIDER.getData(e.getDataContext());
    e.getPresentation().setEnabled(provider != null && provider.canDeleteElement(e.getDataContext()));
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    DeleteProvider provider = PlatformDataKeys.DELETE_ELEMENT_PROVIDER.getData(e.getDataContext());
    if (provider != null) provider.deleteElement(e.getDataContext());
  }
}
