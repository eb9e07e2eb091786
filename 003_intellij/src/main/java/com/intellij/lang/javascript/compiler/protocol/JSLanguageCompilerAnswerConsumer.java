package com.intellij.lang.javascript.compiler.protocol;

/**
 * Takes the answer of an external compiler to one command.
 */
public interface JSLanguageCompilerAnswerConsumer {
  void consume(JSLanguageCompilerAnswer answer);
}
