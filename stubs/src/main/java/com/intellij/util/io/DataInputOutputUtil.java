// Stand-in for the host platform's DataInputOutputUtil: non-negative ints written in as few bytes as their size needs
// (seven bits a byte, the high bit set on every byte but the last).
package com.intellij.util.io;

import org.jetbrains.annotations.NotNull;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class DataInputOutputUtil {
  private DataInputOutputUtil() {
  }

  public static int readINT(@NotNull DataInput in) throws IOException {
    int value = 0;
    for (int shift = 0; ; shift += 7) {
      int b = in.readByte() & 0xFF;
      value |= (b & 0x7F) << shift;
      if ((b & 0x80) == 0) return value;
    }
  }

  public static void writeINT(@NotNull DataOutput out, int value) throws IOException {
    while ((value & ~0x7F) != 0) {
      out.writeByte((value & 0x7F) | 0x80);
      value >>>= 7;
    }
    out.writeByte(value);
  }
}
