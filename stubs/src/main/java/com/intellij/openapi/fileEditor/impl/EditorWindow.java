// Stand-in for the host platform's EditorWindow: the tabs of open editors; its data key says the context is in one.
package com.intellij.openapi.fileEditor.impl;

import com.intellij.openapi.actionSystem.DataKey;

public class EditorWindow {
  public static final DataKey<EditorWindow> DATA_KEY = DataKey.create("editorWindow");
}
