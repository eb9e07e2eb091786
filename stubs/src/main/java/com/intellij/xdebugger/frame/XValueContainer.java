// Stand-in for the host platform's XValueContainer: something shown in the debugger's tree.
package com.intellij.xdebugger.frame;

public abstract class XValueContainer {
}
