/*
 * Parser definition for JavaScript embedded in HTML. A layered lexer first strips the HTML,
 * merging script text into XML_JS_TEXT tokens. It then relexes those tokens with the JavaScript
 * lexer for the project's configured language level. The parser uses the dialect of that same
 * level, and HTML tags also count as whitespace.
 */
package com.intellij.lang.javascript.dialects;

import com.intellij.lang.PsiParser;
import com.intellij.lang.javascript.JSFlexAdapter;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.JavascriptParserDefinition;
import com.intellij.lang.javascript._JSInHtmlStripper;
import com.intellij.lang.javascript.parsing.JSParser;
import com.intellij.lang.javascript.settings.JSRootConfiguration;
import com.intellij.lexer.FlexAdapter;
import com.intellij.lexer.LayeredLexer;
import com.intellij.lexer.Lexer;
import com.intellij.lexer.MergingLexerAdapter;
import com.intellij.openapi.project.Project;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.xml.XmlElementType;

import org.jetbrains.annotations.NotNull;

public class JSInHtmlParserDefinition extends JavascriptParserDefinition {
  @NotNull
  public Lexer createLexer(final Project project) {
    // The base layer splits HTML from script, and the merging adapter joins adjacent tokens from
    // XML_JS_TEXT_SET into one token.
    final LayeredLexer lexer = new LayeredLexer(
      new MergingLexerAdapter(
        new FlexAdapter(new _JSInHtmlStripper()),
        JSTokenTypes.XML_JS_TEXT_SET
      )
    );

    final JSRootConfiguration configuration = JSRootConfiguration.getInstance(project);
    // With no project configuration, the level falls back to DEFAULT, which is ES5.
    final JSLanguageLevel level = configuration != null ? configuration.getLanguageLevel() : JSLanguageLevel.DEFAULT;
    // Only XML_JS_TEXT tokens are relexed, and the dialect's option holder selects the syntax the
    // JavaScript lexer accepts.
    lexer.registerLayer(new JSFlexAdapter(level.getDialect().getOptionHolder()), new IElementType[]{JSTokenTypes.XML_JS_TEXT});

    return lexer;
  }

  /** The HTML's start tags are whitespace to the JavaScript parser too. */
  @NotNull
  @Override
  public TokenSet getWhitespaceTokens() {
    return TokenSet.orSet(super.getWhitespaceTokens(), TokenSet.create(XmlElementType.HTML_TAG));
  }

  @NotNull
  public PsiParser createParser(final Project project) {
    final JSRootConfiguration configuration = JSRootConfiguration.getInstance(project);
    // The same fallback is used here, so the lexer and the parser always work at one language
    // level.
    final JSLanguageLevel level = configuration != null ? configuration.getLanguageLevel() : JSLanguageLevel.DEFAULT;
    return new JSParser(level.getDialect());
  }
}
