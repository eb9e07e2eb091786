// Stand-in for the host platform's LanguageConsoleView: a console view with an input editor of a language.
package com.intellij.execution.console;

public interface LanguageConsoleView {
}
