// Stand-in for the host platform's JdkUtil: facts of Java runtimes.
package com.intellij.openapi.projectRoots;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.jar.Attributes;

public final class JdkUtil {
  private JdkUtil() {
  }

  /**
   * The attribute of the runtime's main manifest; the runtime's release file stands for it, where the implementation
   * version is JAVA_VERSION.
   */
  public static @Nullable String getJdkMainAttribute(@NotNull Sdk jdk, @NotNull Attributes.Name name) {
    String home = jdk.getHomePath();
    if (home == null || !Attributes.Name.IMPLEMENTATION_VERSION.equals(name)) return null;
    try {
      List<String> lines = Files.readAllLines(Path.of(home, "release"));
      for (String line : lines) {
        if (line.startsWith("JAVA_VERSION=")) return line.substring("JAVA_VERSION=".length()).replace("\"", "");
      }
    }
    catch (IOException ignored) {
    }
    return null;
  }

  /** Whether a long class path goes to the process in a file rather than on its command line. */
  public static boolean useDynamicClasspath(@Nullable Project project) {
    return false;
  }
}
