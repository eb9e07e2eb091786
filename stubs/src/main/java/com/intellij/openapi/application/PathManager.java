// Stand-in for the host platform's PathManager: the application's config folder (the system property host.config.dir,
// else ~/.host-standin/config; host.StateStore keeps application state there) and its temporary folder (host.temp.dir,
// else java.io.tmpdir; made when it is missing).
package com.intellij.openapi.application;

import org.jetbrains.annotations.NotNull;

import java.nio.file.Path;

public final class PathManager {
  private PathManager() {
  }

  public static @NotNull Path getConfigDir() {
    return Path.of(System.getProperty("host.config.dir", System.getProperty("user.home") + "/.host-standin/config")).toAbsolutePath();
  }

  public static @NotNull String getConfigPath() {
    return getConfigDir().toString();
  }

  /** The folder of the programs the host runs with: that of its Java runtime. */
  public static @NotNull String getBinPath() {
    return Path.of(System.getProperty("java.home"), "bin").toString();
  }

  /** The folder of the application's caches: the system property host.system.dir, else host-system in the temporary folder. */
  public static @NotNull Path getSystemDir() {
    String dir = System.getProperty("host.system.dir");
    return dir != null ? Path.of(dir).toAbsolutePath() : getTempDir().resolve("host-system");
  }

  /** The folder of the application's option files: the config folder's options. */
  public static @NotNull String getOptionsPath() {
    return getConfigDir().resolve("options").toString();
  }

  /** The option file NAME.xml of the application. */
  public static @NotNull java.io.File getOptionsFile(@NotNull String fileName) {
    return new java.io.File(getOptionsPath(), fileName + ".xml");
  }

  public static @NotNull Path getTempDir() {
    Path dir = Path.of(System.getProperty("host.temp.dir", System.getProperty("java.io.tmpdir"))).toAbsolutePath();
    dir.toFile().mkdirs();
    return dir;
  }
}
