package com.jetbrains.cidr;

import com.intellij.openapi.util.text.StringUtil;
import org.jetbrains.annotations.NotNull;

import java.nio.file.Path;

/**
 * Where the C/C++ sources and their test data are: the folder the system property {@code cidr.sources.root} names, else
 * the working folder. The test data folders of {@link CidrTestDataFixture} are under it.
 */
public final class CidrPathManager {
  public static final String SOURCES_ROOT_PROPERTY = "cidr.sources.root";

  private CidrPathManager() {
  }

  public static @NotNull Path getCidrSourcesRoot() {
    String root = System.getProperty(SOURCES_ROOT_PROPERTY);
    return Path.of(StringUtil.isEmptyOrSpaces(root) ? "" : root).toAbsolutePath().normalize();
  }
}
