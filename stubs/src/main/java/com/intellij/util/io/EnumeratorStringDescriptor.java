// Stand-in for the host platform's EnumeratorStringDescriptor: string keys, written as UTF.
package com.intellij.util.io;

import org.jetbrains.annotations.NotNull;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class EnumeratorStringDescriptor implements KeyDescriptor<String> {
  @Override
  public void save(@NotNull DataOutput out, String value) throws IOException {
    out.writeUTF(value);
  }

  @Override
  public String read(@NotNull DataInput in) throws IOException {
    return in.readUTF();
  }
}
