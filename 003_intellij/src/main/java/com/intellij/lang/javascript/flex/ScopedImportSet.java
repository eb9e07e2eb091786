package com.intellij.lang.javascript.flex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.intellij.psi.PsiNamedElement;

/**
 * The imports of ECMAScript 4 scopes, and what sees them.
 */
public class ScopedImportSet {
  /** Sees the imports that may give a name: the name, the import, the scope it is in; a non-null answer stops. */
  public interface ImportProcessor<T> {
    /** One import: {@code a.b.C} (the name C) or {@code a.b.*} (a star import, any name). */
    class ImportInfo {
      public final boolean starImport;
      private final String myPackageOrClass;

      public ImportInfo(@NotNull String importText) {
        starImport = importText.endsWith(".*");
        myPackageOrClass = starImport ? importText.substring(0, importText.length() - 2) : importText;
      }

      /** Whether the import may give the name. */
      public boolean matches(@NotNull String referenceName) {
        return starImport || myPackageOrClass.equals(referenceName) || myPackageOrClass.endsWith("." + referenceName);
      }

      /** The qualified name the import gives the name. */
      public String getQNameToSearch(@NotNull String referenceName) {
        return starImport ? myPackageOrClass + "." + referenceName : myPackageOrClass;
      }
    }

    @Nullable
    T process(@NotNull String referenceName, @NotNull ImportInfo info, @NotNull PsiNamedElement scope);
  }
}
