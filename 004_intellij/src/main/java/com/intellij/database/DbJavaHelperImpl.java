/*
 * Collects the libraries that hold subclasses of a given class, across all open projects. For each
 * project it resolves the class in the project's all-scope, walks its inheritors deeply, and
 * records each named inheritor together with the library that holds it. A second pass looks every
 * recorded name up again with no project. Both sets are hash sets, so a library or name found in
 * several projects appears once. While indices are not ready, the whole search gives up and
 * returns an empty list.
 */
package com.intellij.database;

import com.intellij.database.util.DbJavaHelper;
import com.intellij.openapi.project.IndexNotReadyException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.roots.libraries.Library;
import com.intellij.openapi.roots.libraries.LibraryUtil;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.searches.ClassInheritorsSearch;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.THashSet;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;

public class DbJavaHelperImpl extends DbJavaHelper {
  @Override
  public Collection<Library> getLibrariesWithSubClasses(String classFqn) {
    try {
      Set<String> subclassQNames = new THashSet<String>();
      Set<Library> libs = new THashSet<Library>();
      for (Project project : ProjectManager.getInstance().getOpenProjects()) {
        GlobalSearchScope scope = GlobalSearchScope.allScope(project);
        PsiClass dbClass = JavaPsiFacade.getInstance(project).findClass(classFqn, scope);
        if (dbClass != null) {
          for (PsiClass eachClass : ClassInheritorsSearch.search(dbClass, scope, true)) {
            String eachQName = eachClass.getQualifiedName();
            // Inheritors without a qualified name, such as anonymous classes, are skipped.
            if (eachQName == null) continue;
            subclassQNames.add(eachQName);
            ContainerUtil.addIfNotNull(LibraryUtil.findLibraryByClass(eachQName, project), libs);
          }
        }
      }
      // look the collected subclasses up once more without a project
      for (String eachQName : subclassQNames) {
        ContainerUtil.addIfNotNull(LibraryUtil.findLibraryByClass(eachQName, null), libs);
      }
      return libs;
    }
    catch (IndexNotReadyException e) {
      return Collections.emptyList();
    }
  }
}
