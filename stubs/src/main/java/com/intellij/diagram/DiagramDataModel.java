// Stand-in for the host platform's DiagramDataModel: the nodes and edges of a diagram, built from its elements.
package com.intellij.diagram;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;

/**
 * Keeps the project and provider it is given; subclasses supply nodes and edges. findNode gives
 * null here, so contains is false unless findNode is overridden.
 */
public abstract class DiagramDataModel<T> implements Disposable {
  private final Project myProject;
  private final DiagramProvider<T> myProvider;

  protected DiagramDataModel(@NotNull Project project, @NotNull DiagramProvider<T> provider) {
    myProject = project;
    myProvider = provider;
  }

  public @NotNull Project getProject() {
    return myProject;
  }

  public @NotNull DiagramProvider<T> getProvider() {
    return myProvider;
  }

  public abstract @NotNull Collection<? extends DiagramNode<T>> getNodes();

  public abstract @NotNull Collection<? extends DiagramEdge<T>> getEdges();

  public abstract @NotNull String getNodeName(DiagramNode<T> node);

  public abstract @Nullable DiagramNode<T> addElement(T element);

  public abstract void removeNode(DiagramNode<T> node);

  /** Builds the nodes and edges again from the model's elements. */
  public abstract void refreshDataModel();

  public abstract @NotNull ModificationTracker getModificationTracker();

  public @Nullable DiagramNode<T> findNode(PsiElement element) {
    return null;
  }

  public boolean contains(PsiElement element) {
    return findNode(element) != null;
  }
}
