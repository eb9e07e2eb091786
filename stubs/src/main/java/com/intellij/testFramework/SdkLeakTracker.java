// Stand-in for the host platform's SdkLeakTracker: checks that a test left no SDK in the SDK table. The stand-in has
// no application SDK table (SDKs are kept per module), so none can be left.
package com.intellij.testFramework;

public final class SdkLeakTracker {
  public void checkForJdkTableLeaks() {
  }
}
