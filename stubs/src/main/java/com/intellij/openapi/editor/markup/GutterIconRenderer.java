// Stand-in for the host platform's GutterIconRenderer: the icon shown beside a line (or a file's highlighting).
package com.intellij.openapi.editor.markup;

import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;

public abstract class GutterIconRenderer {
  public abstract @NotNull Icon getIcon();

  @Override
  public abstract boolean equals(Object obj);

  @Override
  public abstract int hashCode();
}
