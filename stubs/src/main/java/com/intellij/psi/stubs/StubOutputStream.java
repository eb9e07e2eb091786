// Stand-in for the host platform's StubOutputStream: the stream a stub is written to, its names kept as UTF strings
// behind a flag (read back by StubInputStream).
package com.intellij.psi.stubs;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class StubOutputStream extends DataOutputStream {
  public StubOutputStream(@NotNull OutputStream out) {
    super(out);
  }

  /** A name, or null (written as an empty flag). */
  public void writeName(@Nullable String name) throws IOException {
    writeBoolean(name != null);
    if (name != null) writeUTF(name);
  }

  public void writeUTFFast(@NotNull String text) throws IOException {
    writeUTF(text);
  }
}
