// Stand-in for the host platform's SmartIndentOptionsEditor: the indent options editor with the continuation indent.
package com.intellij.application.options;

public class SmartIndentOptionsEditor extends IndentOptionsEditor {
}
