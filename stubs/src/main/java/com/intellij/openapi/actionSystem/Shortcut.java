// Stand-in for the host platform's Shortcut: a key or mouse gesture that runs an action.
package com.intellij.openapi.actionSystem;

public abstract class Shortcut {
}
