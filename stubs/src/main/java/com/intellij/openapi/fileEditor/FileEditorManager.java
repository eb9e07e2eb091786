// Stand-in for the host platform's FileEditorManager: the files open in editors of a project, the editors of the
// registered providers that accept the file (FileEditorProviderManager), else a headless text editor; opening one
// prints it and tells the project's FILE_EDITOR_MANAGER listeners.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.impl.FileEditorManagerImpl;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.vfs.VirtualFile;
import host.HostDocument;
import host.HostEditor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;
import javax.swing.JPanel;
import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FileEditorManager {
  private static final Key<FileEditorManager> KEY = Key.create("FileEditorManager");
  private final Project myProject;
  private final List<VirtualFile> myOpenFiles = new ArrayList<>();
  private final Map<VirtualFile, FileEditor[]> myEditors = new LinkedHashMap<>();
  private VirtualFile mySelected;

  protected FileEditorManager(@NotNull Project project) {
    myProject = project;
  }

  public static synchronized @NotNull FileEditorManager getInstance(@NotNull Project project) {
    FileEditorManager manager = project.getUserData(KEY);
    if (manager == null) {
      manager = new FileEditorManagerImpl(project);
      project.putUserData(KEY, manager);
    }
    return manager;
  }

  public @NotNull Project getProject() {
    return myProject;
  }

  public void openFile(@NotNull VirtualFile file, boolean focusEditor) {
    boolean opened;
    VirtualFile oldSelected;
    synchronized (this) {
      opened = !myOpenFiles.contains(file);
      if (opened) {
        myOpenFiles.add(file);
        myEditors.put(file, createEditors(file));
      }
      oldSelected = mySelected;
      mySelected = file;
    }
    System.out.println("opened in editor: " + file.getPath());
    FileEditorManagerListener publisher = myProject.getMessageBus().syncPublisher(FileEditorManagerListener.FILE_EDITOR_MANAGER);
    if (opened) publisher.fileOpened(this, file);
    com.intellij.ide.scratch.RootType rootType = opened ? com.intellij.ide.scratch.ScratchFileService.getInstance().getRootType(file) : null;
    if (rootType != null) rootType.fileOpened(file, this);
    // the file opened last is the one selected
    if (!file.equals(oldSelected)) publisher.selectionChanged(new FileEditorManagerEvent(this, oldSelected, file));
  }

  /** The editors of the providers that accept the file, else the host's text editor. */
  private FileEditor @NotNull [] createEditors(@NotNull VirtualFile file) {
    FileEditorProvider[] providers = com.intellij.openapi.fileEditor.ex.FileEditorProviderManager.getInstance().getProviders(myProject, file);
    if (providers.length == 0) return new FileEditor[]{new HostTextEditor(file, myProject)};
    FileEditor[] editors = new FileEditor[providers.length];
    for (int i = 0; i < providers.length; i++) editors[i] = providers[i].createEditor(myProject, file);
    return editors;
  }

  public void openFile(@NotNull VirtualFile file, boolean focusEditor, boolean searchForOpen) {
    openFile(file, focusEditor);
  }

  /** Opens the file and puts the caret at the place of the descriptor; gives its editor. */
  public @Nullable Editor openTextEditor(@NotNull OpenFileDescriptor descriptor, boolean focusEditor) {
    openFile(descriptor.getFile(), focusEditor);
    TextEditor editor = getTextEditor(descriptor.getFile());
    if (editor == null) return null;
    if (descriptor.getOffset() >= 0) editor.getEditor().getCaretModel().moveToOffset(descriptor.getOffset());
    return editor.getEditor();
  }

  public void closeFile(@NotNull VirtualFile file) {
    FileEditor[] editors;
    synchronized (this) {
      if (!myOpenFiles.remove(file)) return;
      editors = myEditors.remove(file);
      if (file.equals(mySelected)) mySelected = null;
    }
    if (editors != null) for (FileEditor editor : editors) Disposer.dispose(editor);
    myProject.getMessageBus().syncPublisher(FileEditorManagerListener.FILE_EDITOR_MANAGER).fileClosed(this, file);
  }

  public synchronized boolean isFileOpen(@NotNull VirtualFile file) {
    return myOpenFiles.contains(file);
  }

  /** The file of the selected editor (the one opened last), if any. */
  public synchronized VirtualFile @NotNull [] getSelectedFiles() {
    return mySelected == null ? VirtualFile.EMPTY_ARRAY : new VirtualFile[]{mySelected};
  }

  public synchronized VirtualFile @NotNull [] getOpenFiles() {
    return myOpenFiles.toArray(VirtualFile.EMPTY_ARRAY);
  }

  private synchronized @Nullable TextEditor getTextEditor(@NotNull VirtualFile file) {
    for (FileEditor editor : getAllEditors(file)) {
      if (editor instanceof TextEditor) return (TextEditor)editor;
    }
    return null;
  }

  public synchronized FileEditor @NotNull [] getAllEditors(@NotNull VirtualFile file) {
    FileEditor[] editors = myEditors.get(file);
    return editors == null ? new FileEditor[0] : editors.clone();
  }

  /** The file's first editor (its tab selected first). */
  public @Nullable FileEditor getSelectedEditor(@NotNull VirtualFile file) {
    FileEditor[] editors = getAllEditors(file);
    return editors.length == 0 ? null : editors[0];
  }

  /** Shows the component under the editor. */
  public void addBottomComponent(@NotNull FileEditor editor, @NotNull JComponent component) {
    editor.getComponent().add(component, BorderLayout.SOUTH);
  }

  public void removeBottomComponent(@NotNull FileEditor editor, @NotNull JComponent component) {
    editor.getComponent().remove(component);
  }

  /** The editor that has the focus: none, the stand-in has no editor windows. */
  public @org.jetbrains.annotations.Nullable com.intellij.openapi.editor.Editor getSelectedTextEditor() {
    return null;
  }

  /** The host's text editor: a headless editor of the file's document in a panel. */
  private static final class HostTextEditor extends UserDataHolderBase implements TextEditor {
    private final VirtualFile myFile;
    private final Editor myEditor;
    private final JPanel myComponent = new JPanel(new BorderLayout());

    HostTextEditor(@NotNull VirtualFile file, @NotNull Project project) {
      myFile = file;
      Document document = FileDocumentManager.getInstance().getDocument(file);
      myEditor = new HostEditor(document != null ? document : new HostDocument(""), project);
      myComponent.add(myEditor.getComponent(), BorderLayout.CENTER);
    }

    @Override
    public @NotNull Editor getEditor() {
      return myEditor;
    }

    @Override
    public @NotNull JComponent getComponent() {
      return myComponent;
    }

    @Override
    public @Nullable JComponent getPreferredFocusedComponent() {
      return myEditor.getContentComponent();
    }

    @Override
    public @NotNull String getName() {
      return myFile.getName();
    }

    @Override
    public void dispose() {
    }
  }
}
