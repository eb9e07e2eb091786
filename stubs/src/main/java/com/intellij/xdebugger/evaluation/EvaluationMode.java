// Stand-in for the host platform's EvaluationMode: an expression or a fragment of code.
package com.intellij.xdebugger.evaluation;

public enum EvaluationMode {
  EXPRESSION, CODE_FRAGMENT
}
