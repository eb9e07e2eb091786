/*
 * Loads the JavaScript plug-in's icons as static final fields, grouped in nested classes by area.
 * Every field gets its icon through load, using a path under /icons. Each nested class loads its
 * icons only when it is first used, following Java's class initialization rules.
 */
package icons;

import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

/**
 * The icons of the JavaScript plug-in. The art is missing: each is a blank placeholder.
 */
public class JavaScriptLanguageIcons {
  /**
   * Resolves the path as a resource of this class. A leading slash makes it relative to the root
   * of the class path rather than to this class's package.
   */
  private static Icon load(String path) {
    return IconLoader.getIcon(path, JavaScriptLanguageIcons.class);
  }

  public static class BuildTools {
    public static final Icon BuildToolTask = load("/icons/buildTools/buildToolTask.png");
    public static final Icon Gulp16 = load("/icons/buildTools/gulp16.png");
    public static final Icon Plus = load("/icons/buildTools/plus.png");
    public static final Icon Plus_hovered = load("/icons/buildTools/plus_hovered.png");
    public static final Icon Refresh = load("/icons/buildTools/refresh.png");
    public static final Icon Refresh_hovered = load("/icons/buildTools/refresh_hovered.png");
    public static final Icon Remove = load("/icons/buildTools/remove.png");
  }

  public static class FileTypes {
    public static final Icon JsTestFile = load("/icons/fileTypes/jsTestFile.png");
  }

  public static class Library {
    public static final Icon JsCompact = load("/icons/library/jsCompact.png");
    public static final Icon JsLibrary = load("/icons/library/jsLibrary.png");
  }

  public static class Grunt {
    public static final Icon Grunt = load("/icons/grunt/grunt.png");
  }

  public static class Typescript {
    public static final Icon CompileCurrentFile1 = load("/icons/typescript/compileCurrentFile1.png");
    public static final Icon CompileCurrentFile2 = load("/icons/typescript/compileCurrentFile2.png");
    public static final Icon TypeScript_Compiler = load("/icons/typescript/typeScript_Compiler.png");
  }
}
