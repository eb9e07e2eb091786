// Stand-in for the host platform's ToggleAction: an action with an on/off state.
package com.intellij.openapi.actionSystem;

public abstract class ToggleAction extends com.intellij.openapi.actionSystem.AnAction {
}
