// Part of the host stand-in: the verb "node [INTERPRETER] [MODULE...]". Prints what the settings of a node install
// (NodeSettings) find from its interpreter (else the one found on PATH): the npm next to it, the global node_modules
// folder and the global folders; then where each MODULE is found from the project folder, as the linters' package
// fields look for them (NodeModuleSearchUtil, with the global places).
package host.verbs;

import com.intellij.javascript.nodejs.CompletionModuleInfo;
import com.intellij.javascript.nodejs.NodeDetectionUtil;
import com.intellij.javascript.nodejs.NodeModuleSearchUtil;
import com.intellij.javascript.nodejs.NodeSettings;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import host.Verb;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NodeVerb implements Verb {
  @Override
  public int run(Project project, List<String> args) {
    List<String> modules = new ArrayList<>(args);
    String interpreter = null;
    if (!modules.isEmpty() && new File(modules.get(0)).isFile()) {
      interpreter = modules.remove(0);
    }
    else {
      File found = NodeDetectionUtil.findInterpreterInPath();
      if (found != null) interpreter = found.getAbsolutePath();
    }
    if (interpreter == null) {
      System.err.println("no node interpreter on PATH");
      return 1;
    }
    NodeSettings settings = new NodeSettings(interpreter);
    System.out.println("interpreter: " + settings.getInterpreterPath());
    System.out.println("npm: " + settings.getGuessedNpmExePath());
    VirtualFile globalModules = settings.getGlobalNodeModulesVirtualDir();
    System.out.println("global node_modules: " + (globalModules != null ? globalModules.getPath() : null));
    for (VirtualFile folder : settings.getGlobalFolders()) System.out.println("global folder: " + folder.getPath());
    int missing = 0;
    for (String module : modules) {
      List<CompletionModuleInfo> found = new ArrayList<>();
      NodeModuleSearchUtil.findModulesWithName(found, module, project.getBaseDir(), settings, true);
      if (found.isEmpty()) missing++;
      System.out.println(module + ":" + (found.isEmpty() ? " not found" : ""));
      for (CompletionModuleInfo info : found) System.out.println("  " + info.getType() + " " + info.getVirtualFile().getPath());
    }
    return missing == 0 ? 0 : 1;
  }
}
