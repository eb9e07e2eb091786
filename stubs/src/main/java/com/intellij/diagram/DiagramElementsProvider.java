// Stand-in for the host platform's DiagramElementsProvider: more elements a user can add to a diagram.
package com.intellij.diagram;

public interface DiagramElementsProvider<T> {
  DiagramElementsProvider[] EMPTY_ARRAY = new DiagramElementsProvider[0];
}
