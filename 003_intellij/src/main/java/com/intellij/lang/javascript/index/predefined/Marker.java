package com.intellij.lang.javascript.index.predefined;

/**
 * Marks the place of the predefined library files (the declarations of the standard objects of JavaScript, the DOM and
 * ActionScript): they are resources beside this class.
 */
public class Marker {
  private Marker() {
  }
}
