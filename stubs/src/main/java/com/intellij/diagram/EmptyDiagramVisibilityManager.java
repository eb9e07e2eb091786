// Stand-in for the host platform's EmptyDiagramVisibilityManager: no visibility levels; everything is shown.
package com.intellij.diagram;

public class EmptyDiagramVisibilityManager implements DiagramVisibilityManager {
}
