// Stand-in for the host platform's IOUtil: strings of any length in a data stream (length, then UTF-8 bytes).
package com.intellij.util.io;

import org.jetbrains.annotations.NotNull;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public final class IOUtil {
  private IOUtil() {
  }

  public static String readUTF(@NotNull DataInput in) throws IOException {
    byte[] bytes = new byte[DataInputOutputUtil.readINT(in)];
    in.readFully(bytes);
    return new String(bytes, StandardCharsets.UTF_8);
  }

  public static void writeUTF(@NotNull DataOutput out, @NotNull String text) throws IOException {
    byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
    DataInputOutputUtil.writeINT(out, bytes.length);
    out.write(bytes);
  }
}
