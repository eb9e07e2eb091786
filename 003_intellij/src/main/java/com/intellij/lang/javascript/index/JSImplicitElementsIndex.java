package com.intellij.lang.javascript.index;

import com.intellij.lang.javascript.JavaScriptFileType;
import com.intellij.lang.javascript.TypeScriptFileType;
import com.intellij.lang.javascript.dialects.JsInHtmlFileType;
import com.intellij.lang.javascript.psi.stubs.impl.JSImplicitElementImpl;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.indexing.DataIndexer;
import com.intellij.util.indexing.FileBasedIndexExtension;
import com.intellij.util.indexing.FileContent;
import com.intellij.util.indexing.ID;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

/**
 * The file-based index of the implicit elements that markup (named tags) and framework calls declare, by name; each is
 * kept as its builder and its offset in the file.
 */
public class JSImplicitElementsIndex extends FileBasedIndexExtension<String, Collection<JSImplicitElementsIndex.JSElementProxy>> {
  public static final ID<String, Collection<JSElementProxy>> INDEX_ID = ID.create("js.implicit.elements.index");

  /** An implicit element as the index keeps it: how to build it, and where in its file it is declared. */
  public static class JSElementProxy {
    @NotNull private final JSImplicitElementImpl.Builder myBuilder;
    private final int myOffset;

    public JSElementProxy(@NotNull JSImplicitElementImpl.Builder builder, int offset) {
      myBuilder = builder;
      myOffset = offset;
    }

    @NotNull
    public JSImplicitElementImpl.Builder getBuilder() {
      return myBuilder;
    }

    public int getOffset() {
      return myOffset;
    }
  }

  @NotNull
  @Override
  public ID<String, Collection<JSElementProxy>> getName() {
    return INDEX_ID;
  }

  @NotNull
  @Override
  public DataIndexer<String, Collection<JSElementProxy>, FileContent> getIndexer() {
    return content -> JSIndexContent.indexFile(content).getImplicitElements();
  }

  @Override
  public boolean acceptsInput(@NotNull VirtualFile file) {
    return isJavaScriptFile(file);
  }

  /** Whether the file is read by the indexes of JavaScript: a JavaScript or TypeScript file, or the scripts of a page. */
  static boolean isJavaScriptFile(@NotNull VirtualFile file) {
    FileType type = file.getFileType();
    return type == JavaScriptFileType.INSTANCE || type == TypeScriptFileType.INSTANCE || type == JsInHtmlFileType.INSTANCE;
  }
}
