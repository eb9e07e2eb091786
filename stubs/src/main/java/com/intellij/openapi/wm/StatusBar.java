// Stand-in for the host platform's StatusBar: the status bar of a frame.
package com.intellij.openapi.wm;

public interface StatusBar {
}
