package com.jetbrains.cidr;

import org.jetbrains.annotations.NotNull;

/**
 * The architecture a program is built for, by the id the debuggers know it by.
 */
public enum ArchitectureType {
  X86("i386"), X86_64("x86_64"), ARM64("arm64");

  private final String myId;

  ArchitectureType(@NotNull String id) {
    myId = id;
  }

  public @NotNull String getId() {
    return myId;
  }

  /** The architecture of this machine. */
  public static @NotNull ArchitectureType forThisMachine() {
    String arch = System.getProperty("os.arch");
    return arch.contains("aarch64") || arch.contains("arm64") ? ARM64 : arch.contains("64") ? X86_64 : X86;
  }
}
