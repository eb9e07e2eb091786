// Stand-in for the host platform's DiagramExtras: what a diagram offers beside its graph: element providers, drag and
// drop, the data of its selection.
package com.intellij.diagram.extras;

import com.intellij.diagram.DiagramBuilder;
import com.intellij.diagram.DiagramElementsProvider;
import com.intellij.diagram.DiagramNode;
import com.intellij.diagram.extras.providers.DiagramDnDProvider;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public class DiagramExtras<T> {
  public DiagramElementsProvider<T>[] getElementsProviders() {
    return DiagramElementsProvider.EMPTY_ARRAY;
  }

  public @Nullable DiagramDnDProvider<T> getDnDProvider() {
    return null;
  }

  public @Nullable Object getData(String dataId, List<DiagramNode<T>> nodes, DiagramBuilder builder) {
    return null;
  }
}
