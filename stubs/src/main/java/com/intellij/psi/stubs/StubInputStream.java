// Stand-in for the host platform's StubInputStream: the stream a stub is read back from, its names kept as UTF strings.
package com.intellij.psi.stubs;

import com.intellij.util.io.StringRef;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class StubInputStream extends DataInputStream {
  public StubInputStream(@NotNull InputStream in) {
    super(in);
  }

  /** A name, or null (written as an empty flag). */
  public @Nullable String readNameString() throws IOException {
    return readBoolean() ? readUTF() : null;
  }

  /** A name written by StubOutputStream.writeName, or null. */
  public @Nullable StringRef readName() throws IOException {
    return StringRef.fromString(readNameString());
  }

  public @NotNull String readUTFFast() throws IOException {
    return readUTF();
  }
}
