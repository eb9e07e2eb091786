// Stand-in for the host platform's Result: the result a command or action hands back.
package com.intellij.openapi.application;

public class Result<T> {
  private T myResult;

  public void setResult(T result) {
    myResult = result;
  }
}
