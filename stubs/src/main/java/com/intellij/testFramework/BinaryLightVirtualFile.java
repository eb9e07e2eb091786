// Stand-in for the host platform's BinaryLightVirtualFile: a file in memory whose content is bytes.
package com.intellij.testFramework;

import org.jetbrains.annotations.NotNull;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class BinaryLightVirtualFile extends LightVirtualFile {
  private final byte[] myBytes;

  public BinaryLightVirtualFile(@NotNull String name, byte @NotNull [] content) {
    super(name, "");
    myBytes = content;
  }

  @Override
  public byte @NotNull [] contentsToByteArray() {
    return myBytes;
  }

  @Override
  public @NotNull InputStream getInputStream() {
    return new ByteArrayInputStream(myBytes);
  }
}
