// Stand-in for the host platform's IdeActions: ids of the host's own actions.
package com.intellij.openapi.actionSystem;

public interface IdeActions {
  String ACTION_NEW_ELEMENT = "NewElement";
  String ACTION_QUICK_JAVADOC = "QuickJavaDoc";
}
