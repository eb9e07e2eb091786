// Stand-in for the host platform's LoadTextUtil: reads the text of a file.
package com.intellij.openapi.fileEditor.impl;

public class LoadTextUtil {
}
