// Stand-in for the host platform's ActionCallback: the callback of an action done later.
package com.intellij.openapi.util;

public class ActionCallback {
}
