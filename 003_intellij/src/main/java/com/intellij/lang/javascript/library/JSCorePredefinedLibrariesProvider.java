/*
 * Supplies the built-in JavaScript library definitions: named bundles of stub files shipped as
 * class resources next to Marker, plus fixed file sets for plain JavaScript, ActionScript and
 * TypeScript. Each file name is resolved to a VirtualFile through getPredefinedLibFile, or, for
 * TypeScript declaration files, through the TypeScript compiler folder. Both resolvers share one
 * concurrent cache keyed by file name, and they re-resolve any cached entry that is no longer
 * valid. All static sets except the ActionScript one are computed lazily once and reused, while
 * getPredefinedLibraries and getPredefinedLibraryFiles rebuild their results on each call.
 */
package com.intellij.lang.javascript.library;

import com.intellij.lang.javascript.ecmascript6.TypeScriptUtil;
import com.intellij.lang.javascript.index.JavaScriptIndex;
import com.intellij.lang.javascript.index.predefined.Marker;
import com.intellij.openapi.util.AtomicNotNullLazyValue;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.HashSet;
import com.intellij.webcore.libraries.ScriptingLibraryModel;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class JSCorePredefinedLibrariesProvider extends JSPredefinedLibraryProvider {
  private static final String ON = "On";
  private static final String OFF = "Off";

  /**
   * LIB_HTML is also the target name the library converter uses for the old DOM and EcmaScript
   * names.
   */
  public static final String LIB_HTML = "HTML";
  public static final String LIB_HTML5 = "HTML5 / ECMAScript 5";
  public static final String LIB_ES6 = "ECMAScript 6";
  public static final String LIB_WEBGL = "WebGL";
  public static final String LIB_NASHORN = "Nashorn";

  /**
   * Each row holds the library name, its default flag (ON or OFF), then one or more resource file
   * names. Rows 0 and 1 are also read by index in ourJSPredefLibFiles, so their order matters.
   */
  private static final String[][] ourPredefinedLibraries = new String[][]{
    {LIB_HTML, ON, "AJAX.js", "DHTML.js", "DOMCore.js", "DOMEvents.js", "DOMXPath.js", "DOMTraversalAndRange.js", "E4X.js"},
    {LIB_HTML5, ON, "HTML5.js", "EcmaScript5.js"},
    {LIB_ES6, OFF, "EcmaScript6.js"},
    {LIB_WEBGL, OFF, "WebGL.js"}
  };
  /**
   * EcmaScript.js belongs to no row of ourPredefinedLibraries, so it never appears in
   * getPredefinedLibraries. It reaches file sets only through ourJSCorePredefLibFiles and
   * ourJSPredefLibFiles.
   */
  private static final String[] ourJavaScriptLibraries = new String[]{"EcmaScript.js"};
  private static final String[] ourActionScriptLibraries = new String[]{"ECMAScript.js2", "E4X.js2"};
  private static final String[] ourTypeScriptLibraries = new String[]{"lib.d.ts"};
  private static final String[] ourTypeScriptES6Libraries = new String[]{"lib.es6.d.ts"};


  @Override
  public ScriptingLibraryModel[] getPredefinedLibraries() {
    List<ScriptingLibraryModel> predefinedLibraries = new ArrayList<ScriptingLibraryModel>();
    for (String[] libDef : ourPredefinedLibraries) {
      // A row needs a name, a flag and at least one file.
      assert libDef.length >= 3;
      String libName = libDef[0];
      String defaultFlag = libDef[1];
      final Set<VirtualFile> libFiles = getFiles(libDef);
      // Only the exact string ON enables a library by default; any other flag value means off.
      predefinedLibraries.add(ScriptingLibraryModel.createPredefinedLibrary(libName, libFiles.toArray(new VirtualFile[libFiles.size()]),
                                                                            ON.equals(defaultFlag)));
    }
    return predefinedLibraries.toArray(new ScriptingLibraryModel[predefinedLibraries.size()]);
  }

  @Override
  public Set<VirtualFile> getPredefinedLibraryFiles() {
    // Builds the union of every predefined file in this class: all library rows plus the
    // JavaScript, ActionScript and both TypeScript sets. The set drops files shared between
    // groups.
    Set<VirtualFile> libFiles = new HashSet<VirtualFile>();
    for (String[] libDef : ourPredefinedLibraries) {
      libFiles.addAll(getFiles(libDef));
    }
    libFiles.addAll(getJavaScriptCorePredefinedLibraryFiles());
    libFiles.addAll(getActionScriptPredefinedLibraryFiles());
    libFiles.addAll(getTypeScriptPredefinedLibraryFiles());
    libFiles.addAll(getTypeScriptES6PredefinedLibraryFiles());

    return libFiles;
  }

  @NotNull
  @Override
  public Map<String, String> getPredefinedLibraryRenamingMap() {

    // Maps "HTML5 / EcmaScript 5", the spelling the converter writes, to LIB_HTML5's spelling,
    // which differs only in the case of "ECMAScript".
    return Collections.singletonMap("HTML5 / EcmaScript 5",
                                    "HTML5 / ECMAScript 5");
  }

  /**
   * Unlike the other static getters, this builds a new set on every call, resolving each name
   * through the cache.
   */
  public static Set<VirtualFile> getActionScriptPredefinedLibraryFiles() {
    Set<VirtualFile> libFiles = new HashSet<VirtualFile>();
    for (String libDef : ourActionScriptLibraries) {
      libFiles.add(getPredefinedLibFile(libDef));
    }
    return libFiles;
  }

  public static Set<VirtualFile> getTypeScriptPredefinedLibraryFiles() {
    return ourTypeScriptPredefLibFiles.getValue();
  }

  private static final AtomicNotNullLazyValue<Set<VirtualFile>> ourTypeScriptPredefLibFiles = new AtomicNotNullLazyValue<Set<VirtualFile>>() {
    @NotNull
    @Override
    protected Set<VirtualFile> compute() {
      // TypeScript names go through getTypeScriptPredefinedLibFile, which may look outside the
      // bundled resources.
      Set<VirtualFile> result = new HashSet<VirtualFile>(ourTypeScriptLibraries.length);
      for (String libDef : ourTypeScriptLibraries) {
        result.add(getTypeScriptPredefinedLibFile(libDef));
      }
      return result;
    }
  };

  public static Set<VirtualFile> getTypeScriptES6PredefinedLibraryFiles() {
    return ourTypeScriptES6PredefLibFiles.getValue();
  }

  private static final AtomicNotNullLazyValue<Set<VirtualFile>> ourTypeScriptES6PredefLibFiles = new AtomicNotNullLazyValue<Set<VirtualFile>>() {
    @NotNull
    @Override
    protected Set<VirtualFile> compute() {
      Set<VirtualFile> result = new HashSet<VirtualFile>(ourTypeScriptLibraries.length);
      for (String libDef : ourTypeScriptES6Libraries) {
        result.add(getTypeScriptPredefinedLibFile(libDef));
      }
      return result;
    }
  };

  public static Set<VirtualFile> getJavaScriptCorePredefinedLibraryFiles() {
    return ourJSCorePredefLibFiles.getValue();
  }

  private static final AtomicNotNullLazyValue<Set<VirtualFile>> ourJSCorePredefLibFiles = new AtomicNotNullLazyValue<Set<VirtualFile>>() {
    @NotNull
    @Override
    protected Set<VirtualFile> compute() {
      Set<VirtualFile> result = new HashSet<VirtualFile>(ourJavaScriptLibraries.length);
      for (String libDef : ourJavaScriptLibraries) {
        result.add(getPredefinedLibFile(libDef));
      }
      return result;
    }
  };

  public static Set<VirtualFile> getJavaScriptPredefinedLibraryFiles() {
    return ourJSPredefLibFiles.getValue();
  }

  private static volatile AtomicNotNullLazyValue<Set<VirtualFile>> ourJSPredefLibFiles = new AtomicNotNullLazyValue<Set<VirtualFile>>() {
    @NotNull
    @Override
    protected Set<VirtualFile> compute() {
      Set<VirtualFile> result = new HashSet<VirtualFile>();
      // Indexes 0 and 1 are the HTML and HTML5 / ECMAScript 5 rows, so the ES6 and WebGL rows are
      // left out.
      for (int i = 0; i <= 1; i++) {
        final String[] libDef = ourPredefinedLibraries[i];
        assert libDef.length >= 3;
        result.addAll(getFiles(libDef));
      }
      for (String libDef : ourJavaScriptLibraries) {
        result.add(getPredefinedLibFile(libDef));
      }
      return result;
    }
  };

  /**
   * Skips index 0 (the name) and index 1 (the flag). Names that resolve to null are dropped rather
   * than added.
   */
  private static Set<VirtualFile> getFiles(String[] libDef) {
    assert libDef.length >= 3;
    Set<VirtualFile> libFiles = new HashSet<VirtualFile>();
    for (int i = 2; i < libDef.length; i++) {
      VirtualFile file = getPredefinedLibFile(libDef[i]);
      if (file != null) libFiles.add(file);
    }
    return libFiles;
  }

  @NotNull
  private static VirtualFile getTypeScriptPredefinedLibFile(@NotNull String name) {
    // Names not listed in JavaScriptIndex.LIBS_D_TS are treated as ordinary bundled resources.
    if (!JavaScriptIndex.LIBS_D_TS.contains(name)) {
      return getPredefinedLibFile(name);
    }

    // A cached file is reused only while it is still valid. Otherwise the path is looked up again
    // and the cache entry is replaced.
    final VirtualFile libFile = ourLibFileCache.get(name);
    if (libFile != null && libFile.isValid()) {
      return libFile;
    }
    final File dirFile = TypeScriptUtil.getTypeScriptCompilerFolderFile();
    // The path is built as the compiler folder plus "/external/" plus the name, then converted to
    // forward slashes for LocalFileSystem.
    String independentName = FileUtil.toSystemIndependentName(dirFile.getAbsolutePath() + "/external/" + name);
    VirtualFile file = LocalFileSystem.getInstance().findFileByPath(independentName);
    assert file != null;

    ourLibFileCache.put(name, file);
    return file;
  }

  /**
   * Shared by both resolvers and keyed by the bare file name, so a name resolved by one resolver
   * is served from the cache to the other.
   */
  private static final Map<String, VirtualFile> ourLibFileCache = ContainerUtil.newConcurrentMap();

  private static VirtualFile getPredefinedLibFile(final String libFileName) {
    VirtualFile libFile = ourLibFileCache.get(libFileName);
    if (libFile != null && libFile.isValid()) {
      return libFile;
    }

    // Resource names are resolved relative to Marker's package on the class path.
    final URL libFileUrl = Marker.class.getResource(libFileName);
    assert libFileUrl != null: "Can not find " + libFileName + ", the installation is possibly broken.";
    // The class-path URL, which may point inside a jar, is converted to a VFS URL before lookup.
    VirtualFile file = VirtualFileManager.getInstance()
      .findFileByUrl(VfsUtilCore.convertFromUrl(libFileUrl));
    ourLibFileCache.put(libFileName, file);
    return file;
  }
}
