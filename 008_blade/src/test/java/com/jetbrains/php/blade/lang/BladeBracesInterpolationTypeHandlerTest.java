/*
 * Tests typing of echo braces and directive parentheses. Each case writes a template to a new
 * temporary folder, runs the start's type verb at an offset and compares the template text it
 * prints.
 */
package com.jetbrains.php.blade.lang;

import com.jetbrains.php.blade.BladeProjects;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

import static org.assertj.core.api.Assertions.assertThat;

public class BladeBracesInterpolationTypeHandlerTest {
  /**
   * Counts up for the whole test class, so each template gets a file name of its own.
   */
  private static int ourFiles;

  /** The text of a new template after typing at the offset through the start. */
  private static String type(String template, int offset, String typed) throws Exception {
    Path project = Files.createTempDirectory("blade-typing");
    String name = "t" + ourFiles++ + ".blade.php";
    Files.writeString(project.resolve(name), template);
    BladeProjects.Run run = BladeProjects.start(project, "type", name, String.valueOf(offset), typed);
    assertThat(run.exitCode()).isZero();
    return run.out();
  }

  @Test
  public void closesEchoBlocksAsTheyAreOpened() throws Exception {
    assertThat(type("<p></p>", 3, "{{")).isEqualTo("<p>{{}}</p>");
    assertThat(type("<p></p>", 3, "{{ $a")).isEqualTo("<p>{{ $a }}</p>");
    // Typing {! completes the raw block, and typing on inside it gives padded delimiters: {!! $a
    // !!}.
    assertThat(type("<p></p>", 3, "{!$a")).isEqualTo("<p>{!! $a !!}</p>");
    assertThat(type("<p></p>", 3, "@{a")).isEqualTo("<p>@{{ a }}</p>");
  }

  @Test
  public void stepsOverTheClosingParenthesisOfADirective() throws Exception {
    // Offset 13 is just before the outer ")". Typing ")" steps over it, and x lands after it.
    assertThat(type("@if(count($a))\n", 13, ")x")).isEqualTo("@if(count($a))x\n");
    // the inner parenthesis is parameter text: typed over, it is typed in
    assertThat(type("@if(count($a))\n", 12, ")")).isEqualTo("@if(count($a)))\n");
  }

  @Test
  public void leavesAThirdBraceAndASpacedPairAlone() throws Exception {
    // A third brace is typed in as it is, and the closing pair is not doubled again.
    assertThat(type("<p></p>", 3, "{{{")).isEqualTo("<p>{{{}}</p>");
    // A space typed inside an already spaced pair is inserted plainly.
    assertThat(type("{{ }}", 2, " ")).isEqualTo("{{  }}");
  }
}
