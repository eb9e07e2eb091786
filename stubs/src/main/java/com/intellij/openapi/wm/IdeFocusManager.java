// Stand-in for the host platform's IdeFocusManager: moves the focus.
package com.intellij.openapi.wm;

public abstract class IdeFocusManager {
}
