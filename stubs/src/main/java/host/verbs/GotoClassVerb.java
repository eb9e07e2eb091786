// Part of the host stand-in: `gotoClass NAME` does what Navigate | Class does with NAME typed: each registered class
// contributor (com.intellij.gotoClassContributor) gives its names; for those that start with NAME (case ignored), the
// items of the name are printed, one a line (name, then the element and where it is), project items only.
package host.verbs;

import com.intellij.navigation.ChooseByNameContributor;
import com.intellij.navigation.NavigationItem;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import host.Verb;

import java.util.List;
import java.util.TreeSet;

public class GotoClassVerb implements Verb {
  private static final ExtensionPointName<ChooseByNameContributor> CONTRIBUTORS = ExtensionPointName.create("com.intellij.gotoClassContributor");

  @Override
  public int run(Project project, List<String> args) {
    if (args.size() != 1) {
      System.err.println("usage: gotoClass NAME");
      return 2;
    }
    String pattern = args.get(0);
    int found = 0;
    for (ChooseByNameContributor contributor : CONTRIBUTORS.getExtensionList()) {
      for (String name : new TreeSet<>(List.of(contributor.getNames(project, false)))) {
        if (!name.regionMatches(true, 0, pattern, 0, pattern.length())) continue;
        for (NavigationItem item : contributor.getItemsByName(name, pattern, project, false)) {
          System.out.println(name + " -> " + (item instanceof PsiElement element ? ResolveVerb.describe(project, element) : item.getName()));
          found++;
        }
      }
    }
    if (found == 0) System.err.println("no class matches " + pattern);
    return found == 0 ? 1 : 0;
  }
}
