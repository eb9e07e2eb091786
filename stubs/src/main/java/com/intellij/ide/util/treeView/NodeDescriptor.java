// Stand-in for the host platform's NodeDescriptor: what a tree node shows of its element (name, icon, color), and the
// descriptor of its parent node.
package com.intellij.ide.util.treeView;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import java.awt.Color;

public abstract class NodeDescriptor<E> {
  protected final Project myProject;
  private final NodeDescriptor<?> myParentDescriptor;
  protected String myName;
  protected Icon myClosedIcon;
  protected Color myColor;

  public NodeDescriptor(@Nullable Project project, @Nullable NodeDescriptor<?> parentDescriptor) {
    myProject = project;
    myParentDescriptor = parentDescriptor;
  }

  public @Nullable NodeDescriptor<?> getParentDescriptor() {
    return myParentDescriptor;
  }

  public Project getProject() {
    return myProject;
  }

  /** Reads what the node shows from its element; true when that changed. */
  public abstract boolean update();

  public abstract E getElement();

  public int getWeight() {
    return 30;
  }

  public Icon getIcon() {
    return myClosedIcon;
  }

  public Color getColor() {
    return myColor;
  }

  @Override
  public String toString() {
    return myName;
  }
}
