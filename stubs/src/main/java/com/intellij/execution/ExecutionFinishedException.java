// Stand-in for the host platform's ExecutionFinishedException: what was run has ended before the work with it was done.
package com.intellij.execution;

public class ExecutionFinishedException extends ExecutionException {
  public ExecutionFinishedException(String message) {
    super(message);
  }
}
