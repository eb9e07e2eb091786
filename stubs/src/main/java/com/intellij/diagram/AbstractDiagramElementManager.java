// Stand-in for the host platform's AbstractDiagramElementManager: a base for the element managers, knowing its provider.
package com.intellij.diagram;

import com.intellij.diagram.presentation.DiagramState;
import com.intellij.ui.SimpleTextAttributes;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

/**
 * Holds the provider setUmlProvider is given, for getProvider; getItemIcon gives null for every
 * element.
 */
public abstract class AbstractDiagramElementManager<T> implements DiagramElementManager<T> {
  public static final SimpleTextAttributes DEFAULT_TITLE_ATTR = SimpleTextAttributes.REGULAR_ATTRIBUTES;
  private DiagramProvider<T> myProvider;

  @Override
  public void setUmlProvider(DiagramProvider<T> provider) {
    myProvider = provider;
  }

  public DiagramProvider<T> getProvider() {
    return myProvider;
  }

  @Override
  public @Nullable Icon getItemIcon(Object element, DiagramState presentation) {
    return null;
  }
}
