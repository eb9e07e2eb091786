// Stand-in for the host platform's ConsoleViewUtil: helpers for console views.
package com.intellij.execution.impl;

public class ConsoleViewUtil {
}
