// Stand-in for the host platform's AlreadyDisposedException: a disposed container (project, application) was used.
package com.intellij.serviceContainer;

public class AlreadyDisposedException extends IllegalStateException {
  public AlreadyDisposedException(String message) {
    super(message);
  }
}
