package com.intellij.database.diagram;

import com.intellij.database.psi.DbElement;
import com.intellij.diagram.DiagramEdge;
import com.intellij.diagram.DiagramNode;
import com.intellij.diagram.DiagramRelationshipInfo;

import org.jetbrains.annotations.NotNull;

/**
 * An edge of the database diagram: a foreign key, named, from the node of its table to the node of the table it
 * references.
 */
public class DbEdge implements DiagramEdge<DbElement> {
  private final DiagramNode<DbElement> mySource;
  private final DiagramNode<DbElement> myTarget;
  private final String myName;
  private final DiagramRelationshipInfo myRelationship;

  public DbEdge(@NotNull DiagramNode<DbElement> source, @NotNull DiagramNode<DbElement> target, @NotNull String name,
                @NotNull DiagramRelationshipInfo relationship) {
    mySource = source;
    myTarget = target;
    myName = name;
    myRelationship = relationship;
  }

  @NotNull
  @Override
  public DiagramNode<DbElement> getSource() {
    return mySource;
  }

  @NotNull
  @Override
  public DiagramNode<DbElement> getTarget() {
    return myTarget;
  }

  @NotNull
  @Override
  public DiagramRelationshipInfo getRelationship() {
    return myRelationship;
  }

  @NotNull
  public String getName() {
    return myName;
  }
}
