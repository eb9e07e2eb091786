/*
 * Runs the generated SQL lexer through a flex adapter and a merging adapter, then checks the
 * tokens it yields for literals, operators, names after a period, block comments and unknown
 * characters. Each test passes text to lex and compares the rendered tokens in order.
 */
package com.intellij.sql.psi.impl.lexer;

import com.intellij.lexer.FlexAdapter;
import com.intellij.lexer.Lexer;
import com.intellij.lexer.MergingLexerAdapter;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlTokens;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.assertj.core.api.Assertions.assertThat;

/** The base SQL lexer as SqlLexer runs it: block comment bodies merged. */
public class SqlBaseLexerTest {
  private static List<String> lex(String text) {
    Lexer lexer = new MergingLexerAdapter(new FlexAdapter(new _SqlLexer()), SqlTokens.COMMENT_TOKENS);
    lexer.start(text);
    List<String> tokens = new ArrayList<>();
    // The state is read before advance, so it belongs to the current token; the loop ends when the
    // token type becomes null at the end of the text.
    for (IElementType type; (type = lexer.getTokenType()) != null; lexer.advance()) {
      if (type != SqlTokens.SQL_WHITE_SPACE) tokens.add(type + "[" + lexer.getTokenText() + "]" + (lexer.getState() == 4 ? "@4" : ""));
    }
    return tokens;
  }

  @Test
  public void literalsAndNames() {
    assertThat(lex("SELECT 'it''s', x'0A', 1.5e3, .5, 0x1F, 42 FROM \"My \"\"T\"\"\" -- note"))
      .containsExactly("identifier[SELECT]", "string['it''s']", ",[,]", "string[x'0A']", ",[,]", "float[1.5e3]", ",[,]",
                       "float[.5]", ",[,]", "integer[0x1F]", ",[,]", "integer[42]", "identifier[FROM]",
                       "quoted identifier[\"My \"\"T\"\"\"]", "line comment[-- note]");
  }

  @Test
  public void operatorsTakeTheLongestMatch() {
    assertThat(lex("a<=b<>c||d!=e:=f..g<<h>=i"))
      .containsExactly("identifier[a]", "<=[<=]", "identifier[b]", "<>[<>]", "identifier[c]", "||[||]", "identifier[d]",
                       "!=[!=]", "identifier[e]", ":=[:=]", "identifier[f]", "..[..]", "identifier[g]", "<<[<<]",
                       "identifier[h]", ">=[>=]", "identifier[i]");
  }

  @Test
  public void nameAfterPeriodIsLexedInStateFour() {
    assertThat(lex("t.order, t . x order"))
      .containsExactly("identifier[t]", ".[.]", "identifier[order]@4", ",[,]", "identifier[t]", ".[.]", "identifier[x]@4",
                       "identifier[order]");
  }

  @Test
  public void blockCommentsKeepTheirParts() {
    // The unclosed comment at the end still yields its start and its body, with no end token.
    assertThat(lex("/* a * b */x /* open"))
      .containsExactly("comment start[/*]", "comment body[ a * b ]", "comment end[*/]", "identifier[x]",
                       "comment start[/*]", "comment body[ open]");
  }

  @Test
  public void unknownCharacterIsBad() {
    assertThat(lex("a # b")).containsExactly("identifier[a]", "BAD_CHARACTER[#]", "identifier[b]");
  }
}
