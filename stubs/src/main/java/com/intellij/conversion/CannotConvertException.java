// Stand-in for the host platform's CannotConvertException: a project's files cannot be converted.
package com.intellij.conversion;

public class CannotConvertException extends Exception {
  public CannotConvertException(String message) {
    super(message);
  }

  public CannotConvertException(String message, Throwable cause) {
    super(message, cause);
  }
}
