/*
 * Tests BladeCustomizedLexer through the tokens helper, which renders each token as its type and
 * text. One test uses the start's lex verb, whose lines also hold the range. The restart tests
 * check that a fresh lexer started at any token's offset with that token's state reproduces the
 * rest of the token stream. Other cases cover project delimiters, at-words that stay text, and
 * comments and strings that are never closed.
 */
package com.jetbrains.php.blade.lexer;

import com.jetbrains.php.blade.BladeProjects;
import com.jetbrains.php.blade.injection.BladeInjectionMappingService;
import host.HostProject;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import static org.assertj.core.api.Assertions.assertThat;

public class BladeCustomizedLexerTest {
  @Test
  public void lexesTemplateThroughTheStart() throws Exception {
    // Each printed line holds the type, the half-open range and the quoted text; contains checks
    // only the lines listed.
    BladeProjects.Run run = BladeProjects.start(BladeProjects.copy(), "lex", "resources/views/welcome.blade.php");

    assertThat(run.exitCode()).isZero();
    assertThat(run.out()).contains(
      "COMMENT [0,24) \"{{-- The start page --}}\"",
      "DIRECTIVE_EXTENDS [25,33) \"@extends\"",
      // a PHP string is one token: the ?> and @ inside it end nothing
      "TEMPLATE_PHP_TEXT [87,101) \"\\\"Hi ?> @there\\\"\"",
      "TEMPLATE_PHP_TEXT [103,105) \"?>\"",
      // only the outer parentheses of a directive are braces
      "DIRECTIVE_LBRACE [111,112) \"(\"",
      "DIRECTIVE_PARAMETER_CONTENT [117,118) \"(\"",
      "DIRECTIVE_PARAMETER_CONTENT [124,125) \")\"",
      "DIRECTIVE_RBRACE [129,130) \")\"",
      "TEXT_BLOCK_START [135,137) \"{{\"",
      "TEXT_BLOCK_CONTENT [137,145) \" $title \"",
      "RAW_TEXT_BLOCK_START [148,151) \"{!!\"",
      "RAW_TEXT_BLOCK_END [158,161) \"!!}\"",
      "ESCAPED_TEXT_BLOCK_START [162,165) \"@{{\"",
      "ESCAPED_TEXT_BLOCK_END [178,180) \"}}\"",
      "CUSTOM_DIRECTIVE [284,293) \"@datetime\"");
  }

  @Test
  public void restartsInTheStateOfAnyToken() {
    // Mixes HTML, an echo, a PHP tag with an @ inside a string, a directive with parameters and a
    // raw block, so every lexer state is passed through.
    String text = "<b>{{ $a }}</b> <?php echo \"@x\"; ?> @if($a) x @endif {!! $b !!}";
    BladeCustomizedLexer lexer = BladeCustomizedLexer.newInstance(null);
    // The reference list from a full run from offset 0 in state 0; each restart must produce its
    // tail from the same index.
    List<String> all = tokens(lexer, text, 0, 0);
    lexer.start(text);
    int index = 0;
    while (lexer.getTokenType() != null) {
      int start = lexer.getTokenStart();
      int state = lexer.getState();
      // the state read at ?> already has the PHP ended, as the token's own state
      if (!lexer.getTokenText().equals("?>")) {
        // A new lexer starts at this token's offset with the state read at this token, so nothing
        // carries over from the first lexer.
        List<String> rest = tokens(BladeCustomizedLexer.newInstance(null), text, start, state);
        assertThat(rest).as("restart at " + start + " in state " + state).isEqualTo(all.subList(index, all.size()));
      }
      lexer.advance();
      index++;
    }
  }

  @Test
  public void restartsInsideNestedParenthesesOfADirective() {
    String text = "@if(count($a)) x";
    BladeCustomizedLexer lexer = BladeCustomizedLexer.newInstance(null);
    lexer.start(text);
    while (lexer.getTokenStart() < text.indexOf("$a")) lexer.advance();
    // the inner ")" stays content: the depth is part of the state
    assertThat(tokens(BladeCustomizedLexer.newInstance(null), text, lexer.getTokenStart(), lexer.getState())).startsWith(
      "DIRECTIVE_PARAMETER_CONTENT $a", "DIRECTIVE_PARAMETER_CONTENT )", "DIRECTIVE_RBRACE )");
  }

  @Test
  public void takesTheEchoDelimitersOfTheProject() throws Exception {
    // A real project, so getInstance returns the project's service rather than a new default one.
    HostProject project = new HostProject(Files.createTempDirectory("blade"));
    BladeInjectionMappingService.BladeState state = new BladeInjectionMappingService.BladeState();
    state.setTextBlockStart("[[");
    state.setTextBlockEnd("]]");
    // A blank raw end disables the raw block. The expected output shows {!! $b !!} broken into
    // one-character HTML text tokens.
    state.setRawTextBlockEnd(" ");
    // Loaded before newInstance, because the lexer takes its delimiters when it is made.
    BladeInjectionMappingService.getInstance(project).loadState(state);

    BladeCustomizedLexer lexer = BladeCustomizedLexer.newInstance(project);

    // a block whose end delimiter is blank is no block at all
    assertThat(tokens(lexer, "[[ $a ]]{!! $b !!}", 0, 0)).containsExactly(
      "TEXT_BLOCK_START [[", "TEXT_BLOCK_CONTENT  $a ", "TEXT_BLOCK_END ]]",
      "TEMPLATE_HTML_TEXT {", "TEMPLATE_HTML_TEXT !", "TEMPLATE_HTML_TEXT !", "TEMPLATE_HTML_TEXT  ", "TEMPLATE_HTML_TEXT $",
      "TEMPLATE_HTML_TEXT b", "TEMPLATE_HTML_TEXT  ", "TEMPLATE_HTML_TEXT !", "TEMPLATE_HTML_TEXT !", "TEMPLATE_HTML_TEXT }");
  }

  @Test
  public void leavesStyleSheetAtRulesAndLoneAtSignsAsText() {
    List<String> atWords = new ArrayList<>();
    // The token strings are "TYPE text", so " @" picks the tokens whose text begins with an at
    // sign.
    for (String token : tokens(BladeCustomizedLexer.newInstance(null), "@media @font-face @ @foreach", 0, 0)) {
      if (token.contains(" @")) atWords.add(token);
    }
    assertThat(atWords).containsExactly("TEMPLATE_HTML_TEXT @media", "TEMPLATE_HTML_TEXT @font-face", "TEMPLATE_HTML_TEXT @",
                                        "DIRECTIVE_FOREACH @foreach");
  }

  @Test
  public void runsUnterminatedCommentsAndStringsToTheEnd() {
    BladeCustomizedLexer lexer = BladeCustomizedLexer.newInstance(null);
    assertThat(tokens(lexer, "{{-- open", 0, 0)).containsExactly("COMMENT {{-- open");
    // The escaped quote does not end the string. The string is never closed, so it takes the ?>
    // with it up to the end.
    assertThat(tokens(lexer, "<? 'a\\'b ?>", 0, 0)).containsExactly(
      "TEMPLATE_PHP_TEXT <?", "TEMPLATE_PHP_TEXT  ", "TEMPLATE_PHP_TEXT 'a\\'b ?>");
  }

  private static List<String> tokens(BladeCustomizedLexer lexer, String text, int start, int state) {
    List<String> result = new ArrayList<>();
    // Starting at a middle offset with a saved state restarts the lexer there. Offset 0 with state
    // 0 starts at the beginning.
    lexer.start(text, start, text.length(), state);
    for (; lexer.getTokenType() != null; lexer.advance()) result.add(lexer.getTokenType() + " " + lexer.getTokenText());
    return result;
  }
}
