// Stand-in for the host platform's DiagramVfsResolver: names an element for a saved diagram, and finds it by that name.
package com.intellij.diagram;

import com.intellij.openapi.project.Project;

public interface DiagramVfsResolver<T> {
  String getQualifiedName(T element);

  T resolveElementByFQN(String fqn, Project project);
}
