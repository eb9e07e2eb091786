package com.intellij.lang.javascript;

import org.junit.Test;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * The rules by which JSMinifiedFileUtil tells a minified file: its name first (".min." before ".dev."), and only for
 * JavaScript files; the content is read only when the name does not tell.
 */
public class JSMinifiedFileUtilTest {
  private static final String MINIFIED = "var a={b:1,c:[1,2,3]};function d(e,f){return e+f}".repeat(3);

  @Test
  public void theNameTellsBeforeTheContentIsRead() {
    assertThat(JSMinifiedFileUtil.isFileContentMinified("lib.min.dev.js", () -> { throw new AssertionError("content read"); })).isTrue();
    assertThat(JSMinifiedFileUtil.isFileContentMinified("lib.dev.js", () -> { throw new AssertionError("content read"); })).isFalse();
    assertThat(JSMinifiedFileUtil.isFileContentMinified("lib.min.ts", () -> { throw new AssertionError("content read"); })).isFalse();
  }

  @Test
  public void otherwiseTheContentTells() {
    assertThat(JSMinifiedFileUtil.isFileContentMinified("lib.js", () -> MINIFIED)).isTrue();
    assertThat(JSMinifiedFileUtil.isFileContentMinified("lib.js", () -> MINIFIED.replace(";", ";\n").replace(",", ", "))).isFalse();
  }
}
