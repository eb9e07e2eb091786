// Stand-in for the host platform's Result: the value a template's expression gives a variable.
package com.intellij.codeInsight.template;

public interface Result {
  /** The text the variable takes. */
  @Override
  String toString();
}
