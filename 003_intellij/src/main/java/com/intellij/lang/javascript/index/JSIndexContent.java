/*
 * Holds the index data gathered from one file: implicit elements by name, single string entries,
 * and nested byte arrays. The maps are the builder's own instances, taken as they are. Content is
 * built by running the dialect's custom indexer over the file and cached on the PsiFile. It is
 * also pinned on the FileContent so that repeated indexers share one result.
 */
package com.intellij.lang.javascript.index;

import com.intellij.lang.javascript.dialects.JSDialectSpecificHandlersFactory;
import com.intellij.lang.javascript.index.JSImplicitElementsIndex.JSElementProxy;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.util.indexing.FileContent;

import java.util.Collection;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSIndexContent {
  public static final String REQUIRE_DATA_MAIN_KEY = "js.require.data.main";

  private static final Key<JSIndexContent> ourJSIndexContent = Key.create("js.index.content");

  @NotNull public final Map<String, Collection<JSElementProxy>> myImplicitElements;
  @NotNull public final Map<String, String> myCustomSingleEntries;
  @NotNull public final Map<String, Map<String, byte[]>> myAdditionalData;

  public JSIndexContent(@NotNull JSIndexContentBuilder builder) {
    myImplicitElements = builder.myImplicitElements;
    myCustomSingleEntries = builder.myCustomSingleEntries;
    myAdditionalData = builder.myAdditionalData;
  }

  @NotNull
  public Map<String, Collection<JSElementProxy>> getImplicitElements() {
    return myImplicitElements;
  }

  public static JSIndexContent indexFile(final FileContent content) {
    JSIndexContent indexContent = content.getUserData(ourJSIndexContent);
    if (indexContent != null) {
      return indexContent;
    }

    // Double-checked: the first read skips the lock, and the re-read under the lock keeps two
    // threads from both storing a result.
    synchronized (content) {
      indexContent = content.getUserData(ourJSIndexContent);
      if (indexContent != null) {
        return indexContent;
      }

      indexContent = get(content.getPsiFile());
      content.putUserData(ourJSIndexContent, indexContent);
      return indexContent;
    }
  }

  @NotNull
  public static JSIndexContent createFromFile(@NotNull PsiFile file) {
    JSIndexContentBuilder indexBuilder = new JSIndexContentBuilder();

    final JSCustomIndexer customIndexer = JSDialectSpecificHandlersFactory.forElement(file).createCustomIndexer(file, indexBuilder);
    // Visits the file's children, not the file node itself.
    file.acceptChildren(customIndexer);

    return new JSIndexContent(indexBuilder);
  }

  @Nullable
  public byte[] getAdditionalData(final String key, final String data) {
    final Map<String, byte[]> map = myAdditionalData.get(key);
    // Null when either the key or the data entry is absent.
    return map != null ? map.get(data) :null;
  }

  @NotNull
  public static JSIndexContent get(@NotNull final PsiFile file) {
    final JSIndexContent cachedValue = CachedValuesManager.getCachedValue(file, new CachedValueProvider<JSIndexContent>() {
      @Nullable
      public Result<JSIndexContent> compute() {
        // The file is the dependency, so the cached content is recomputed after the file changes.
        return new Result<JSIndexContent>(createFromFile(file), file);
      }
    });
    return cachedValue;
  }
}
