// Stand-in for the host platform's DiagramElementManager: which elements a diagram takes (from a data context too),
// the items a node lists, and how they are named.
package com.intellij.diagram;

import com.intellij.diagram.presentation.DiagramState;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.ui.SimpleColoredText;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import java.util.Collection;

public interface DiagramElementManager<T> {
  @Nullable T findInDataContext(DataContext context);

  @NotNull Collection<T> findElementsInDataContext(DataContext context);

  boolean isAcceptableAsNode(Object o);

  Object[] getNodeItems(T element);

  @Nullable Icon getItemIcon(Object element, DiagramState presentation);

  boolean canCollapse(T element);

  boolean isContainerFor(T container, T object);

  @Nullable String getElementTitle(T element);

  @Nullable SimpleColoredText getItemName(Object element, DiagramState presentation);

  @Nullable SimpleColoredText getItemType(Object element);

  @Nullable String getNodeTooltip(T element);

  void setUmlProvider(DiagramProvider<T> provider);
}
