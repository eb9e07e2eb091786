// Stand-in for the host platform's SplitDebuggerAction: marks a debugger action that works on the front end of a split
// (front end and back end) debugger.
package com.intellij.platform.debugger.impl.shared;

public interface SplitDebuggerAction {
}
