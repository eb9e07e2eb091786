// Stand-in for the host platform's FileReferenceSet: a path written in an element's text, split at its separators into
// one file reference per part; the first part resolves in the default contexts (the directory of the element's file,
// or what the path evaluator option gives), each later part in what the part before it resolved to.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.util.Function;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FileReferenceSet {
  /** Gives the contexts the first part of a path resolves in, from the file of the path's element. */
  public static final Key<Function<PsiFile, Collection<PsiFileSystemItem>>> DEFAULT_PATH_EVALUATOR_OPTION =
    Key.create("DEFAULT_PATH_EVALUATOR_OPTION");

  private final String myPathString;
  private final PsiElement myElement;
  private final int myStartInElement;
  private final boolean myCaseSensitive;
  private final Map<Key<?>, Object> myOptions = new HashMap<>();
  private FileReference[] myReferences;

  public FileReferenceSet(@NotNull String str, @NotNull PsiElement element, int startInElement, @Nullable PsiReferenceProvider provider,
                          boolean caseSensitive, boolean endingSlashNotAllowed, FileType @Nullable [] suitableFileTypes) {
    myPathString = str;
    myElement = element;
    myStartInElement = startInElement;
    myCaseSensitive = caseSensitive;
    reparse();
  }

  public FileReferenceSet(@NotNull String str, @NotNull PsiElement element, int startInElement, @Nullable PsiReferenceProvider provider,
                          boolean caseSensitive) {
    this(str, element, startInElement, provider, caseSensitive, true, null);
  }

  /** Splits the path at the separator into references, each with its range in the element. */
  protected void reparse() {
    String separator = getSeparatorString();
    List<FileReference> references = new ArrayList<>();
    int start = 0;
    int index = 0;
    while (true) {
      int end = myPathString.indexOf(separator, start);
      int partEnd = end < 0 ? myPathString.length() : end;
      TextRange range = new TextRange(myStartInElement + start, myStartInElement + partEnd);
      references.add(createFileReference(range, index++, myPathString.substring(start, partEnd)));
      if (end < 0) break;
      start = end + separator.length();
    }
    myReferences = references.toArray(new FileReference[0]);
  }

  public FileReference createFileReference(TextRange range, int index, String text) {
    return new FileReference(this, range, index, text);
  }

  public String getSeparatorString() {
    return "/";
  }

  public @NotNull PsiElement getElement() {
    return myElement;
  }

  public boolean isCaseSensitive() {
    return myCaseSensitive;
  }

  public FileReference @NotNull [] getAllReferences() {
    return myReferences;
  }

  public @Nullable FileReference getLastReference() {
    return myReferences.length == 0 ? null : myReferences[myReferences.length - 1];
  }

  public @Nullable PsiFile getContainingFile() {
    return myElement.getContainingFile();
  }

  public boolean isAbsolutePathReference() {
    return myPathString.startsWith(getSeparatorString());
  }

  public <Option> void addCustomization(@NotNull Key<Option> key, @NotNull Option value) {
    myOptions.put(key, value);
  }

  @SuppressWarnings("unchecked")
  public <Option> @Nullable Option getOption(@NotNull Key<Option> key) {
    return (Option)myOptions.get(key);
  }

  /** Which children of a context completion offers. */
  protected Condition<PsiFileSystemItem> getReferenceCompletionFilter() {
    return item -> true;
  }

  /** Where the first part of the path resolves: what the path evaluator option gives, else the file's directory. */
  public @NotNull Collection<PsiFileSystemItem> computeDefaultContexts() {
    PsiFile file = getContainingFile();
    if (file == null) return List.of();
    Function<PsiFile, Collection<PsiFileSystemItem>> evaluator = getOption(DEFAULT_PATH_EVALUATOR_OPTION);
    if (evaluator != null) {
      Collection<PsiFileSystemItem> contexts = evaluator.fun(file);
      if (contexts != null) return contexts;
    }
    Set<PsiFileSystemItem> contexts = new LinkedHashSet<>();
    PsiDirectory directory = file.getContainingDirectory();
    if (directory != null) contexts.add(directory);
    contexts.addAll(getExtraContexts());
    return new ArrayList<>(contexts);
  }

  /** Where else the first part of the path resolves. */
  protected @NotNull Collection<PsiFileSystemItem> getExtraContexts() {
    return List.of();
  }

  /** Whether a path that resolves to nothing is no error. */
  protected boolean isSoft() {
    return false;
  }

  /** The folders an absolute path of the file starts in: the root of the project the file is in. */
  public static @NotNull Collection<PsiFileSystemItem> getAbsoluteTopLevelDirLocations(@NotNull PsiFile file) {
    com.intellij.openapi.vfs.VirtualFile base = file.getProject().getBaseDir();
    PsiDirectory root = base == null ? null : file.getManager().findDirectory(base);
    return root == null ? List.of() : List.of(root);
  }

  public @NotNull Collection<PsiFileSystemItem> getDefaultContexts() {
    return computeDefaultContexts();
  }
}
