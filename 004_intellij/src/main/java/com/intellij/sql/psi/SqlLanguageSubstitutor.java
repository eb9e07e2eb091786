/*
 * Picks the SQL dialect for a virtual file. It first follows the chain of `LightVirtualFile`
 * originals to the innermost file. It then takes the language of a light file or a database
 * element file, or otherwise the project's dialect mapping. When that is not a SQL dialect, it
 * falls back to the mapping for an injected window's delegate.
 */
package com.intellij.sql.psi;

import com.intellij.database.vfs.DatabaseElementVirtualFileImpl;
import com.intellij.injected.editor.VirtualFileWindow;
import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.LanguageSubstitutor;
import com.intellij.sql.dialects.SqlDialectMappings;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.testFramework.LightVirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlLanguageSubstitutor extends LanguageSubstitutor {

  @Override
  public Language getLanguage(@NotNull VirtualFile file, @NotNull Project project) {
    return getSqlLanguageDialect(file, project);
  }

  public static SqlLanguageDialect getSqlLanguageDialect(@Nullable VirtualFile file, @Nullable Project project) {
    // Walks the original-file chain until a file has no original; a light copy of a light copy of
    // a disk file resolves to the disk file.
    while (file instanceof LightVirtualFile) {
      final VirtualFile original = ((LightVirtualFile)file).getOriginalFile();
      if (original == null) break;
      file = original;
    }

    // The light-file branch applies only when the walk stopped at a light file that has no
    // original.
    Language result = file instanceof LightVirtualFile ? ((LightVirtualFile)file).getLanguage() :
                      file instanceof DatabaseElementVirtualFileImpl ? ((DatabaseElementVirtualFileImpl)file).getLanguage() :
                      SqlDialectMappings.getMapping(project, file);
    if (result instanceof SqlLanguageDialect) return (SqlLanguageDialect)result;

    // The delegate is the host file of an injection window; for other files it is null.
    final VirtualFile delegate = file instanceof VirtualFileWindow ? ((VirtualFileWindow)file).getDelegate() : null;
    return SqlDialectMappings.getMapping(project, delegate);
  }
}
