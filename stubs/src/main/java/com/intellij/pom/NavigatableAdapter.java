// Stand-in for the host platform's NavigatableAdapter: a Navigatable that can always navigate.
package com.intellij.pom;

public abstract class NavigatableAdapter implements Navigatable {
  @Override
  public boolean canNavigate() {
    return true;
  }

  @Override
  public boolean canNavigateToSource() {
    return true;
  }
}
