// Stand-in for the host platform's DiagramNodeBase: a node of the provider's diagram.
package com.intellij.diagram;

import org.jetbrains.annotations.NotNull;

public abstract class DiagramNodeBase<T> implements DiagramNode<T> {
  private final DiagramProvider<T> myProvider;

  protected DiagramNodeBase(@NotNull DiagramProvider<T> provider) {
    myProvider = provider;
  }

  @Override
  public @NotNull DiagramProvider<T> getProvider() {
    return myProvider;
  }
}
