// Stand-in for the host platform's ThreeState: yes, no, or not known.
package com.intellij.util;

public enum ThreeState {
  YES, NO, UNSURE
}
