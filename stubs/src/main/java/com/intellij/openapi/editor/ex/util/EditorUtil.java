// Stand-in for the host platform's EditorUtil: helpers for editors.
package com.intellij.openapi.editor.ex.util;

public class EditorUtil {
}
