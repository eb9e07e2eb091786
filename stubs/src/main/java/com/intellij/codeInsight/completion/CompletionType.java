// Stand-in for the host platform's CompletionType: basic or smart (type-aware) completion.
package com.intellij.codeInsight.completion;

public enum CompletionType {
  BASIC, SMART
}
