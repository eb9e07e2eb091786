// Stand-in for the host platform's LanguageConsoleImpl: a console with an input editor of a language.
package com.intellij.execution.console;

public class LanguageConsoleImpl implements com.intellij.execution.console.LanguageConsoleView {
}
