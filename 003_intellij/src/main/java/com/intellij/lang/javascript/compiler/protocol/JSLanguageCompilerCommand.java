package com.intellij.lang.javascript.compiler.protocol;

/**
 * A command sent to an external compiler: its fields are written as one JSON object, whose "command" names it; the
 * answer names the same command.
 */
public interface JSLanguageCompilerCommand {
  String getCommand();
}
