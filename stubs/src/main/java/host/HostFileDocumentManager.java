// Part of the host stand-in: the documents of files, loaded once as UTF-8 text and written back on save.
package host;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class HostFileDocumentManager extends com.intellij.openapi.fileEditor.impl.FileDocumentManagerImpl {
  /**
   * Documents are held strongly, so each stays loaded for good, whereas IntelliJ may let an
   * unmodified document be collected and read its file again.
   */
  private final Map<VirtualFile, Document> myDocuments = new LinkedHashMap<>();
  private final Map<Document, Long> mySavedStamps = new java.util.HashMap<>();

  @Override
  public synchronized @Nullable Document getDocument(@NotNull VirtualFile file) {
    Document document = myDocuments.get(file);
    if (document == null && !file.isDirectory() && file.isValid()) {
      try {
        // The bytes are read as UTF-8 whatever the file's charset, and line separators are kept as
        // they are, whereas IntelliJ uses the file's charset and turns every separator into \n.
        document = new HostDocument(new String(file.contentsToByteArray(), StandardCharsets.UTF_8));
      }
      catch (IOException e) {
        throw new UncheckedIOException(e);
      }
      myDocuments.put(file, document);
      mySavedStamps.put(document, document.getModificationStamp());
    }
    return document;
  }

  @Override
  public synchronized @Nullable Document getCachedDocument(@NotNull VirtualFile file) {
    return myDocuments.get(file);
  }

  @Override
  public synchronized @Nullable VirtualFile getFile(@NotNull Document document) {
    for (Map.Entry<VirtualFile, Document> e : myDocuments.entrySet()) {
      if (e.getValue() == document) return e.getKey();
    }
    return null;
  }

  @Override
  public synchronized void saveDocument(@NotNull Document document) {
    VirtualFile file = getFile(document);
    if (file == null || mySavedStamps.get(document) == document.getModificationStamp()) return;
    try (OutputStream out = file.getOutputStream(this, -1, -1)) {
      out.write(document.getText().getBytes(StandardCharsets.UTF_8));
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    mySavedStamps.put(document, document.getModificationStamp());
    // as a save through the host's file system does, the save is a change of the file's content (a file in memory has none)
    if (file instanceof LocalVirtualFile) Vfs.INSTANCE.written(file.toNioPath(), this, false);
  }

  public synchronized java.util.List<Document> getLoadedDocuments() {
    return new java.util.ArrayList<>(myDocuments.values());
  }

  @Override
  public synchronized void saveAllDocuments() {
    for (Document document : myDocuments.values()) saveDocument(document);
  }

  @Override
  public synchronized Document @NotNull [] getUnsavedDocuments() {
    return myDocuments.values().stream().filter(this::isDocumentUnsaved).toArray(Document[]::new);
  }

  @Override
  public synchronized boolean isDocumentUnsaved(@NotNull Document document) {
    Long saved = mySavedStamps.get(document);
    return saved != null && saved != document.getModificationStamp();
  }

  @Override
  public synchronized void saveDocuments(@NotNull java.util.function.Predicate<? super Document> filter) {
    for (Document document : myDocuments.values()) {
      if (filter.test(document)) saveDocument(document);
    }
  }

  /** Forgets the documents with unsaved changes: their files are read again when next asked for. */
  @Override
  public synchronized void dropAllUnsavedDocuments() {
    for (Document document : new java.util.ArrayList<>(myDocuments.values())) {
      if (isDocumentUnsaved(document)) {
        myDocuments.values().remove(document);
        mySavedStamps.remove(document);
      }
    }
  }

  @Override
  public synchronized void reloadFromDisk(@NotNull Document document, @Nullable com.intellij.openapi.project.Project project) {
    VirtualFile file = getFile(document);
    if (file == null) return;
    try {
      document.setText(new String(file.contentsToByteArray(), StandardCharsets.UTF_8));
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    mySavedStamps.put(document, document.getModificationStamp());
  }
}
