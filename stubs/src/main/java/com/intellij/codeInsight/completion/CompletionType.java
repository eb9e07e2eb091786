// Stand-in for the host platform's CompletionType: the kinds of completion a user asks for.
package com.intellij.codeInsight.completion;

public enum CompletionType {
  BASIC, SMART, CLASS_NAME
}
