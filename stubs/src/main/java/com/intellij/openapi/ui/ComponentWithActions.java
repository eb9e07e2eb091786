// Stand-in for the host platform's ComponentWithActions: a component with its actions.
package com.intellij.openapi.ui;

public interface ComponentWithActions {
}
