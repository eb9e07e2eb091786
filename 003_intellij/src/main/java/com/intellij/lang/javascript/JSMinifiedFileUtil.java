package com.intellij.lang.javascript;

import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.javascript.library.JSLibraryManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.impl.LoadTextUtil;
import com.intellij.openapi.fileTypes.FileTypeRegistry;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.impl.http.HttpVirtualFile;
import com.intellij.openapi.vfs.impl.http.RemoteFileInfo;
import com.intellij.openapi.vfs.impl.http.RemoteFileState;
import com.intellij.psi.css.MinifiedFilesUtil;
import com.intellij.psi.tree.TokenSet;
import com.intellij.util.NotNullProducer;
import com.intellij.util.Producer;
import com.intellij.util.ThreeState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Utility methods which are used to determine if <code>.js</code> files are minimized.
 */
public class JSMinifiedFileUtil {
  private static final Key<CachedMinifiedStatus> CACHED_MINIFIED_STATUS_KEY = Key.create("js.cached.minified.status");

  /**
   * Tokens after which a minifier may drop whitespace; a missing space after these is not taken as
   * evidence of normal formatting.
   */
  private static final TokenSet NO_WHITESPACE_REQUIRED_AFTER = TokenSet.orSet(JSTokenTypes.OPERATIONS, TokenSet.create(
    JSTokenTypes.LBRACE, JSTokenTypes.RBRACE,
    JSTokenTypes.LBRACKET, JSTokenTypes.RBRACKET,
    JSTokenTypes.LPAR, JSTokenTypes.RPAR,
    JSTokenTypes.DOT, JSTokenTypes.SEMICOLON
  ));

  /**
   * Returns <code>true</code> if the specified file is explicitly marked as minified in the library settings,
   * or, if it is not explicitly marked either way, if its name or content looks like a minified file.
   *
   * @param file    JavaScript file under consideration.
   * @param project Project instance.
   * @return true if file is minified; false otherwise.
   */
  public static boolean isFileMinified(@NotNull VirtualFile file, @NotNull Project project) {
    JSLibraryManager libraryManager = JSLibraryManager.getInstance(project);
    // An explicit library setting of YES or NO overrides content detection; only an undecided
    // state falls through to the heuristics.
    ThreeState isExplicitlyCompact = libraryManager.getFileState(file);
    if (isExplicitlyCompact == ThreeState.YES) {
      return true;
    }
    if (isExplicitlyCompact == ThreeState.NO) {
      return false;
    }
    return isFileContentMinified(file);
  }

  /**
   * Returns <code>true</code> if contents of the specified file looks like minified one.
   * The result is cached until the file or its document changes.
   *
   * @param file JavaScript file under consideration.
   * @return true if file looks like minified; false otherwise.
   */
  public static boolean isFileContentMinified(@NotNull VirtualFile file) {
    // Remote files are judged by their downloaded local copy; until the download finishes, or when
    // no local copy exists, the file counts as not minified and nothing is cached.
    if (file instanceof HttpVirtualFile) {
      final RemoteFileInfo fileInfo = ((HttpVirtualFile)file).getFileInfo();
      if (fileInfo == null || fileInfo.getState() != RemoteFileState.DOWNLOADED) {
        return false;
      }
      VirtualFile localFile = fileInfo.getLocalFile();
      if (localFile == null) {
        return false;
      }
      file = localFile;
    }
    final Document document = FileDocumentManager.getInstance().getCachedDocument(file);
    CachedMinifiedStatus status = CACHED_MINIFIED_STATUS_KEY.get(file);
    // Minus one means no document is loaded, so opening or closing a document without edits still
    // changes this value and forces a recomputation.
    long documentTimeStamp = document != null ? document.getModificationStamp() : -1;
    // The cached verdict is reused only while both the file timestamp and the document stamp match
    // the values it was computed from; unsaved edits therefore invalidate it as well.
    if (status == null
        || status.getFileTimeStamp() != file.getTimeStamp()
        || status.getDocumentTimeStamp() != documentTimeStamp) {
      status = new CachedMinifiedStatus(calcFileContentMinified(file, document), file.getTimeStamp(), documentTimeStamp);
      CACHED_MINIFIED_STATUS_KEY.set(file, status);
    }
    return status.isMinified();
  }

  private static boolean calcFileContentMinified(@NotNull final VirtualFile file, @Nullable final Document document) {
    // Content is produced lazily, so files decided by their name alone are never loaded.
    return isFileContentMinified(file.getName(), new NotNullProducer<CharSequence>() {
      @NotNull
      @Override
      public CharSequence produce() {
        // Unsaved editor text takes precedence over the bytes on disk, so the check agrees with
        // the document stamp used as the cache key.
        if (document != null) {
          return document.getCharsSequence();
        }
        return LoadTextUtil.loadText(file);
      }
    });
  }

  /**
   * Name checks run before content is read: ".min." wins over ".dev.", so "a.min.dev.js" counts as
   * minified. Files of any type other than JavaScript are never minified.
   */
  public static boolean isFileContentMinified(@NotNull String fileName, @NotNull Producer<CharSequence> fileContent) {
    if (FileTypeRegistry.getInstance().getFileTypeByFileName(fileName) != JavaScriptFileType.INSTANCE) {
      return false;
    }
    //try to use file name tricks first
    if (fileName.contains(".min.")) {
      return true;
    }
    if (fileName.contains(".dev.")) {
      return false;
    }

    final ParserDefinition def = LanguageParserDefinitions.INSTANCE.forLanguage(JavascriptLanguage.INSTANCE);
    //we're working on file content only if those tricks failed
    final CharSequence content = fileContent.produce();
    // A null from the producer counts as not minified.
    if (content == null) {
      return false;
    }
    return MinifiedFilesUtil.isMinified(content, def, NO_WHITESPACE_REQUIRED_AFTER);
  }

  /**
   * Immutable snapshot of a verdict together with the two stamps it was computed for.
   */
  private static class CachedMinifiedStatus {
    private final boolean myMinified;
    private final long myFileTimeStamp;
    private final long myDocumentTimeStamp;

    public CachedMinifiedStatus(boolean minified, long fileTimeStamp, long documentTimeStamp) {
      myMinified = minified;
      myFileTimeStamp = fileTimeStamp;
      myDocumentTimeStamp = documentTimeStamp;
    }

    public boolean isMinified() {
      return myMinified;
    }

    public long getFileTimeStamp() {
      return myFileTimeStamp;
    }

    public long getDocumentTimeStamp() {
      return myDocumentTimeStamp;
    }

    @Override
    public String toString() {
      return "minified: " + myMinified + ", fileTimeStamp: " + myFileTimeStamp + ", documentTimeStamp: " + myDocumentTimeStamp;
    }
  }
}
