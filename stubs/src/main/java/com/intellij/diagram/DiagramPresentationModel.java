// Stand-in for the host platform's DiagramPresentationModel: how a diagram is shown (the stand-in has no such settings).
package com.intellij.diagram;

public interface DiagramPresentationModel {
}
