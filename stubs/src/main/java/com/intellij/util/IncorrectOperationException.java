// Stand-in for the host platform's IncorrectOperationException: a change of elements that cannot be made.
package com.intellij.util;

public class IncorrectOperationException extends RuntimeException {
  public IncorrectOperationException(String message) {
    super(message);
  }
}
