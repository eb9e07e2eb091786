// Stand-in for the host platform's DiagramState: what a diagram shows at the moment (the stand-in keeps no such state).
package com.intellij.diagram.presentation;

public interface DiagramState {
}
