// Part of the host stand-in: `index NAME [KEY]` asks the project's index named NAME (a registered <stubIndex>'s key name
// or <fileBasedIndex>'s id) what it holds, as the host's searches do, and prints each key (or only KEY) with what the
// project's files put under it: the elements of a stub index, the values of a file-based index. The index is brought up
// to date with the files first, so a changed file is seen at once.
package host.verbs;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import host.HostIndex;
import host.Verb;

import java.util.List;
import java.util.Map;

public class IndexVerb implements Verb {
  @Override
  public int run(Project project, List<String> args) {
    if (args.isEmpty() || args.size() > 2) {
      System.err.println("usage: index NAME [KEY]");
      return 2;
    }
    boolean found = false;
    for (Map.Entry<String, List<Object>> entry : HostIndex.getInstance(project).dump(args.get(0)).entrySet()) {
      if (args.size() == 2 && !args.get(1).equals(entry.getKey())) continue;
      for (Object value : entry.getValue()) {
        System.out.println(entry.getKey() + " -> " + (value instanceof PsiElement element ? ResolveVerb.describe(project, element) : value));
        found = true;
      }
    }
    if (!found) System.err.println("nothing under " + (args.size() == 2 ? "key " + args.get(1) + " of " : "") + args.get(0));
    return found ? 0 : 1;
  }
}
