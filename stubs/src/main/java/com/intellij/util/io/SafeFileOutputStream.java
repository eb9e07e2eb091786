// Stand-in for the host platform's SafeFileOutputStream: writes to a file beside the target, which replaces the
// target only when the stream is closed, so a failed write leaves the old file.
package com.intellij.util.io;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.jetbrains.annotations.NotNull;

public class SafeFileOutputStream extends OutputStream {
  private final File myTarget;
  private final File myTemp;
  private final OutputStream myOut;
  private boolean myClosed;

  public SafeFileOutputStream(@NotNull File target) throws FileNotFoundException {
    myTarget = target;
    myTemp = new File(target.getPath() + ".tmp");
    myOut = new FileOutputStream(myTemp);
  }

  @Override
  public void write(int b) throws IOException {
    myOut.write(b);
  }

  @Override
  public void write(byte[] b) throws IOException {
    myOut.write(b, 0, b.length);
  }

  @Override
  public void write(byte[] b, int off, int len) throws IOException {
    myOut.write(b, off, len);
  }

  @Override
  public void flush() throws IOException {
    myOut.flush();
  }

  @Override
  public void close() throws IOException {
    if (myClosed) return;
    myClosed = true;
    myOut.close();
    Files.move(myTemp.toPath(), myTarget.toPath(), StandardCopyOption.REPLACE_EXISTING);
  }
}
