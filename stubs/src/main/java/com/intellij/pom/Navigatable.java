// Stand-in for the host platform's Navigatable: something one can go to (open in an editor, select in a view).
package com.intellij.pom;

public interface Navigatable {
  void navigate(boolean requestFocus);

  boolean canNavigate();

  boolean canNavigateToSource();
}
