// Stand-in for the host platform's ActionToolbarImpl: a toolbar of actions.
package com.intellij.openapi.actionSystem.impl;

public class ActionToolbarImpl implements com.intellij.openapi.actionSystem.ActionToolbar {
}
