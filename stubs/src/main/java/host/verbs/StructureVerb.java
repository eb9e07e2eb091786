// Part of the host stand-in: `structure FILE [FILTER...]` prints the structure view of the file as the structure view
// factory registered for its language (com.intellij.lang.psiStructureViewFactory) builds it: each node's text, its
// location when it has one, indented by its depth. Each FILTER names a filter of the view's model that is switched on
// (a reverted one: whose button is pressed, so that it no longer hides).
package host.verbs;

import com.intellij.ide.structureView.StructureViewBuilder;
import com.intellij.ide.structureView.StructureViewModel;
import com.intellij.ide.structureView.TreeBasedStructureViewBuilder;
import com.intellij.ide.util.treeView.smartTree.Filter;
import com.intellij.ide.util.treeView.smartTree.TreeElement;
import com.intellij.lang.LanguageExtension;
import com.intellij.lang.PsiStructureViewFactory;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import host.HostFiles;
import host.Verb;

import java.util.ArrayList;
import java.util.List;

public class StructureVerb implements Verb {
  private static final LanguageExtension<PsiStructureViewFactory> FACTORIES = new LanguageExtension<>("com.intellij.lang.psiStructureViewFactory");

  @Override
  public int run(Project project, List<String> args) {
    if (args.isEmpty()) {
      System.err.println("usage: structure FILE [FILTER...]");
      return 2;
    }
    VirtualFile file = HostFiles.findFile(project, args.get(0));
    if (file == null) return 1;
    PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
    PsiStructureViewFactory factory = psiFile == null ? null : FACTORIES.forLanguage(psiFile.getLanguage());
    StructureViewBuilder builder = factory == null ? null : factory.getStructureViewBuilder(psiFile);
    if (!(builder instanceof TreeBasedStructureViewBuilder treeBuilder)) {
      System.err.println("no structure view for " + args.get(0));
      return 1;
    }
    StructureViewModel model = treeBuilder.createStructureViewModel(null);
    List<Filter> active = new ArrayList<>();
    for (Filter filter : model.getFilters()) {
      // a filter hides while it is on; a reverted one while its button is off
      if (filter.isReverted() != args.subList(1, args.size()).contains(filter.getName())) active.add(filter);
    }
    print(model.getRoot(), 0, active);
    return 0;
  }

  private static void print(TreeElement element, int depth, List<Filter> filters) {
    ItemPresentation presentation = element.getPresentation();
    String location = presentation.getLocationString();
    System.out.println("  ".repeat(depth) + presentation.getPresentableText() + (location == null || location.isEmpty() ? "" : " (" + location + ")"));
    for (TreeElement child : element.getChildren()) {
      if (filters.stream().allMatch(filter -> filter.isVisible(child))) print(child, depth + 1, filters);
    }
  }
}
