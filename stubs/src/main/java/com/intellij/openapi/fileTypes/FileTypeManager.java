// Stand-in for the host platform's FileTypeManager: finds the file type of a file by the extensions that the plug-ins
// register (com.intellij.fileType beans and com.intellij.fileTypeFactory factories); the longest matching extension wins.
package com.intellij.openapi.fileTypes;

import com.intellij.openapi.vfs.VirtualFile;
import host.Instantiator;
import host.PluginRegistry;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.LinkedHashMap;
import java.util.Map;

public class FileTypeManager extends FileTypeRegistry {
  private static FileTypeManager ourInstance;

  private final Map<String, FileType> myByExtension = new LinkedHashMap<>();

  public static synchronized @NotNull FileTypeManager getInstance() {
    if (ourInstance == null) ourInstance = new FileTypeManager();
    return ourInstance;
  }

  private FileTypeManager() {
    PluginRegistry registry = PluginRegistry.getInstance();
    for (PluginRegistry.Registration r : registry.getRegistrations("com.intellij.fileType")) {
      FileType type = fileTypeOf(r);
      String extensions = r.attributes.get("extensions");
      if (type != null && extensions != null) register(type, extensions);
    }
    for (PluginRegistry.Registration r : registry.getRegistrations("com.intellij.fileTypeFactory")) {
      ((FileTypeFactory)registry.getExtension(r, null)).createFileTypes(this::register);
    }
  }

  /** The file type a fileType bean names: its class's static field (fieldName, INSTANCE by default) or a new instance. */
  private static @Nullable FileType fileTypeOf(PluginRegistry.Registration r) {
    String className = r.attributes.get("implementationClass");
    if (className == null) return null;
    Class<?> type = Instantiator.loadClass(className);
    String fieldName = r.attributes.getOrDefault("fieldName", "INSTANCE");
    try {
      return (FileType)type.getField(fieldName).get(null);
    }
    catch (NoSuchFieldException e) {
      return (FileType)Instantiator.create(type, null);
    }
    catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    }
  }

  private void register(FileType type, String semicolonSeparatedExtensions) {
    for (String extension : semicolonSeparatedExtensions.split(";")) {
      if (!extension.isBlank()) myByExtension.put(extension.trim().toLowerCase(), type);
    }
  }

  @Override
  public @NotNull FileType getFileTypeByFileName(@NotNull String fileName) {
    String name = fileName.toLowerCase();
    FileType best = null;
    int bestLength = -1;
    for (Map.Entry<String, FileType> e : myByExtension.entrySet()) {
      String extension = e.getKey();
      // Only extension suffixes match here, while the platform's manager also matches exact file
      // names and wildcard patterns.
      if (name.endsWith("." + extension) && extension.length() > bestLength) {
        best = e.getValue();
        bestLength = extension.length();
      }
    }
    return best != null ? best : UnknownFileType.INSTANCE;
  }

  /** The registered file type of the language, if any. */
  public @Nullable LanguageFileType findFileTypeByLanguage(@NotNull com.intellij.lang.Language language) {
    for (FileType type : myByExtension.values()) {
      if (type instanceof LanguageFileType languageType && languageType.getLanguage() == language) return languageType;
    }
    return null;
  }

  /**
   * The type comes from the name alone, while the platform's manager can also detect a type from
   * the file's content.
   */
  public @NotNull FileType getFileTypeByFile(@NotNull VirtualFile file) {
    return getFileTypeByFileName(file.getName());
  }

  @Override
  public @Nullable FileType findFileTypeByName(@NotNull String name) {
    // Only types registered with an extension are searched, so a built-in type such as
    // PlainTextFileType gives null here, unlike on the platform.
    for (FileType type : myByExtension.values()) {
      if (type.getName().equals(name)) return type;
    }
    return null;
  }
}
