// Stand-in for the host platform's ControlFlowException: an exception used for control flow, never logged as a failure.
package com.intellij.openapi.diagnostic;

public interface ControlFlowException {
}
