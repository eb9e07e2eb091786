// Stand-in for the host platform's TextDiffTypeEnum: what a piece of a comparison of two texts is.
package com.intellij.openapi.diff.impl.util;

public enum TextDiffTypeEnum {
  /** only in the second text */
  INSERT,
  /** only in the first text */
  DELETED,
  /** different in both */
  CHANGED,
  /** the same in both */
  NONE
}
