// Stand-in for the host platform's FilesTooBigForDiffException: the texts are too big to compare.
package com.intellij.util.diff;

public class FilesTooBigForDiffException extends Exception {
  public FilesTooBigForDiffException(String message) {
    super(message);
  }
}
