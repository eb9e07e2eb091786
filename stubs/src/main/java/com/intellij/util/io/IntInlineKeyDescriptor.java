// Stand-in for the host platform's IntInlineKeyDescriptor: integer keys or values, written as ints.
package com.intellij.util.io;

import org.jetbrains.annotations.NotNull;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class IntInlineKeyDescriptor implements KeyDescriptor<Integer> {
  @Override
  public void save(@NotNull DataOutput out, Integer value) throws IOException {
    out.writeInt(value);
  }

  @Override
  public Integer read(@NotNull DataInput in) throws IOException {
    return in.readInt();
  }
}
