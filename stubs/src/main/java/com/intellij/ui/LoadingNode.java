// Stand-in for the host platform's LoadingNode: the placeholder tree node shown while children are being loaded.
package com.intellij.ui;

import org.jetbrains.annotations.NotNull;

import javax.swing.tree.DefaultMutableTreeNode;

public class LoadingNode extends DefaultMutableTreeNode {
  public LoadingNode() {
    this(getText());
  }

  public LoadingNode(@NotNull String text) {
    super(text, false);
  }

  public static @NotNull String getText() {
    return "loading...";
  }
}
