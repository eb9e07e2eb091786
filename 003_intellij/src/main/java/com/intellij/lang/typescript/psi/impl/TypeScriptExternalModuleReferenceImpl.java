/*
 * Models a TypeScript external module reference that wraps a string literal and turns it into PSI
 * references. The references are built lazily, cached in a field and dropped by clearCaches. The
 * static builder picks the kind of reference. A relative name, or a non-relative name that locates
 * a file (unless that file is a non-CommonJS JS file), becomes a per-segment file reference set.
 * Any other name, when the file has a virtual file, becomes one text reference resolved through
 * TypeScriptUtil.findExternalModule. getReference and multiResolve use the last reference built.
 */
package com.intellij.lang.typescript.psi.impl;

import com.intellij.javascript.JSModuleReference;
import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.ecmascript6.TypeScriptReferenceContributor;
import com.intellij.lang.javascript.ecmascript6.TypeScriptUtil;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.impl.JSElementImpl;
import com.intellij.lang.javascript.psi.impl.JSReferenceSet;
import com.intellij.lang.javascript.psi.impl.JSTextReference;
import com.intellij.lang.typescript.psi.TypeScriptExternalModuleReference;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet;

import java.util.Collection;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptExternalModuleReferenceImpl extends JSElementImpl implements TypeScriptExternalModuleReference {
  /**
   * Holds the cached references: null until getReferences first runs, and null again after
   * clearCaches.
   */
  private PsiReference[] myReferences;

  public TypeScriptExternalModuleReferenceImpl(final ASTNode astNode) {
    super(astNode);
  }

  public ASTNode findReferenceNode() {
    return getNode().findChildByType(JSTokenTypes.STRING_LITERAL);
  }

  public PsiReference getReference() {
    final PsiReference[] references = getReferences();
    // This is the last reference, which for a file reference set is the final path segment.
    return references.length > 0 ? references[references.length - 1] : null;
  }

  @NotNull
  public PsiReference[] getReferences() {
    if (myReferences == null) {
      myReferences = createReferences();
    }
    return myReferences;
  }

  @NotNull
  private PsiReference[] createReferences() {
    final ASTNode referenceNode = findReferenceNode();
    if (referenceNode == null) {
      return PsiReference.EMPTY_ARRAY;
    }
    return getExternalModuleReferences(this, referenceNode);
  }

  public static PsiReference[] getExternalModuleReferences(@NotNull final JSElementImpl owner, @Nullable final ASTNode referenceNode) {
    if (referenceNode == null) {
      return PsiReference.EMPTY_ARRAY;
    }
    // This is the literal's offset inside the owner; the "+ 1" used below skips the opening quote.
    final int offset = referenceNode.getPsi().getStartOffsetInParent();
    final String refText = referenceNode.getText();
    // Quotes are stripped and backslashes become slashes, so a literal holding ..\lib\x gives
    // ../lib/x.
    String requiredModuleName = StringUtil.replaceChar(StringUtil.unquoteString(refText), '\\', '/');
    final VirtualFile file = owner.getContainingFile().getOriginalFile().getVirtualFile();
    final Project project = owner.getProject();
    // The original file's virtual file anchors the path lookup. If there is none, nothing is
    // looked up.
    final VirtualFile initialPath = (file == null) ? null : TypeScriptUtil.findFileByReferencePath(file, requiredModuleName, project);
    // A name starting with "." is always treated as a file path. Any other name is treated as one
    // only if a file was found for it.
    boolean referencingExternalModuleFile = requiredModuleName.startsWith(".") || initialPath != null;
    if (!requiredModuleName.startsWith(".") && initialPath != null) {
      final PsiManager psiManager = PsiManager.getInstance(project);
      final PsiFile psiFile = psiManager.findFile(initialPath);
      // A found non-relative file stays a file reference only if it is a JS file that is a
      // CommonJS module; a found file of another kind keeps the flag true.
      if (psiFile instanceof JSFile) {
        referencingExternalModuleFile = ((JSFile)psiFile).isCommonJSModule();
      }
    }
    if (referencingExternalModuleFile) {
      FileReferenceSet referenceSet =
        new TypeScriptReferenceContributor.FileReferenceSetWithDefaultContext(requiredModuleName, owner, offset + 1, null, false, false) {
          @NotNull
          @Override
          public Collection<PsiFileSystemItem> computeDefaultContexts() {
            // For a non-relative name, the walk climbs one level per separator from the found
            // entry and then takes one more parent, giving the directory the name is relative to.
            // For "lib/util" found at root/lib/util.ts, the walk climbs to root/lib and returns
            // root.
            if (!requiredModuleName.startsWith(".")) {
              if (initialPath != null) {
                VirtualFile path = initialPath;
                String s = StringUtil.replaceChar(requiredModuleName, '/', '\\');
                int toGo = StringUtil.countChars(s, '\\');
                while (toGo > 0) {
                  path = path.getParent();
                  toGo--;
                }
                PsiDirectory directory = owner.getManager().findDirectory(path.getParent());
                if (directory != null) {
                  return Collections.singleton((PsiFileSystemItem)directory);
                }
              }
            }
            // Relative names, or a climb that finds no directory, fall back to the default
            // contexts.
            return super.computeDefaultContexts();
          }

          @Override
          public FileReference createFileReference(final TextRange range, final int index, final String text) {
            // Each path segment becomes a JSModuleReference that can match files with the
            // TypeScript extensions.
            return new JSModuleReference(text, index, range, this, TypeScriptReferenceContributor.TYPESCRIPT_EXTENSIONS);
          }
        };
      return referenceSet.getAllReferences();
    }
    else if (file != null) {
      // Ambient module names get one text reference, which also starts after the opening quote.
      JSReferenceSet jsReferenceSet = new JSReferenceSet(owner, refText, offset + 1, false) {
        @Override
        protected JSTextReference createTextReference(final String text, final int offset, final boolean endsWithDot) {
          return new JSTextReference(this, text, offset, endsWithDot) {
            @Override
            public TextRange getRangeInElement() {
              // refText still carries its quotes, so the end excludes both of them
              final int endOffset = offset + refText.length() - 2;
              // For 'fs', of length 4, the range is offset..offset+2. The empty literal '' gives
              // an empty range, and only a text shorter than two characters falls back to the
              // default range.
              if (endOffset >= offset) {
                return new TextRange(offset, endOffset);
              }
              return super.getRangeInElement();
            }

            @Override
            protected ResolveResult[] doResolve(@NotNull final PsiFile psiFile) {
              // The reference text is resolved as an external module name relative to the
              // containing file.
              return TypeScriptUtil.findExternalModule(file, getCanonicalText(), project);
            }
          };
        }
      };
      return jsReferenceSet.getReferences();
    }
    else {
      // With no virtual file and a name that is not a file path, no references are produced.
      return PsiReference.EMPTY_ARRAY;
    }
  }
  
  public ResolveResult[] multiResolve() {
    final PsiReference reference = getReference();
    // Results come only when the last reference is poly-variant; otherwise the array is empty.
    return reference instanceof PsiPolyVariantReference ? ((PsiPolyVariantReference) reference).multiResolve(false) :ResolveResult.EMPTY_ARRAY;
  }

  @Override
  public void clearCaches() {
    super.clearCaches();
    // Dropping the cache makes the next getReferences rebuild the references from the current
    // literal.
    myReferences = null;
  }
}
