/*
 * Describes the machine a toolchain's tools run on; LOCAL is never remote and makes its temp
 * folders through java.nio.
 */
package com.jetbrains.cidr.system;

import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * The machine the tools of a toolchain run on: this one.
 */
public class HostMachine {
  public static final HostMachine LOCAL = new HostMachine();

  public boolean isRemote() {
    return false;
  }

  public @NotNull Path createTempDirectory(@NotNull String prefix, @NotNull String suffix) throws IOException {
    Path dir = Files.createTempDirectory(prefix);
    // A non-empty suffix renames the new folder beside itself, so prefix "b" and suffix ".x" end
    // as b<random>.x.
    return suffix.isEmpty() ? dir : Files.move(dir, dir.resolveSibling(dir.getFileName() + suffix));
  }
}
