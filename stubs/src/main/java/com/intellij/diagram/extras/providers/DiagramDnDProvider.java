// Stand-in for the host platform's DiagramDnDProvider: the objects dropped on a diagram that it takes, as its elements.
package com.intellij.diagram.extras.providers;

import com.intellij.openapi.project.Project;

public interface DiagramDnDProvider<T> {
  boolean isAcceptedForDnD(Object element, Project project);

  T[] wrapToModelObject(Object element, Project project);
}
