// Stand-in for the host platform's SingleRootFileViewProvider: a file with one language and so one root, made by the
// parser definition of the language of the file's type.
package com.intellij.psi;

import com.intellij.lang.Language;
import com.intellij.lang.LanguageExtension;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.impl.source.PsiFileImpl;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Set;

public class SingleRootFileViewProvider extends FileViewProvider {
  private final PsiManager myManager;
  private final VirtualFile myFile;
  private final Language myLanguage;
  private final boolean myPhysical;
  private CharSequence myContents;
  private PsiFile myPsiFile;

  public SingleRootFileViewProvider(@NotNull PsiManager manager, @NotNull VirtualFile file) {
    this(manager, file, true);
  }

  public SingleRootFileViewProvider(@NotNull PsiManager manager, @NotNull VirtualFile file, boolean eventSystemEnabled) {
    this(manager, file, eventSystemEnabled, substitute(languageOf(file), file, manager.getProject()));
  }

  protected SingleRootFileViewProvider(@NotNull PsiManager manager, @NotNull VirtualFile file, boolean eventSystemEnabled,
                                       @NotNull Language language) {
    myManager = manager;
    myFile = file;
    myLanguage = language;
    myPhysical = eventSystemEnabled;
  }

  private static final LanguageExtension<LanguageSubstitutor> SUBSTITUTORS = new LanguageExtension<>("com.intellij.lang.substitutor");

  /** The language that a substitutor registered for the language gives the file, else the language. */
  private static Language substitute(Language language, VirtualFile file, Project project) {
    // a scratch file's kind chooses its language first
    com.intellij.ide.scratch.RootType rootType = project == null ? null : com.intellij.ide.scratch.ScratchFileService.getInstance().getRootType(file);
    Language chosen = rootType == null ? null : rootType.substituteLanguage(project, file);
    if (chosen != null) return chosen;
    for (LanguageSubstitutor substitutor : SUBSTITUTORS.allForLanguage(language)) {
      Language substituted = substitutor.getLanguage(file, project);
      if (substituted != null) return substituted;
    }
    return language;
  }

  private static Language languageOf(VirtualFile file) {
    return file.getFileType() instanceof LanguageFileType type ? type.getLanguage() : host.PlainTextParserDefinition.LANGUAGE;
  }

  @Override
  public @NotNull PsiManager getManager() {
    return myManager;
  }

  @Override
  public @NotNull VirtualFile getVirtualFile() {
    return myFile;
  }

  @Override
  public synchronized @NotNull CharSequence getContents() {
    if (myContents == null) {
      Document document = FileDocumentManager.getInstance().getCachedDocument(myFile);
      if (document != null) {
        myContents = document.getText();
      }
      else {
        try {
          // Decodes the bytes as UTF-8 whatever the file's charset, where the host platform loads
          // the text in the file's own charset.
          myContents = new String(myFile.contentsToByteArray(), StandardCharsets.UTF_8);
        }
        catch (IOException e) {
          throw new UncheckedIOException(e);
        }
      }
    }
    return myContents;
  }

  /** The text of the file's tree, changed through the tree itself: the tree stays as it is. */
  public synchronized void treeChanged(@NotNull CharSequence text) {
    myContents = text.toString();
  }

  @Override
  public synchronized void contentsChanged(@NotNull CharSequence text) {
    myContents = text.toString();
    if (myPsiFile instanceof PsiFileImpl file) file.contentsChanged();
  }

  @Override
  public @NotNull Language getBaseLanguage() {
    return myLanguage;
  }

  @Override
  public @NotNull Set<Language> getLanguages() {
    return Set.of(myLanguage);
  }

  @Override
  public synchronized @Nullable PsiFile getPsi(@NotNull Language target) {
    if (target != myLanguage) return null;
    if (myPsiFile == null) myPsiFile = createFile(myLanguage);
    return myPsiFile;
  }

  protected @Nullable PsiFile createFile(@NotNull Language language) {
    ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(language);
    return definition == null ? null : definition.createFile(this);
  }

  @Override
  public boolean isPhysical() {
    return myPhysical;
  }
}
