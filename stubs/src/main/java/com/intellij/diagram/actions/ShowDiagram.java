// Stand-in for the host platform's Show Diagram action: the diagram of the element in the data context, of the first
// registered diagram provider that takes it: its data model, refreshed, shown as a graph (DiagramBuilder).
package com.intellij.diagram.actions;

import com.intellij.diagram.DiagramBuilder;
import com.intellij.diagram.DiagramDataModel;
import com.intellij.diagram.DiagramProvider;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public class ShowDiagram extends AnAction {
  @Override
  public void update(@NotNull AnActionEvent e) {
    e.getPresentation().setEnabled(e.getData(CommonDataKeys.PROJECT) != null && find(e) != null);
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    Object[] found = find(e);
    Project project = e.getData(CommonDataKeys.PROJECT);
    @SuppressWarnings("unchecked")
    DiagramDataModel<?> model = ((DiagramProvider<Object>)found[0]).createDataModel(project, found[1], null, null);
    model.refreshDataModel();
    new DiagramBuilder(model).show();
  }

  /** The provider and the element it takes from the context; null when none does. */
  private static Object[] find(AnActionEvent e) {
    for (DiagramProvider<?> provider : DiagramProvider.EP_NAME.getExtensionList()) {
      Object element = provider.getElementManager().findInDataContext(e.getDataContext());
      if (element != null && provider.getElementManager().isAcceptableAsNode(element)) return new Object[]{provider, element};
    }
    return null;
  }
}
