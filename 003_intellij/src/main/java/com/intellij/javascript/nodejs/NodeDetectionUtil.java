/*
 * Looks for node executables by file name in each folder of the PATH variable. The full list also
 * searches three fixed install folders. Both public methods share the PATH scan, and a file counts
 * only if it is a regular file that may be executed. Results keep search order, and duplicates are
 * dropped.
 */
package com.intellij.javascript.nodejs;

import com.intellij.util.containers.ContainerUtil;

import java.io.File;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Finds node interpreters on this machine.
 */
public class NodeDetectionUtil {
  /**
   * Chosen once, when the class loads, from the os.name property. An absent property gives the
   * empty string, which selects the non-Windows names.
   */
  private static final String[] EXE_NAMES = System.getProperty("os.name", "").startsWith("Windows")
                                            ? new String[]{"node.exe"} : new String[]{"node", "nodejs"};

  private NodeDetectionUtil() {
  }

  /**
   * The first node executable found in the folders of the PATH variable, or null.
   */
  @Nullable
  public static File findInterpreterInPath() {
    List<File> interpreters = findInterpretersInPath();
    return ContainerUtil.getFirstItem(interpreters);
  }

  @NotNull
  private static List<File> findInterpretersInPath() {
    List<File> result = ContainerUtil.newArrayList();
    String path = System.getenv("PATH");
    // With no PATH variable the list is empty, so findInterpreterInPath returns null.
    if (path == null) return result;
    for (String dir : path.split(File.pathSeparator)) {
      // Empty entries are skipped. For example, "a::b" split on ":" gives "a", "" and "b".
      if (dir.isEmpty()) continue;
      for (String exeName : EXE_NAMES) {
        File file = new File(dir, exeName);
        // File.equals compares paths, so a folder listed twice in PATH adds its executable only
        // once.
        if (file.isFile() && file.canExecute() && !result.contains(file)) {
          result.add(file);
        }
      }
    }
    return result;
  }

  /**
   * The interpreters in PATH first, then those in the usual install folders, each once.
   */
  @NotNull
  public static List<File> listAllPossibleNodeInterpreters() {
    // Each call returns a new list, so appending to it here changes no shared state.
    List<File> result = findInterpretersInPath();
    for (String dir : new String[]{"/usr/local/bin", "/usr/bin", "/opt/local/bin"}) {
      for (String exeName : EXE_NAMES) {
        File file = new File(dir, exeName);
        if (file.isFile() && file.canExecute() && !result.contains(file)) {
          result.add(file);
        }
      }
    }
    return result;
  }
}
