/*
 * Supplies names and navigation items for go-to-class over JavaScript and MXML. getNames merges
 * keys from the name index and the class index with MXML file base names. getItemsByName delegates
 * to getItemsByNameStatic, which first finds declared classes and namespaces by name. It then adds
 * class-index hits, sorted into regular, namespace and minor-importance buckets. Regular results
 * win; otherwise implicit elements are swapped for real elements with the same qualified name in
 * the same file, falling back to the minor-importance ones.
 */
package com.intellij.lang.javascript.navigation;

import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.psi.JSPsiElementBase;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSNamespaceDeclaration;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.resolve.JSClassResolver;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.stubs.JSClassIndex;
import com.intellij.lang.javascript.psi.stubs.JSImplicitElement;
import com.intellij.lang.javascript.psi.stubs.JSNameIndex;
import com.intellij.navigation.ChooseByNameContributor;
import com.intellij.navigation.NavigationItem;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.FileTypeIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.ProjectScope;
import com.intellij.psi.stubs.StubIndex;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.THashSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class JavaScriptClassContributor implements ChooseByNameContributor {
  @NotNull
  public String[] getNames(Project project, boolean includeNonProjectItems) {
    // A set, so a name found in several indexes or files is listed once.
    Set<String> result = new HashSet<String>();

    result.addAll(StubIndex.getInstance().getAllKeys(JSNameIndex.KEY, project));
    collectAllMxmlClassesNames(project, result);

    final Collection<String> jsClasses = StubIndex.getInstance().getAllKeys(JSClassIndex.KEY, project);
    for (String jsClass : jsClasses) {
      // Class-index keys may start with a caret, which is dropped, and then only the part after
      // the last dot is passed to getNameFromKey; e.g. "^a.b.Foo" becomes "a.b.Foo" and then
      // "Foo". A key with no dot is kept whole, because lastIndexOf returns -1, and the length
      // check keeps an empty key from being read at index 0.
      if (jsClass.length() > 0 && jsClass.charAt(0) == '^') {
        jsClass = jsClass.substring(1);
      }
      result.add(JSClassIndex.getNameFromKey(jsClass.substring(jsClass.lastIndexOf('.') + 1)));
    }

    return ArrayUtil.toStringArray(result);
  }

  public static void collectAllMxmlClassesNames(final Project project, final Collection<String> result) {
    final FileType type = JavaScriptSupportLoader.getMxmlFileType();
    // With no MXML file type registered there are no MXML names; otherwise each MXML file in the
    // all-scope, libraries included, adds its base name.
    if (type == null) return;

    for (VirtualFile mxmlFile : FileTypeIndex.getFiles(type, GlobalSearchScope.allScope(project))) {
      result.add(mxmlFile.getNameWithoutExtension());
    }
  }

  @NotNull
  public NavigationItem[] getItemsByName(String name, String pattern, Project project, boolean includeNonProjectItems) {
    final Collection<? extends NavigationItem> result = getItemsByNameStatic(name, project, includeNonProjectItems);

    // An empty result returns the shared empty array rather than allocating a new one.
    if (result.size() == 0) {
      return NavigationItem.EMPTY_NAVIGATION_ITEM_ARRAY;
    }
    else {
      return result.toArray(new NavigationItem[result.size()]);
    }
  }

  public static Collection<? extends NavigationItem> getItemsByNameStatic(final String name,
                                                                          final Project project,
                                                                          final boolean includeNonProjectItems) {
    // The flag widens the search from project content to all scope, libraries included.
    final GlobalSearchScope scope = includeNonProjectItems? ProjectScope.getAllScope(project) : ProjectScope.getProjectScope(project);
    final Collection<JSQualifiedNamedElement> psiClasses = JSResolveUtil.findElementsByName(name, project, scope);

    // Only classes and namespace declarations are kept, and other named elements sharing the name
    // are removed through the iterator while walking.
    for (Iterator<JSQualifiedNamedElement> q = psiClasses.iterator(); q.hasNext();) {
      JSQualifiedNamedElement element = q.next();

      if (!(element instanceof JSClass) && !(element instanceof JSNamespaceDeclaration)) {
        q.remove();
      }
    }

    // All three buckets start with the declared matches, so if there are any, result is non-empty
    // and is returned early; the other two buckets matter only when nothing was declared.
    final Collection<JSPsiElementBase> result = new ArrayList<JSPsiElementBase>(psiClasses);
    final Collection<JSPsiElementBase> minorImportanceClasses = new ArrayList<JSPsiElementBase>(psiClasses);
    final Collection<JSPsiElementBase> namespaces = new ArrayList<JSPsiElementBase>(psiClasses);

    JSClassIndex.processElements(name, project, scope, new Processor<JSPsiElementBase>() {
      public boolean process(final JSPsiElementBase base) {
        Collection<JSPsiElementBase> resultCollection = result;
        // Index hits go to result unless they are implicit elements: implicit namespaces go to
        // namespaces, and other implicit elements with minor importance go to
        // minorImportanceClasses. Returning true keeps the index walk going.
        if (base instanceof JSImplicitElement) {
          final JSImplicitElement.Type type = ((JSImplicitElement)base).getType();
          if (type == JSImplicitElement.Type.Namespace) {
            resultCollection = namespaces;
          }
          else if (((JSImplicitElement)base).hasMinorImportance()) {
            resultCollection = minorImportanceClasses;
          }
        }

        resultCollection.add(base);

        return true;
      }
    });

    if (!result.isEmpty()) return result;

    if (!minorImportanceClasses.isEmpty() ||
        !namespaces.isEmpty()
       ) {
      final Collection<JSPsiElementBase> replacedImplicitElements = new THashSet<JSPsiElementBase>();
      // Only implicit hits remain, so each one is looked up again by its qualified name, implicit
      // elements included, but only within its own file.
      for(JSPsiElementBase implicitElement: ContainerUtil.concat(namespaces, minorImportanceClasses)) {
        GlobalSearchScope fileScope = GlobalSearchScope.fileScope(
          project,
          implicitElement.getContainingFile().getVirtualFile()
        );
        final Collection<JSPsiElementBase> matchedElements =
          JSClassResolver.getInstance().findElementsByQNameIncludingImplicit(implicitElement.getQualifiedName(), fileScope);
        replacedImplicitElements.addAll(matchedElements);
      }
      // The lookup also finds the implicit elements themselves, so they are removed and only
      // replacements remain; the hash set drops duplicates found through several hits.
      replacedImplicitElements.removeAll(minorImportanceClasses);
      replacedImplicitElements.removeAll(namespaces);
      // With no replacement, the minor-importance classes are returned, so a lone namespace hit
      // gives an empty result.
      return !replacedImplicitElements.isEmpty() ? replacedImplicitElements:minorImportanceClasses;
    }

    return Collections.emptySet();
  }
}
