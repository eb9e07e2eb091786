// Stand-in for the host platform's WrappedException: an unchecked exception that carries another one.
package com.intellij.util;

public class WrappedException extends RuntimeException {
  public WrappedException(Throwable cause) {
    super(cause);
  }

  public WrappedException(String message, Throwable cause) {
    super(message, cause);
  }
}
