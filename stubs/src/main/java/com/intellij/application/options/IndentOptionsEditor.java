// Stand-in for the host platform's IndentOptionsEditor: the part of a code style page where the indent options are
// edited. The host shows no code style pages.
package com.intellij.application.options;

public class IndentOptionsEditor {
}
