/*
 * Describes how the library editor shows and fills JavaScript library roots: compact scripts go
 * under CLASSES, which is the release button, and other scripts go under SOURCES, which is the
 * debug button, plus a DOCUMENTATION root. The root detectors and the attach buttons both split
 * script files by the provider's compactness test, walking chosen directories recursively. The one
 * piece of shared state is the remembered documentation URL. Picking files through an attach
 * button sets it when a framework is recognised, and the documentation buttons read it through
 * getDefaultDocUrl, which otherwise derives it from the files already in the library editor.
 */
package com.intellij.lang.javascript.library;

import com.intellij.icons.AllIcons;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.library.ui.JSScriptingContextProvider;
import com.intellij.openapi.fileChooser.FileChooser;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectBundle;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.projectRoots.ui.Util;
import com.intellij.openapi.roots.OrderRootType;
import com.intellij.openapi.roots.libraries.ui.AttachRootButtonDescriptor;
import com.intellij.openapi.roots.libraries.ui.LibraryRootsComponentDescriptor;
import com.intellij.openapi.roots.libraries.ui.OrderRootTypePresentation;
import com.intellij.openapi.roots.libraries.ui.RootDetector;
import com.intellij.openapi.roots.ui.configuration.libraryEditor.LibraryEditor;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileVisitor;
import com.intellij.webcore.ScriptingFrameworkDescriptor;

import icons.JavaScriptLanguageIcons;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSLibraryRootsComponentDescriptor extends LibraryRootsComponentDescriptor {
  /**
   * Provider used by the outer and nested classes alike; it supplies root type names, accepted
   * extensions, the compact test, framework detection and documentation URLs.
   */
  private final JSScriptingContextProvider myProvider = new JSScriptingContextProvider();

  /**
   * Documentation URL of a recognised framework, null until one is found; both documentation
   * buttons reuse it, and a later pick that finds a framework overwrites it.
   */
  private String myDefaultDocUrl;

  public OrderRootTypePresentation getRootTypePresentation(@NotNull final OrderRootType type) {
    if (type == OrderRootType.CLASSES) {
      return new OrderRootTypePresentation(myProvider.getLibraryTypeName(OrderRootType.CLASSES),
                                           JavaScriptLanguageIcons.Library.JsCompact);
    }

    if (type == OrderRootType.SOURCES) {
      return new OrderRootTypePresentation(myProvider.getLibraryTypeName(OrderRootType.SOURCES),
                                           JavaScriptLanguageIcons.Library.JsSource);
    }

    if (type == OrderRootType.DOCUMENTATION) {
      return new OrderRootTypePresentation(JSBundle.message("js.library.documentation"), AllIcons.Nodes.JavaDocFolder);
    }

    // Root types other than CLASSES, SOURCES and DOCUMENTATION get no presentation.
    return null;
  }

  @NotNull
  public FileChooserDescriptor createAttachFilesChooserDescriptor(final String libraryName) {
    // The library name is ignored; this chooser allows several files or folders at once, filtered
    // to script extensions.
    return new LibFileChooserDescriptor(true);
  }

  @NotNull
  public List<? extends RootDetector> getRootDetectors() {
    // One detector per script root kind: the CLASSES detector keeps compact files and the SOURCES
    // detector keeps the rest, so a detected script lands in exactly one of the two.
    return Arrays.asList(
        new JSLibraryRootsDetector(OrderRootType.CLASSES, true),
        new JSLibraryRootsDetector(OrderRootType.SOURCES, false));
  }

  @NotNull
  public List<? extends AttachRootButtonDescriptor> createAttachButtons() {
    List<AttachRootButtonDescriptor> myButtonDescriptors = new ArrayList<AttachRootButtonDescriptor>();

    // Debug maps to SOURCES and release to CLASSES, matching the chooser title picked in
    // AttachFromButtonDescriptor.selectFiles.
    myButtonDescriptors.add(new AttachFromButtonDescriptor(OrderRootType.SOURCES, JSBundle.message("js.library.attach.debug")));
    myButtonDescriptors.add(new AttachFromButtonDescriptor(OrderRootType.CLASSES, JSBundle.message("js.library.attach.release")));
    myButtonDescriptors.add(new AttachUrlDocDescriptor());
    myButtonDescriptors.add(new DownloadDocDescriptor());

    return myButtonDescriptors;
  }

  private class JSLibraryRootsDetector extends RootDetector {
    /**
     * True when this detector collects compact files for the CLASSES root, false for the SOURCES
     * root.
     */
    private final boolean myCompact;

    private JSLibraryRootsDetector(final OrderRootType rootType, final boolean compact) {
      super(rootType, false, myProvider.getLibraryTypeName(rootType));
      myCompact = compact;
    }

    @NotNull
    public Collection<VirtualFile> detectRoots(@NotNull VirtualFile rootCandidate, @NotNull ProgressIndicator progressIndicator) {
      List<VirtualFile> result = new ArrayList<VirtualFile>();
      collectRecursively(rootCandidate, result, progressIndicator);
      return result;
    }

    private void collectRecursively(@NotNull final VirtualFile file,
                                    @NotNull final List<VirtualFile> result,
                                    @NotNull final ProgressIndicator progressIndicator) {
      // Visits every descendant; returning true from visitFile keeps the walk going into each
      // subdirectory.
      VfsUtilCore.visitChildrenRecursively(file, new VirtualFileVisitor() {
        public boolean visitFile(@NotNull VirtualFile file) {
          if (file.isDirectory()) {
            // Directories only update the progress text and give the user a chance to cancel;
            // checkCanceled aborts the whole scan by throwing.
            progressIndicator.setText2(file.getPath());
            progressIndicator.checkCanceled();
          } else if (myProvider.acceptsExtension(file.getExtension())) {
            // A file is kept only when its compactness equals this detector's flag, e.g. a compact
            // file seen by the SOURCES detector is skipped.
            if (myCompact == myProvider.isCompact(file)) {
              result.add(file);
            }
          }
          return true;
        }
      });
    }
  }

  private class LibFileChooserDescriptor extends FileChooserDescriptor {
    public LibFileChooserDescriptor(boolean chooseMultiple) {
      // Files and folders can be chosen, and multiple selection follows the argument: the
      // attach-files chooser passes true, the button choosers pass false.
      super(true, true, false, true, false, chooseMultiple);
    }

    @Override
    public boolean isFileSelectable(final VirtualFile file) {
      // Directories stay selectable so a whole folder can be attached; other files need a script
      // extension the provider accepts.
      return (file.isDirectory() || myProvider.acceptsExtension(file.getExtension())) && super.isFileSelectable(file);
    }

    @Override
    public boolean isFileVisible(final VirtualFile file, final boolean showHiddenFiles) {
      // Same filter for visibility, so non-script files are not even listed.
      return (file.isDirectory() || myProvider.acceptsExtension(file.getExtension()))
             && super.isFileVisible(file, showHiddenFiles);
    }
  }

  private class AttachFromButtonDescriptor extends AttachRootButtonDescriptor {
    protected AttachFromButtonDescriptor(@NotNull final OrderRootType orderRootType, @NotNull final String buttonText) {
      super(orderRootType, buttonText);
    }

    public VirtualFile[] selectFiles(@NotNull JComponent parent,
                                     @Nullable final VirtualFile initialSelection,
                                     @Nullable Module contextModule,
                                     @Nullable final LibraryEditor libraryEditor) {
      final List<VirtualFile> collectedFiles = new ArrayList<VirtualFile>();
      // Single selection: one file or one directory per click.
      final FileChooserDescriptor chooserDescriptor = new LibFileChooserDescriptor(false);
      // The title key ends in debug for SOURCES and in release for CLASSES.
      chooserDescriptor.setTitle(JSBundle.message("js.library.select." + (getRootType() == OrderRootType.SOURCES ? "debug" : "release")));
      // Without a module the chooser runs with no project.
      final Project project = contextModule != null ? contextModule.getProject() : null;
      VirtualFile chosenFile = FileChooser.chooseFile(chooserDescriptor, parent, project, null);
      if (chosenFile != null && chosenFile.isValid()) {
        // A directory is expanded to the script files matching this button's root type, while a
        // single chosen file is taken as is, even if its compactness does not match.
        if (chosenFile.isDirectory()) {
          collectFilesRecursively(collectedFiles, chosenFile, getRootType());
        } else {
          collectedFiles.add(chosenFile);
        }
      }

      // The first collected file whose framework is recognised sets the remembered documentation
      // URL used as default by the documentation buttons; if none is recognised the previous value
      // stays.
      for (VirtualFile file : collectedFiles) {
        final ScriptingFrameworkDescriptor framework = myProvider.detectFramework(file);
        if (framework != null) {
          myDefaultDocUrl = myProvider.getDefaultDocUrl(framework);
          break;
        }
      }
      // Empty array when nothing was chosen or the choice is no longer valid.
      return VfsUtilCore.toVirtualFileArray(collectedFiles);
    }
  }

  private void collectFilesRecursively(List<VirtualFile> collectedFiles, VirtualFile dir, final OrderRootType rootType) {
    VfsUtilCore.visitChildrenRecursively(dir, new VirtualFileVisitor() {
      public boolean visitFile(@NotNull VirtualFile file) {
        if (!file.isDirectory() && myProvider.acceptsExtension(file.getExtension())) {
          // Compact scripts count as CLASSES and all others as SOURCES, the same split the root
          // detectors make; a file is kept only when that matches the requested type.
          final OrderRootType fileRootType = myProvider.isCompact(file) ? OrderRootType.CLASSES : OrderRootType.SOURCES;
          if (fileRootType == rootType) {
            collectedFiles.add(file);
          }
        }
        return true;
      }
    });
  }

  private class AttachUrlDocDescriptor extends AttachRootButtonDescriptor {
    private AttachUrlDocDescriptor() {
      super(OrderRootType.DOCUMENTATION, ProjectBundle.message("module.libraries.javadoc.url.button"));
    }

    public VirtualFile[] selectFiles(@NotNull final JComponent parent,
                                     @Nullable final VirtualFile initialSelection,
                                     @Nullable final Module contextModule,
                                     @Nullable final LibraryEditor libraryEditor) {
      // The URL dialog is pre-filled with the remembered or derived documentation URL, which may
      // be null.
      final VirtualFile vFile = Util.showSpecifyJavadocUrlDialog(parent, getDefaultDocUrl(libraryEditor));
      if (vFile != null) {
        return new VirtualFile[]{vFile};
      }
      return VirtualFile.EMPTY_ARRAY;
    }
  }

  private class DownloadDocDescriptor extends AttachRootButtonDescriptor {
    private DownloadDocDescriptor() {
      super(OrderRootType.DOCUMENTATION, "Download Documentation...");
    }

    public VirtualFile[] selectFiles(@NotNull JComponent parent,
                                     @Nullable VirtualFile initialSelection,
                                     @Nullable Module contextModule,
                                     @NotNull LibraryEditor libraryEditor) {
      // Any step can come up empty: no recognised framework, no offline documentation for the base
      // URL, or no downloaded file; each of these yields an empty array.
      final String baseUrl = getDefaultDocUrl(libraryEditor);
      if (baseUrl != null) {
        final String offlineDocUrl = myProvider.getOfflineDocUrl(baseUrl);
        if (offlineDocUrl != null) {
          // The download runs against the default project, not a module's project.
          final Project project = ProjectManager.getInstance().getDefaultProject();
          final VirtualFile targetFile = myProvider.downloadOfflineDoc(project, offlineDocUrl, parent);
          if (targetFile != null) {
            return new VirtualFile[]{targetFile};
          }
        }
      }
      return VirtualFile.EMPTY_ARRAY;
    }
  }

  @Override
  public OrderRootType[] getRootTypes() {
    List<OrderRootType> rootTypes = new ArrayList<OrderRootType>();
    // Base root types come first, then any extra ones declared by the provider's library kind;
    // getDefaultDocUrl scans them in this order.
    rootTypes.addAll(Arrays.asList(super.getRootTypes()));
    rootTypes.addAll(Arrays.asList(myProvider.getLibraryKind().getAdditionalRootTypes()));
    return rootTypes.toArray(new OrderRootType[rootTypes.size()]);
  }

  @Nullable
  private String getDefaultDocUrl(@Nullable final LibraryEditor libraryEditor) {
    // the editor may be absent; then only the remembered url is available
    if (myDefaultDocUrl == null && libraryEditor != null) {
      // Lazy lookup: scans each root type's files in the editor and caches the first recognised
      // framework's URL; if nothing is recognised the field stays null, so the next call scans
      // again.
      for (OrderRootType rootType : getRootTypes()) {
        for (VirtualFile file : libraryEditor.getFiles(rootType)) {
          final ScriptingFrameworkDescriptor framework = myProvider.detectFramework(file);
          if (framework != null) {
            myDefaultDocUrl = myProvider.getDefaultDocUrl(framework);
            return myDefaultDocUrl;
          }
        }
      }
    }
    return myDefaultDocUrl;
  }
}
