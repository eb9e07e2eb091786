// Stand-in for the host platform's ConsoleHistoryController: the input history of a console.
package com.intellij.execution.console;

public class ConsoleHistoryController {
}
