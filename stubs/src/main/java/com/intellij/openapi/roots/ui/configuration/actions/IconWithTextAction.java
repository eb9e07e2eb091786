// Stand-in for the host platform's IconWithTextAction: an action shown with its icon and text.
package com.intellij.openapi.roots.ui.configuration.actions;

public abstract class IconWithTextAction extends com.intellij.openapi.actionSystem.AnAction {
}
