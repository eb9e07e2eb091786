/*
 * Describes one TypeScript compile request: the changed files with their modification stamps, any
 * unsaved editor contents, module info, and flags for annotation and cache use. getCacheKey and
 * shouldGetValueFromCache decide whether a cached result can be reused.
 * updateCompileTimeStampsAndReturnCommand updates the path-to-stamp map it is given and builds a
 * command only for the files that still need compiling. The second constructor keeps the given
 * changed-files map itself rather than a copy.
 */
package com.intellij.lang.typescript.compiler;

import com.intellij.lang.javascript.compiler.JSLanguageCompileInfo;
import com.intellij.lang.javascript.compiler.protocol.JSLanguageCompilerCommand;
import com.intellij.lang.typescript.compiler.protocol.commands.TypeScriptCompilerCommandToCompile;
import com.intellij.openapi.util.Pair;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptCompileInfo implements JSLanguageCompileInfo {

  @NotNull
  private final Map<String, Long> myChangedFilesToTimeStamp;
  @Nullable
  private final Map<String, String> myUnsavedFilesContent;
  private final boolean myIsAnnotate;
  private final boolean myShouldGetValueFromCache;
  private final Pair<String, String> myModuleInfo;

  /**
   * Every file gets stamp -1, meaning no known stamp, so each file is always compiled. Annotation
   * is on and cache reads are off.
   */
  @SuppressWarnings("unused")
  public TypeScriptCompileInfo(@NotNull Collection<String> changedFiles, Pair<String, String> moduleInfo) {
    myModuleInfo = moduleInfo;
    myChangedFilesToTimeStamp = ContainerUtil.newHashMap();
    myIsAnnotate = true;
    myShouldGetValueFromCache = false;
    myUnsavedFilesContent = null;
    for (String file : changedFiles) {
      myChangedFilesToTimeStamp.put(file, -1L);
    }
  }

  public TypeScriptCompileInfo(
    @NotNull Map<String, Long> changedFilesToTimeStamp,
    @Nullable Map<String, String> unsavedFilesContent,
    boolean isAnnotate,
    boolean shouldGetValueFromCache, Pair<String, String> moduleInfo) {
    myModuleInfo = moduleInfo;
    myUnsavedFilesContent = unsavedFilesContent;
    myChangedFilesToTimeStamp = changedFilesToTimeStamp;
    myIsAnnotate = isAnnotate;
    myShouldGetValueFromCache = shouldGetValueFromCache;
  }

  @Override
  public boolean shouldShowErrorsInToolWindow() {
    return true;
  }

  @Override
  public boolean shouldSaveValueToCache() {
    // Results are written to the cache only for annotate requests.
    return myIsAnnotate;
  }

  /**
   * Tells the command whether to return compiled files; here it is false, and subclasses may
   * override it.
   */
  protected boolean isReturnCompiledFiles() {
    return false;
  }

  @Override
  @Nullable
  public String getCacheKey() {
    // A key exists only for exactly one file, so with zero files or two or more files the request
    // is never cached.
    if (myChangedFilesToTimeStamp.size() != 1) return null;
    final Map.Entry<String, Long> item = ContainerUtil.getFirstItem(myChangedFilesToTimeStamp.entrySet());
    if (item == null) return null;
    return item.getKey();
  }

  @Override
  public boolean shouldGetValueFromCache(Map<String, Long> filePathToLastCompileTimeStamp) {
    if (!myShouldGetValueFromCache) {
      return false;
    }
    // A cache read must only be requested when at least one changed file exists.
    final Map.Entry<String, Long> item = ContainerUtil.getFirstItem(myChangedFilesToTimeStamp.entrySet());
    assert item != null;
    final Long oldTimestamp = filePathToLastCompileTimeStamp.get(item.getKey());
    // With stamp 100 and a recorded 100 this is true. A missing record gives null and therefore
    // false, and -1 never matches because the update step removes records for it.
    return item.getValue().equals(oldTimestamp);
  }

  @Override
  @Nullable
  public JSLanguageCompilerCommand updateCompileTimeStampsAndReturnCommand(Map<String, Long> pathToChangeTimeStamp) {
    List<String> newToCompileChangedFiles = ContainerUtil.newArrayList();
    for (Map.Entry<String, Long> entry : myChangedFilesToTimeStamp.entrySet()) {
      String path = entry.getKey();
      // The file is compiled and its record is dropped, so a later cache check on it cannot match.
      if (entry.getValue() < 0) { // no known timestamp: always compile
        newToCompileChangedFiles.add(path);
        pathToChangeTimeStamp.remove(path);
      }
      else {
        long fixedModifiedStamp = entry.getValue();
        final Long timeStamp = pathToChangeTimeStamp.get(path);
        // A file is skipped only when not annotating and its stamp matches the record. For
        // example, stamp 100 against a recorded 100 is skipped, but with annotation on it is
        // compiled again.
        if (timeStamp != null && !myIsAnnotate && fixedModifiedStamp == timeStamp) {
          continue;
        }
        newToCompileChangedFiles.add(path);
        // Records the stamp being compiled now, which shouldGetValueFromCache later compares
        // against.
        pathToChangeTimeStamp.put(path, entry.getValue());
      }
    }
    // When every file was skipped there is nothing to compile, so the result is null and no
    // command is built.
    return newToCompileChangedFiles.isEmpty() ?
           null :
           new TypeScriptCompilerCommandToCompile(
             newToCompileChangedFiles, myUnsavedFilesContent, myModuleInfo, isReturnCompiledFiles()
           );
  }

  @Override
  public String toString() {
    return myChangedFilesToTimeStamp.keySet().toString();
  }

  @NotNull
  public Set<String> getChangedFiles() {
    // Returns the key set of the map itself, not a copy.
    return myChangedFilesToTimeStamp.keySet();
  }
}
