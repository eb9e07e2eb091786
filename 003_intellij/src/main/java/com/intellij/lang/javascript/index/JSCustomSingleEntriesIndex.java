package com.intellij.lang.javascript.index;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.indexing.DataIndexer;
import com.intellij.util.indexing.FileBasedIndexExtension;
import com.intellij.util.indexing.FileContent;
import com.intellij.util.indexing.ID;

import org.jetbrains.annotations.NotNull;

/**
 * The file-based index of single values a file declares by a key (such as the script a page loads first, or the base
 * URL of the modules a configuration call sets).
 */
public class JSCustomSingleEntriesIndex extends FileBasedIndexExtension<String, String> {
  public static final ID<String, String> INDEX_ID = ID.create("js.custom.single.entry.index");

  @NotNull
  @Override
  public ID<String, String> getName() {
    return INDEX_ID;
  }

  @NotNull
  @Override
  public DataIndexer<String, String, FileContent> getIndexer() {
    return content -> JSIndexContent.indexFile(content).myCustomSingleEntries;
  }

  @Override
  public boolean acceptsInput(@NotNull VirtualFile file) {
    return JSImplicitElementsIndex.isJavaScriptFile(file);
  }
}
