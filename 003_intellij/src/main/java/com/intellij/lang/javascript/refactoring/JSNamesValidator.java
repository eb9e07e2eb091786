package com.intellij.lang.javascript.refactoring;

import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.JSFlexAdapter;
import com.intellij.lang.javascript.JSKeywordSets;
import com.intellij.lang.refactoring.NamesValidator;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;

/**
 * Tells names from reserved words in a dialect: a name lexes as one token that the dialect takes for a name.
 */
public class JSNamesValidator implements NamesValidator {
  private final DialectOptionHolder myDialect;

  public JSNamesValidator(@NotNull DialectOptionHolder dialect) {
    myDialect = dialect;
  }

  @Override
  public boolean isKeyword(@NotNull String name, Project project) {
    IElementType type = singleToken(name);
    return type != null && (myDialect.isECMA4 ? JSKeywordSets.AS_RESERVED_WORDS : JSKeywordSets.JS_RESERVED_WORDS).contains(type);
  }

  @Override
  public boolean isIdentifier(@NotNull String name, Project project) {
    IElementType type = singleToken(name);
    TokenSet names = myDialect.isECMA4 ? JSKeywordSets.AS_IDENTIFIER_TOKENS_SET : JSKeywordSets.JS_IDENTIFIER_TOKENS_SET;
    return type != null && names.contains(type);
  }

  /** The type of the one token the text is, else null. */
  private IElementType singleToken(String text) {
    Lexer lexer = new JSFlexAdapter(myDialect);
    lexer.start(text);
    IElementType type = lexer.getTokenType();
    if (type == null || lexer.getTokenEnd() != text.length()) return null;
    return type;
  }
}
