// Stand-in for the host platform's EditorSettingsProvider: customizes the editor an EditorTextField makes.
package com.intellij.ui;

import com.intellij.openapi.editor.ex.EditorEx;

public interface EditorSettingsProvider {
  void customizeSettings(EditorEx editor);
}
