package com.jetbrains.cidr.lang.toolchains;

import com.jetbrains.cidr.system.HostMachine;
import org.jetbrains.annotations.NotNull;

/**
 * The environment the tools of a toolchain run in: the machine they run on, and how they name its paths.
 */
public class CidrToolEnvironment {
  public @NotNull HostMachine getHostMachine() {
    return HostMachine.LOCAL;
  }

  /** A path of this machine as the tools name it (the same here). */
  public @NotNull String toEnvPath(@NotNull String path) {
    return path;
  }
}
