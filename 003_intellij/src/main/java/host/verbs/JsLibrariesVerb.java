// Part of the host stand-in: the verb "jsLibraries". Prints the JavaScript libraries that come with the IDE (those the
// registered predefined-library providers offer), each with whether the project uses it ([x]) and its files, then the
// libraries the project maps to its folders (.idea/jsLibraryMappings.xml, converted at the start when it is older).
package host.verbs;

import com.intellij.lang.javascript.library.JSLibraryManager;
import com.intellij.lang.javascript.library.JSLibraryMappings;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.webcore.libraries.ScriptingLibraryModel;
import host.HostFiles;
import host.Verb;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class JsLibrariesVerb implements Verb {
  @Override
  public int run(Project project, List<String> args) {
    JSLibraryManager manager = JSLibraryManager.getInstance(project);
    for (ScriptingLibraryModel library : manager.getPredefinedLibraries()) {
      Set<String> names = new TreeSet<>();
      for (VirtualFile file : library.getSourceFiles()) names.add(file.getName());
      System.out.println((manager.isPredefinedLibraryUsed(library) ? "[x] " : "[ ] ") + library.getName() + ": " + String.join(", ", names));
    }
    for (Map.Entry<VirtualFile, Set<String>> entry : JSLibraryMappings.getInstance(project).getMappings().entrySet()) {
      String folder = entry.getKey() == null ? "(project)" : HostFiles.relativePath(project, entry.getKey());
      System.out.println(folder + " -> " + String.join(", ", entry.getValue()));
    }
    return 0;
  }
}
