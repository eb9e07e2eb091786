/*
 * Supplies the script indexing contributor with two sets of predefined JavaScript files: a
 * per-project set taken from the project's JavaScript library manager service, and a set shared by
 * the whole provider instance taken from the predefined library provider. Both getters follow the
 * same pattern of reading the cached set, reloading it when it is absent or reported invalidated,
 * and storing the new set back. The library kind reported to the contributor is always the
 * JavaScript one.
 */
package com.intellij.lang.javascript.index;

import com.intellij.lang.javascript.library.JSLibraryKind;
import com.intellij.lang.javascript.library.JSLibraryManager;
import com.intellij.lang.javascript.library.JSPredefinedLibraryProvider;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.libraries.LibraryKind;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.indexing.AdditionalIndexableFileSet;
import com.intellij.webcore.libraries.ScriptingIndexableSetContributor;

import java.util.Set;

/**
 * Caches the project-independent predefined file set per instance and the predefined library
 * files per project in its user data; both let one thread publish a freshly loaded set for others
 * without locking.
 */
public class JSIndexedRootProvider extends ScriptingIndexableSetContributor {
  private static final Key<Set<VirtualFile>> PREDEFINED_LIBRARY_FILES_KEY = Key.create("js.predefined.library.files");
  /**
   * Volatile so that a set assigned by one thread is seen by other threads calling
   * getPredefinedFilesToIndex.
   */
  private volatile Set<VirtualFile> myPredefinedJavaScriptVirtualFiles;

  @Override
  protected Set<VirtualFile> getPredefinedLibraryFiles(final Project project) {
    Set<VirtualFile> filesFromCache = project.getUserData(PREDEFINED_LIBRARY_FILES_KEY);

    // A cached set is reloaded both on first use and once the indexing layer reports its files
    // invalidated, so stale sets are not handed out.
    if (filesFromCache == null || AdditionalIndexableFileSet.filesInvalidated(filesFromCache)) {
      filesFromCache = ServiceManager.getService(project, JSLibraryManager.class).getPredefinedLibraryFiles();
      // If two threads both find no valid set, each loads and stores its own copy and the last
      // store wins; callers still get a complete set either way.
      project.putUserData(PREDEFINED_LIBRARY_FILES_KEY, filesFromCache);
    }

    return filesFromCache;
  }

  @Override
  public Set<VirtualFile> getPredefinedFilesToIndex() {
    Set<VirtualFile> filesFromCache = myPredefinedJavaScriptVirtualFiles;

    // Same reload rule as the per-project cache, but the result is shared by all projects that use
    // this provider instance.
    if (filesFromCache == null || AdditionalIndexableFileSet.filesInvalidated(filesFromCache)) {
      filesFromCache = JSPredefinedLibraryProvider.getAllPredefinedLibraryFiles();
      myPredefinedJavaScriptVirtualFiles = filesFromCache;
    }

    return filesFromCache;
  }

  @Override
  public LibraryKind getLibraryKind() {
    return JSLibraryKind.INSTANCE;
  }
}
