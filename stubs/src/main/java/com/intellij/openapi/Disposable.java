// Stand-in for the host platform's Disposable: something with a lifetime.
package com.intellij.openapi;

public interface Disposable {
  void dispose();
}
