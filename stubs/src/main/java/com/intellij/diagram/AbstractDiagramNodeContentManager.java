// Stand-in for the host platform's AbstractDiagramNodeContentManager: a base for the node content managers.
package com.intellij.diagram;

public abstract class AbstractDiagramNodeContentManager implements DiagramNodeContentManager {
}
