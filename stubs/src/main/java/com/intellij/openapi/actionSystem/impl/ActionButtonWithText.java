// Stand-in for the host platform's ActionButtonWithText: a toolbar button with text.
package com.intellij.openapi.actionSystem.impl;

public class ActionButtonWithText {
}
