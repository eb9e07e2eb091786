// Stand-in for the host platform's ThreadUtil of tests: prints the stacks of all threads.
package com.intellij.testFramework.common;

import java.util.Map;

public final class ThreadUtil {
  private ThreadUtil() {
  }

  public static void printThreadDump() {
    for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
      System.err.println("\"" + entry.getKey().getName() + "\" " + entry.getKey().getState());
      for (StackTraceElement element : entry.getValue()) System.err.println("\tat " + element);
    }
  }
}
