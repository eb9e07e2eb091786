// Stand-in for the host platform's StatusBarEx: the status bar with more members.
package com.intellij.openapi.wm.ex;

public interface StatusBarEx extends com.intellij.openapi.wm.StatusBar {
}
