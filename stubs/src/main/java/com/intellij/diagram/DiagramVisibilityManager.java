// Stand-in for the host platform's DiagramVisibilityManager: which members (by visibility) a diagram shows.
package com.intellij.diagram;

public interface DiagramVisibilityManager {
}
