// Stand-in for the host platform's CharsetToolkit.
package com.intellij.openapi.vfs;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class CharsetToolkit {
  public static final Charset UTF8_CHARSET = StandardCharsets.UTF_8;

  private CharsetToolkit() {
  }

  /** What the bytes of a text tell of their encoding. */
  public enum GuessedEncoding {SEVEN_BIT, VALID_UTF8, INVALID_UTF8, BINARY}
}
