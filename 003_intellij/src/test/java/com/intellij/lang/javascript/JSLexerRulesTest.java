package com.intellij.lang.javascript;

import com.intellij.lexer.Lexer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * The rules of the lexer that the parse jobs rest on: where a slash starts a regular expression, what a back quote
 * opens in each dialect, TypeScript's single '>', and the words that are keywords of a dialect only.
 */
public class JSLexerRulesTest {
  /** The tokens of the text, whitespace left out, each as TYPE or TYPE:text for literals and names. */
  private static List<String> tokens(DialectOptionHolder dialect, String text) {
    Lexer lexer = new JSFlexAdapter(dialect);
    lexer.start(text);
    List<String> result = new ArrayList<>();
    for (; lexer.getTokenType() != null; lexer.advance()) {
      String type = lexer.getTokenType().toString();
      if (type.equals("WHITE_SPACE")) continue;
      boolean withText = type.endsWith("LITERAL") || type.equals("IDENTIFIER") || type.contains("TEMPLATE") || type.contains("BODY");
      result.add(withText ? type + ":" + lexer.getTokenSequence() : type);
    }
    return result;
  }

  @Test
  public void slashDividesAfterAnOperandAndStartsARegularExpressionElsewhere() {
    assertThat(tokens(DialectOptionHolder.JS_1_5, "x = (a) / b /g; return /b/g.test(s) ? [/c/] : d[0] /2"))
      .containsExactly("IDENTIFIER:x", "EQ", "LPAR", "IDENTIFIER:a", "RPAR", "DIV", "IDENTIFIER:b", "DIV", "IDENTIFIER:g", "SEMICOLON",
                       "RETURN_KEYWORD", "REGEXP_LITERAL:/b/g", "DOT", "IDENTIFIER:test", "LPAR", "IDENTIFIER:s", "RPAR", "QUEST",
                       "LBRACKET", "REGEXP_LITERAL:/c/", "RBRACKET", "COLON", "IDENTIFIER:d", "LBRACKET", "NUMERIC_LITERAL:0",
                       "RBRACKET", "DIV", "NUMERIC_LITERAL:2");
  }

  @Test
  public void backQuoteOpensATemplateOrAnExecString() {
    // braces inside ${...} and a template inside it nest; the substitution ends at its own closing brace
    assertThat(tokens(DialectOptionHolder.ECMA_6, "`a${ {b: `c${d}`}.b }e`")).containsExactly(
      "BACKQUOTE", "STRING_TEMPLATE_PART:a", "DOLLAR", "LBRACE", "LBRACE", "IDENTIFIER:b", "COLON", "BACKQUOTE",
      "STRING_TEMPLATE_PART:c", "DOLLAR", "LBRACE", "IDENTIFIER:d", "RBRACE", "BACKQUOTE", "RBRACE", "DOT", "IDENTIFIER:b", "RBRACE",
      "STRING_TEMPLATE_PART:e", "BACKQUOTE");
    // Nashorn: an exec string; a heredoc only where an operand goes, ending at the line of its word
    assertThat(tokens(DialectOptionHolder.NASHORN, "x = `ls ${d}` + <<END\nEND x\nEND\ny = a << b"))
      .containsExactly("IDENTIFIER:x", "EQ", "EXEC_STRING_BOUND", "EXEC_BODY:ls ${d}", "EXEC_STRING_BOUND", "PLUS", "HEREDOC_BOUND",
                       "HEREDOC_BODY:END x\n", "HEREDOC_BOUND", "IDENTIFIER:y", "EQ", "IDENTIFIER:a", "LTLT", "IDENTIFIER:b");
  }

  @Test
  public void typeScriptClosesEachTypeArgumentListWithItsOwnGreaterSign() {
    assertThat(tokens(DialectOptionHolder.TS, "a>>=b>=c")).containsExactly(
      "IDENTIFIER:a", "GT", "GT", "EQ", "IDENTIFIER:b", "GT", "EQ", "IDENTIFIER:c");
    assertThat(tokens(DialectOptionHolder.ECMA_6, "a>>=b>=c")).containsExactly("IDENTIFIER:a", "GTGTEQ", "IDENTIFIER:b", "GE", "IDENTIFIER:c");
  }

  @Test
  public void wordsOfLaterOrOtherDialectsAreNamesInPlainJavaScript() {
    assertThat(tokens(DialectOptionHolder.JS_1_5, "async await is int")).containsExactly(
      "IDENTIFIER:async", "IDENTIFIER:await", "IDENTIFIER:is", "IDENTIFIER:int");
    assertThat(tokens(DialectOptionHolder.ECMA_6, "async await is")).containsExactly("ASYNC_KEYWORD", "AWAIT_KEYWORD", "IDENTIFIER:is");
    assertThat(tokens(DialectOptionHolder.ECMA_4, "is int")).containsExactly("IS_KEYWORD", "INT_KEYWORD");
  }
}
