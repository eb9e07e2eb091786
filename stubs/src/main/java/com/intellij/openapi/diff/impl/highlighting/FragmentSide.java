// Stand-in for the host platform's FragmentSide: which of the two compared texts.
package com.intellij.openapi.diff.impl.highlighting;

public enum FragmentSide {
  SIDE1, SIDE2
}
