// Stand-in for the host platform's ComparisonPolicy: how two texts are compared; the stand-in compares them character
// by character, whitespace included.
package com.intellij.openapi.diff.impl;

public enum ComparisonPolicy {
  DEFAULT
}
