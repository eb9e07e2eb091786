// Stand-in for the host platform's ProblemHighlightType: how a problem is shown.
package com.intellij.codeInspection;

public enum ProblemHighlightType {
  GENERIC_ERROR, GENERIC_ERROR_OR_WARNING, WEAK_WARNING, LIKE_UNUSED_SYMBOL, LIKE_UNKNOWN_SYMBOL
}
