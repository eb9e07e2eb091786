// Stand-in for the host platform's LoadTextUtil: tells the encoding of a file's bytes and reads them as text. Bytes with
// a zero or another control character that is no whitespace are binary; the others are UTF-8 when they decode as it,
// else ISO-8859-1.
package com.intellij.openapi.fileEditor.impl;

import com.intellij.openapi.util.Trinity;
import com.intellij.openapi.vfs.CharsetToolkit;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;

public final class LoadTextUtil {
  private LoadTextUtil() {
  }

  /** The charset and kind of the first length bytes, with the bytes of a byte order mark; null for binary content. */
  public static @Nullable Trinity<Charset, CharsetToolkit.GuessedEncoding, byte[]> guessFromContent(@NotNull VirtualFile file, byte @NotNull [] content,
                                                                                                    int length) {
    CharsetToolkit.GuessedEncoding guess = guess(content, length);
    if (guess == CharsetToolkit.GuessedEncoding.BINARY) return null;
    boolean bom = hasUtf8Bom(content, length);
    Charset charset = guess == CharsetToolkit.GuessedEncoding.INVALID_UTF8 ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8;
    return new Trinity<>(charset, guess, bom ? new byte[]{(byte)0xEF, (byte)0xBB, (byte)0xBF} : null);
  }

  /** The file's text in its guessed charset; empty when it can't be read. */
  public static @NotNull CharSequence loadText(@NotNull VirtualFile file) {
    try {
      return getTextByBinaryPresentation(file.contentsToByteArray(), file);
    }
    catch (java.io.IOException e) {
      return "";
    }
  }

  /** The bytes as text in their guessed charset, without a byte order mark. */
  public static @NotNull CharSequence getTextByBinaryPresentation(byte @NotNull [] bytes, @NotNull VirtualFile file) {
    Trinity<Charset, CharsetToolkit.GuessedEncoding, byte[]> guessed = guessFromContent(file, bytes, bytes.length);
    Charset charset = guessed == null ? StandardCharsets.ISO_8859_1 : guessed.first;
    int start = guessed != null && guessed.third != null ? guessed.third.length : 0;
    return new String(bytes, start, bytes.length - start, charset);
  }

  private static boolean hasUtf8Bom(byte[] content, int length) {
    return length >= 3 && content[0] == (byte)0xEF && content[1] == (byte)0xBB && content[2] == (byte)0xBF;
  }

  private static CharsetToolkit.GuessedEncoding guess(byte[] content, int length) {
    boolean sevenBit = true;
    for (int i = 0; i < length; i++) {
      int b = content[i] & 0xFF;
      if (b < 0x20 && b != '\n' && b != '\r' && b != '\t' && b != '\f') return CharsetToolkit.GuessedEncoding.BINARY;
      if (b >= 0x80) sevenBit = false;
    }
    if (sevenBit) return CharsetToolkit.GuessedEncoding.SEVEN_BIT;
    try {
      StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT).onUnmappableCharacter(CodingErrorAction.REPORT)
        .decode(ByteBuffer.wrap(content, 0, length));
      return CharsetToolkit.GuessedEncoding.VALID_UTF8;
    }
    catch (CharacterCodingException e) {
      return CharsetToolkit.GuessedEncoding.INVALID_UTF8;
    }
  }
}
