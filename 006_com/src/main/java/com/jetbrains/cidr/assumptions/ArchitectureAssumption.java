package com.jetbrains.cidr.assumptions;

import com.jetbrains.cidr.ArchitectureType;
import org.jetbrains.annotations.NotNull;
import org.junit.Assume;

/**
 * Skips a test (JUnit's assumptions) unless the program is built for an architecture.
 */
public final class ArchitectureAssumption {
  private final ArchitectureType myArchitecture;

  public ArchitectureAssumption(@NotNull ArchitectureType architecture) {
    myArchitecture = architecture;
  }

  public void isX86orX64() {
    Assume.assumeTrue("x86 or x86-64 only", myArchitecture == ArchitectureType.X86 || myArchitecture == ArchitectureType.X86_64);
  }
}
