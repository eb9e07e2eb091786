/*
 * Answers lookups of classes, interfaces and functions by walking the project's base directory on
 * every query and collecting the parsed PHP files. Class queries go through getAllClassLikes and
 * filter on isInterface and a name comparison made by PhpLangUtil.equalsClassNames. Function
 * queries also search the file of PHP's own functions, which is read from a classpath resource on
 * first use and then kept. That cached file is the only state that outlives a query.
 */
package com.jetbrains.php;

import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.jetbrains.php.lang.PhpLangUtil;
import com.jetbrains.php.lang.psi.PhpFile;
import com.jetbrains.php.lang.psi.PhpPsiElementFactory;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.Function;
import com.jetbrains.php.lang.psi.elements.PhpClass;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The classes, interfaces and functions declared in the project's PHP files (folders whose names start with a dot are
 * left out), and the functions of PHP itself (declared in php/builtins.php of the PHP support). The files are read when
 * asked, so the index always sees their current text.
 */
public class PhpIndex {
  private static final String BUILTINS = "/php/builtins.php";

  private final Project myProject;
  /**
   * Created lazily in getBuiltins and reused afterwards; the synchronized getter keeps two threads
   * from each parsing it.
   */
  private PsiFile myBuiltins;

  public PhpIndex(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  public static PhpIndex getInstance(@NotNull Project project) {
    // PhpIndex is obtained as a project service, so there is one instance, and one cached builtins
    // file, per project.
    return ServiceManager.getService(project, PhpIndex.class);
  }

  @NotNull
  public Collection<PhpClass> getClassesByName(@NotNull String name) {
    List<PhpClass> result = new ArrayList<PhpClass>();
    for (PhpClass aClass : getAllClassLikes()) {
      // Interfaces are excluded, and the short name is compared, not the qualified one.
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

  /**
   * The flag selects one kind only: false returns non-interfaces, true returns interfaces, so the
   * two public lookups never overlap.
   */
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
    for (PhpFile file : getFiles()) {
      result.addAll(PhpPsiUtil.findAllClasses(file));
    }
    return result;
  }

  /**
   * The functions of the fully qualified name (compared without case, as PHP does): the project's, then PHP's own.
   */
  @NotNull
  public Collection<Function> getFunctionsByFQN(@NotNull String fqn) {
    List<Function> result = new ArrayList<Function>();
    // Widened to PsiFile because the builtins file is a plain PsiFile, not a PhpFile.
    List<PsiFile> files = new ArrayList<PsiFile>(getFiles());
    // Added last, so matches from the project come before PHP's own in the result.
    files.add(getBuiltins());
    for (PsiFile file : files) {
      for (Function function : PhpPsiUtil.findAllFunctions(file)) {
        // Compared without case, as PHP does for function names: "\Strlen" matches a function
        // declared "\strlen".
        if (function.getFQN().equalsIgnoreCase(fqn)) {
          result.add(function);
        }
      }
    }
    return result;
  }

  private synchronized PsiFile getBuiltins() {
    if (myBuiltins == null) {
      try (InputStream in = PhpIndex.class.getResourceAsStream(BUILTINS)) {
        // The whole resource is read as UTF-8 and parsed into an in-memory file, once per index.
        myBuiltins = PhpPsiElementFactory.createFile(myProject, new String(in.readAllBytes(), StandardCharsets.UTF_8));
      }
      catch (IOException e) {
        // Wrapped unchecked so callers of the lookups need not declare IOException.
        throw new UncheckedIOException(e);
      }
    }
    return myBuiltins;
  }

  @NotNull
  private List<PhpFile> getFiles() {
    List<PhpFile> result = new ArrayList<PhpFile>();
    // With no base directory the result is empty, and only PHP's own functions can be found.
    VirtualFile base = myProject.getBaseDir();
    if (base != null) {
      collect(base, result);
    }
    return result;
  }

  private void collect(VirtualFile dir, List<PhpFile> result) {
    for (VirtualFile child : dir.getChildren()) {
      // Entries whose names start with a dot are skipped whether they are files or folders, so
      // nothing beneath a dot-folder is indexed.
      if (child.getName().startsWith(".")) {
        continue;
      }
      if (child.isDirectory()) {
        collect(child, result);
      }
      else if ("php".equalsIgnoreCase(child.getExtension())) {
        PsiFile file = PsiManager.getInstance(myProject).findFile(child);
        // A file the PSI manager does not give back as a PhpFile is left out.
        if (file instanceof PhpFile) {
          result.add((PhpFile)file);
        }
      }
    }
  }
}
