/*
 * Finds files with a given name in node-sources folders, as a per-project service. One root
 * candidate is taken from each core-modules library wrapper: the parent of its first source file,
 * or failing that its first class root. From each candidate it walks up to the nearest folder
 * named core-modules-sources and then looks for the name in that folder's sibling node-sources. It
 * returns every match as a set, which is empty when nothing is found.
 */
package com.intellij.javascript.nodejs;

import com.google.common.collect.ImmutableList;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.OrderRootType;
import com.intellij.openapi.roots.libraries.Library;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * The class is responsible for getting files from local node.js copy repository.
 */
@SuppressWarnings("UnusedDeclaration")
public class NodeSourcesManager {
  public static final String NODE_SOURCES_SUBDIR_NAME = "node-sources";

  private final Project myProject;

  @SuppressWarnings("UnusedDeclaration")
  public NodeSourcesManager(Project project) {
    myProject = project;
  }

  public static NodeSourcesManager getInstance(@NotNull Project project) {
    return ServiceManager.getService(project, NodeSourcesManager.class);
  }

  /**
   * @param name a file name to be relevant
   * @return virtual files with the given name in the node-sources folders next to core-modules-sources folders or
   *         empty set if none can be detected
   */
  @NotNull
  public Set<VirtualFile> getFileByName(@NotNull final String name) {
    // Using a HashSet removes duplicate candidates, so a root shared by several libraries is
    // searched only once.
    final Set<VirtualFile> rootCandidates = new HashSet<VirtualFile>();
    getRootCandidates(rootCandidates);
    if (rootCandidates.isEmpty()) return Collections.emptySet();
    final Set<VirtualFile> result = new HashSet<VirtualFile>();
    for (VirtualFile candidate : rootCandidates) {
      if (candidate == null) continue;
      VirtualFile current = candidate;

      // find root folder
      while (current != null && !"core-modules-sources".equals(current.getName())) {
        current = current.getParent();
      }
      if (current == null) continue;

      // find the detected root folder sibling node-sources folder
      final VirtualFile nodeSources = current.getParent().findChild(NODE_SOURCES_SUBDIR_NAME);
      if (nodeSources != null) {
        final VirtualFile child = nodeSources.findChild(name);
        if (child != null) result.add(child);
      }
    }
    return result;
  }

  private void getRootCandidates(Set<VirtualFile> rootCandidates) {
    final ImmutableList<NodeCoreModulesManager.LibraryWrapper> wrappers =
      NodeCoreModulesManager.getInstance(myProject).getAllCoreModulesLibraryWrappers();
    for (NodeCoreModulesManager.LibraryWrapper wrapper : wrappers) {
      // The set's iterator order decides which source file counts as first; only its parent folder
      // matters here.
      final Set<VirtualFile> files = wrapper.getLibraryModel().getSourceFiles();
      if (!files.isEmpty()) {
        rootCandidates.add(files.iterator().next().getParent());
      }
      else {
        final Library library = wrapper.getLibraryModel().getOriginalLibrary();
        if (library != null) {
          // This is the fallback when there are no source files: the first CLASSES root is used. A
          // wrapper with neither source files nor roots adds no candidate.
          final VirtualFile[] virtualFiles = library.getRootProvider().getFiles(OrderRootType.CLASSES);
          if (virtualFiles.length > 0) {
            rootCandidates.add(virtualFiles[0]);
          }
        }
      }
    }
  }
}
