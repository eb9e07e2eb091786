// Stand-in for the host platform's DiagramRelationshipInfoAdapter: a relationship of a name, line type and label, with
// no arrows unless a subclass gives them.
package com.intellij.diagram;

import com.intellij.diagram.presentation.DiagramLineType;
import org.jetbrains.annotations.Nullable;

import java.awt.Shape;

public class DiagramRelationshipInfoAdapter implements DiagramRelationshipInfo {
  private final String myName;
  private final DiagramLineType myLineType;
  private final String myLabel;

  public DiagramRelationshipInfoAdapter(String name, DiagramLineType lineType, @Nullable String label) {
    myName = name;
    myLineType = lineType;
    myLabel = label;
  }

  @Override
  public String getName() {
    return myName;
  }

  @Override
  public DiagramLineType getLineType() {
    return myLineType;
  }

  @Override
  public @Nullable String getLabel() {
    return myLabel;
  }

  @Override
  public @Nullable Shape getStartArrow() {
    return NONE;
  }

  @Override
  public @Nullable Shape getEndArrow() {
    return NONE;
  }
}
