/*
 * Fixes lexing and parsing to the TypeScript dialect by overriding three methods of the JavaScript
 * parser definition; all else is inherited. The lexer takes TypeScript's option holder, the parser
 * is built for the TypeScript dialect, and the file root is TS_FILE.
 */
package com.intellij.lang.javascript.dialects;

import com.intellij.lang.PsiParser;
import com.intellij.lang.javascript.JSFlexAdapter;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.JavascriptParserDefinition;
import com.intellij.lang.javascript.parsing.JSParser;
import com.intellij.lang.typescript.TypeScriptElementTypes;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.tree.IFileElementType;

import org.jetbrains.annotations.NotNull;

/**
 * How TypeScript files are lexed and parsed: always in the TypeScript dialect, whatever the JavaScript language level.
 */
public class TypeScriptParserDefinition extends JavascriptParserDefinition {
  @NotNull
  @Override
  public Lexer createLexer(Project project) {
    // The lexer's flags come from the TypeScript dialect alone, not from the project passed in.
    return new JSFlexAdapter(JavaScriptSupportLoader.TYPESCRIPT.getOptionHolder());
  }

  @Override
  public PsiParser createParser(Project project) {
    return new JSParser(JavaScriptSupportLoader.TYPESCRIPT);
  }

  @Override
  public IFileElementType getFileNodeType() {
    return TypeScriptElementTypes.TS_FILE;
  }
}
