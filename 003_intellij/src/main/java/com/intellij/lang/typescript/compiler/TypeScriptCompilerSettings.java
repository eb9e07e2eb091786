/*
 * Keeps the per-project TypeScript compiler options as a persistent state component: the platform
 * saves the public fields of the nested CompilerSettings bean and returns stored state through
 * loadState. Every accessor reads or writes the single myState object. Several string setters pass
 * values through StringUtil.nullize, so blank input is stored and later returned as null. Some
 * getters supply defaults at read time, such as the scope name and the services directory. Static
 * helpers build the services-file path for a directory and read an application-wide flag about
 * indexing generated files.
 */
package com.intellij.lang.typescript.compiler;

import com.intellij.ide.util.PropertiesComponent;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.TypeScriptFileType;
import com.intellij.lang.javascript.ecmascript6.TypeScriptUtil;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.components.StorageScheme;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Two storages: the project file for file-based projects, and a separate XML in the config
 * directory when the project uses the directory-based scheme.
 */
@State(name = "TypeScriptCompiler",
        storages = {@Storage(file = "$PROJECT_FILE$"),
                @Storage(file = "$PROJECT_CONFIG_DIR$/typescript-compiler.xml", scheme = StorageScheme.DIRECTORY_BASED)})
public class TypeScriptCompilerSettings implements PersistentStateComponent<TypeScriptCompilerSettings.CompilerSettings> {
  // Flags that point the compiler at a project configuration; the startup activity matches each
  // parsed parameter token exactly against this array.
  public static final String[] CONFIG_PARAMS = {"-p", "--p", "--project", "-project"};

  public static final String SERVICE_FILE_NAME = "typescriptServices.js";
  public static final String DEFAULT_SCOPE = "Project Files";
  public static final String TYPESCRIPT_COMPILER_EXCLUDE_GENERATED_FROM_INDEX = "typescript.compiler.exclude.generated.from.index";

  // Returns the project-level service instance held by the ServiceManager, so all callers for one
  // project share the same state.
  public static TypeScriptCompilerSettings getSettings(Project project) {
    return ServiceManager.getService(project, TypeScriptCompilerSettings.class);
  }

  // Bean whose public fields make up the saved state; the field initializers are the values a
  // fresh settings object starts with.
  static class CompilerSettings {
    public boolean isCompilerEnabled = false;
    public String typeScriptServiceDirectory = null;
    public String typeScriptCompilerParams = null;
    public String nodeInterpreterTextField = null;
    public String scopeName = DEFAULT_SCOPE;
    public boolean generateSourceMap = true;
    public boolean trackFileSystemChanges = true;

    public boolean hasOutDirectory = false;
    public String outDirectory = "$FileDir$";
    public String mainFilePath = null;
    public boolean useMainFile = false;

    public TypeScriptCompilerVersionType versionType = TypeScriptCompilerVersionType.EMBEDDED;

  }


  public TypeScriptCompilerSettings() {
  }

  // Returns the live bean, not a copy, so the platform saves whatever the setters last wrote into
  // it.
  @Override
  @Nullable
  public CompilerSettings getState() {
    return myState;
  }

  @Override
  public void loadState(final CompilerSettings state) {
    // Replaces the whole bean, and later setters change the loaded object, so no field from the
    // previous state survives.
    myState = state;
  }

  public boolean isCompilerEnabled() {
    return myState.isCompilerEnabled;
  }

  public String getTypeScriptCompilerParams() {
    return myState.typeScriptCompilerParams;
  }

  public void setTypeScriptCompilerParams(@Nullable String typeScriptCompilerParams) {
    // With the trim flag set, whitespace-only text such as "  " becomes null, so the getter never
    // returns blank parameters.
    myState.typeScriptCompilerParams = StringUtil.nullize(typeScriptCompilerParams, true);
  }

  // Writes the same flag that isCompilerEnabled reads.
  public void setImmediateCompileEnabled(boolean value) {
    myState.isCompilerEnabled = value;
  }

  public void setTypeScriptServiceDirectory(@Nullable String path) {
    myState.typeScriptServiceDirectory = StringUtil.nullize(path, true);
  }

  @Nullable
  public String getTypeScriptServiceDirectory() {
    return myState.typeScriptServiceDirectory;
  }

  public TypeScriptCompilerVersionType getVersionType() {
    return myState.versionType;
  }

  public void setVersionType(TypeScriptCompilerVersionType type) {
    myState.versionType = type;
  }

  @Nullable
  public String getNodeInterpreter() {
    return myState.nodeInterpreterTextField;
  }

  public void setNodeInterpreter(String nodeInterpreterTextField) {
    myState.nodeInterpreterTextField = StringUtil.nullize(nodeInterpreterTextField, true);
  }

  @NotNull
  public String getScopeName() {
    String scopeName = myState.scopeName;
    // The bean's default can be overwritten with null by loaded state, so the default scope is
    // also applied here on read.
    return scopeName == null ? DEFAULT_SCOPE : scopeName;
  }

  // Not nullized, unlike the other string setters; the value is stored exactly as passed.
  public void setScopeName(@NotNull String scopeName) {
    myState.scopeName = scopeName;
  }

  public boolean isGenerateSourceMap() {
    return myState.generateSourceMap;
  }

  public void setGenerateSourceMap(boolean generateSourceMap) {
    myState.generateSourceMap = generateSourceMap;
  }

  @NotNull
  public String getTypeScriptServiceDirectoryOrDefault() {
    if (myState.typeScriptServiceDirectory != null) {
      return myState.typeScriptServiceDirectory;
    }
    // Fallback when no custom directory is stored: the "external" subfolder of the bundled
    // compiler folder, as an absolute path.
    return new File(TypeScriptUtil.getTypeScriptCompilerFolderFile().getAbsolutePath(), "external").getAbsolutePath();
  }

  public static boolean excludeGeneratedFilesFromJSIndex() {
    // Application-wide property rather than project state; when the key was never set it reads as
    // true.
    return PropertiesComponent.getInstance().getBoolean(TYPESCRIPT_COMPILER_EXCLUDE_GENERATED_FROM_INDEX, true);
  }

  public boolean isTrackFileSystemChanges() {
    return myState.trackFileSystemChanges;
  }

  // Both the enabled flag and file-system tracking must be on.
  public boolean isDoCompilerAnnotation() {
    return isCompilerEnabled() && isTrackFileSystemChanges();
  }

  public void setTrackFileSystemChanges(boolean trackFileSystemChanges) {
    myState.trackFileSystemChanges = trackFileSystemChanges;
  }

  public static String getOSDependTypeScriptServicesFilePathByDirectory(String path) {
    // Example: "C:\ts\lib\" normalizes to "C:/ts/lib/", trimEnd drops the one trailing slash
    // giving "C:/ts/lib", and the result "C:/ts/lib/typescriptServices.js" is then converted to
    // the OS separator.
    String normalizePath = StringUtil.trimEnd(FileUtil.normalize(path), "/");
    return FileUtil.toSystemDependentName(normalizePath + '/' + SERVICE_FILE_NAME);
  }

  public boolean isHasOutDirectory() {
    return myState.hasOutDirectory;
  }

  public void setHasOutDirectory(boolean pHasOutPath) {
    this.myState.hasOutDirectory = pHasOutPath;
  }

  public String getOutDirectory() {
    return myState.outDirectory;
  }


  public void setOutDirectory(String outDirectory) {
    // Blank input is stored as null, so after this call getOutDirectory can return null even
    // though the bean starts with "$FileDir$".
    myState.outDirectory = StringUtil.nullize(outDirectory, true);
  }

  public String getMainFilePath() {
    return myState.mainFilePath;
  }

  public void setMainFilePath(String mainFilePath) {
    this.myState.mainFilePath = StringUtil.nullize(mainFilePath, true);
  }


  public boolean isUseMainFile() {
    return myState.useMainFile;
  }

  public void setUseMainFile(boolean useMainFile) {
    this.myState.useMainFile = useMainFile;
  }


  private CompilerSettings myState = new CompilerSettings();

  // Selects which compiler build to use; getTitle gives the display text, and GITHUB returns null,
  // so callers must handle a missing title.
  public enum TypeScriptCompilerVersionType {

    EMBEDDED {
      @Override
      public String getTitle(TypeScriptCompilerSettings settings) {
        return String.format("%s (bundled)", JSBundle.message("typescript.compiler.embedded.version"));
      }
    },
    SERVICE_DIRECTORY {
      @Override
      public String getTitle(TypeScriptCompilerSettings settings) {
        return "custom";
      }
    },
    GITHUB {
      @Override
      public String getTitle(TypeScriptCompilerSettings settings) {
        return null;
      }
    };

    public abstract String getTitle(TypeScriptCompilerSettings settings);
  }

  // The one file type the compiler reacts to; the startup activity compares event and editor files
  // to it by identity.
  public static FileType fileTypeForCompiler() {
    return TypeScriptFileType.INSTANCE;
  }
}
