/*
 * Static helpers for JavaScript library locations: turning minified script names into their
 * development counterparts, flattening a location into a single file name, deriving a library
 * name, and spotting files under package manager directories. Minified names are looked up in a
 * fixed name map first and only then matched against the generic suffixes, so a mapped name is
 * never suffix-rewritten.
 */
package com.intellij.lang.javascript.library;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.HashMap;
import com.intellij.xml.util.HtmlUtil;

import java.io.File;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSLibraryUtil {
  /**
   * Checked in this order; only the first suffix found is replaced, each by a single dot.
   */
  public static final String[] MIN_SUFFIXES = {".min.", "-min.", "-yui-compressed"};
  /**
   * Exact file names whose development copy does not follow the suffix rule; filled once by the
   * static block.
   */
  public static final HashMap<String, String> MIN_TO_DEV_VERSION_MAP = new HashMap<String, String>();
  private static final String[] LIBRARY_DIR_NAMES = {"node_modules", "bower_components"};
  private static final String JS_EXT = ".js";
  private static final String[] HTTP_PREFIXES = {"http://", "https://"};

  private JSLibraryUtil() {
  }

  static {
    MIN_TO_DEV_VERSION_MAP.put("dojo.xd.js", "dojo.xd.js.uncompressed.js");
    MIN_TO_DEV_VERSION_MAP.put("dojo.js", "dojo.js.uncompressed.js");
    MIN_TO_DEV_VERSION_MAP.put("ext-core.js", "ext-core-debug.js");
    MIN_TO_DEV_VERSION_MAP.put("swfobject.js", "swfobject_src.js");
    MIN_TO_DEV_VERSION_MAP.put("webfont.js", "webfont_debug.js");
  }

  public static boolean containsLibURL(final String location) {
    return HtmlUtil.hasHtmlPrefix(location) && location.endsWith(JS_EXT);
  }

  public static String getDevVersionLocation(@NotNull final String location) {
    if (!location.endsWith(JS_EXT)) {
      return location;
    }

    final String oldFileName = extractFileName(location);
    String fileName = oldFileName;

    if (MIN_TO_DEV_VERSION_MAP.containsKey(fileName)) {
      return location.replace(oldFileName, MIN_TO_DEV_VERSION_MAP.get(fileName));
    }

    for (String minSuffix : MIN_SUFFIXES) {
      if (fileName.contains(minSuffix)) {
        fileName = oldFileName.replace(minSuffix, ".");
        return location.replace(oldFileName, fileName);
      }
    }

    return location;
  }

  public static String makeUniqueFileName(final String filePath, final boolean adjustFileName) {
    String path = filePath;

    for (String prefix : HTTP_PREFIXES) {
      if (filePath.contains(prefix)) {
        path = filePath.replace(prefix, "http_");
        break;
      }
    }

    if (adjustFileName) {
      final String fileName = extractFileName(filePath);
      if (MIN_TO_DEV_VERSION_MAP.containsKey(fileName)) {
        path = path.replace(fileName, MIN_TO_DEV_VERSION_MAP.get(fileName));
      } else {
        for (String minSuffix : MIN_SUFFIXES) {
          // The suffix is searched for in the whole path, not only the name; continuing the
          // example, the result is http_cdn_x_jquery.js once separators become underscores.
          if (filePath.contains(minSuffix)) {
            path = path.replace(minSuffix, ".");
            return path.replace('/', '_').replace('\\', '_');
          }
        }

        return path.replace('/', '_').replace('\\', '_');
      }
    }

    return path.replace('/', '_').replace('\\', '_');
  }

  public static String extractFileName(final String filePath) {
    // Prefers '/', falling back to the platform separator only when no '/' occurs; with neither
    // the whole string is the name, and a trailing separator yields an empty name.
    int fileSepIndex = filePath.lastIndexOf('/');
    if (fileSepIndex < 0) {
      fileSepIndex = filePath.lastIndexOf(File.separatorChar);
    }

    return fileSepIndex >= 0 ? filePath.substring(fileSepIndex + 1, filePath.length()) : filePath;
  }

  @Nullable
  public static String getCanonicalUrl(final String path) {
    final File file = new File(path);
    try {
      // Resolving the canonical path touches the file system; on IOException the caller gets null.
      return VfsUtilCore.pathToUrl(file.getCanonicalPath());
    } catch (IOException e) {
      return null;
    }
  }

  public static String getLibName(final String location) {
    String libName = extractFileName(location);
    if (!MIN_TO_DEV_VERSION_MAP.containsKey(libName)) {
      for (String minSuffix : MIN_SUFFIXES) {
        if (libName.contains(minSuffix)) {
         libName = libName.replace(minSuffix, ".");
          break;
        }
      }
    }

    // Drops the last extension: jquery.min.js becomes jquery.js and then jquery, while a name
    // without a dot is returned whole.
    int dotIndex = libName.lastIndexOf('.');
    if (dotIndex >= 0) {
      libName = libName.substring(0, dotIndex);
    }

    return libName;
  }

  public static boolean isProbableLibraryFile(@NotNull VirtualFile file) {
    return hasDirectoryInPath(file, LIBRARY_DIR_NAMES);
  }

  private static boolean hasDirectoryInPath(@NotNull VirtualFile file, @NotNull String[] dirNames) {
    // Starts at the parent, so the file's own name is never compared; names must match exactly and
    // case-sensitively, e.g. a/node_modules/b/c.js qualifies.
    VirtualFile current = file.getParent();
    while (current != null) {
      CharSequence name = current.getNameSequence();

      for (String dirName : dirNames) {
        if (StringUtil.equals(dirName, name)) {
          return true;
        }
      }

      current = current.getParent();
    }

    return false;
  }
}
