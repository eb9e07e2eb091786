package com.jetbrains.php;

import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.jetbrains.php.lang.PhpLangUtil;
import com.jetbrains.php.lang.psi.PhpFile;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.PhpClass;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The classes and interfaces declared in the project's PHP files (folders whose names start with a dot are left out).
 * The files are read when asked, so the index always sees their current text.
 */
public class PhpIndex {
  private final Project myProject;

  public PhpIndex(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  public static PhpIndex getInstance(@NotNull Project project) {
    return ServiceManager.getService(project, PhpIndex.class);
  }

  @NotNull
  public Collection<PhpClass> getClassesByName(@NotNull String name) {
    List<PhpClass> result = new ArrayList<PhpClass>();
    for (PhpClass aClass : getAllClassLikes()) {
      if (!aClass.isInterface() && PhpLangUtil.equalsClassNames(aClass.getName(), name)) {
        result.add(aClass);
      }
    }
    return result;
  }

  @NotNull
  public Collection<PhpClass> getClassesByFQN(@NotNull String fqn) {
    return byFqn(fqn, false);
  }

  @NotNull
  public Collection<PhpClass> getInterfacesByFQN(@NotNull String fqn) {
    return byFqn(fqn, true);
  }

  private Collection<PhpClass> byFqn(String fqn, boolean interfaces) {
    List<PhpClass> result = new ArrayList<PhpClass>();
    for (PhpClass aClass : getAllClassLikes()) {
      if (aClass.isInterface() == interfaces && PhpLangUtil.equalsClassNames(aClass.getFQN(), fqn)) {
        result.add(aClass);
      }
    }
    return result;
  }

  @NotNull
  public List<PhpClass> getAllClassLikes() {
    List<PhpClass> result = new ArrayList<PhpClass>();
    VirtualFile base = myProject.getBaseDir();
    if (base != null) {
      collect(base, result);
    }
    return result;
  }

  private void collect(VirtualFile dir, List<PhpClass> result) {
    for (VirtualFile child : dir.getChildren()) {
      if (child.getName().startsWith(".")) {
        continue;
      }
      if (child.isDirectory()) {
        collect(child, result);
      }
      else if ("php".equalsIgnoreCase(child.getExtension())) {
        PsiFile file = PsiManager.getInstance(myProject).findFile(child);
        if (file instanceof PhpFile) {
          result.addAll(PhpPsiUtil.findAllClasses(file));
        }
      }
    }
  }
}
