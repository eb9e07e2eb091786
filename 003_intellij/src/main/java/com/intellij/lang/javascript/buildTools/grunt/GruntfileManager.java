/*
 * Persists the project's registered Gruntfiles and their cached task lists as XML in the workspace
 * file, and rebuilds them when state is loaded. getState writes a "gruntfiles" root carrying an
 * optional detection-done flag, with one gruntfile element per buildfile holding alias-task and
 * core-task children. loadState reverses this, using the create* helpers to rebuild task objects
 * into a new GruntfileStructure that is then registered with the base manager. Loading also takes
 * over the Gruntfiles held by the old Grunt integration and clears them there.
 */
package com.intellij.lang.javascript.buildTools.grunt;

import com.intellij.lang.javascript.buildTools.base.JsbtFileManager;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.components.StoragePathMacros;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.JDOMExternalizerUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.Function;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The workspace file holds per-user project settings, so this state is not shared through the
 * project files.
 */
@State(name = "JsBuildToolGruntFileManager", storages = {@Storage(file = StoragePathMacros.WORKSPACE_FILE)})
public class GruntfileManager extends JsbtFileManager implements PersistentStateComponent<Element> {
  // loadState looks up these exact tag and attribute names, so renaming any of them makes
  // previously saved state unreadable.
  private static final String GRUNTFILE_TAG = "gruntfile";
  private static final String DETECTION_DONE_ATTR = "detection-done";
  private static final String PATH_ATTR = "path";

  private static final String ALIAS_TASK_TAG = "alias-task";
  private static final String TASK_NAME_ATTR = "name";
  private static final String TASK_INFO_ATTR = "info";
  private static final String TASK_FILE_PATH_ATTR = "file-path";
  // Only coreTaskToXml writes this attribute; an absent attribute parses to false on load.
  private static final String MULTI_ATTR = "multi";
  private static final String ALIAS_TASK_DEPENDENCY_TAG = "dependency";

  private static final String CORE_TASK_TAG = "core-task";
  private static final String CORE_TASK_TARGET_TAG = "target";

  public GruntfileManager(@NotNull Project project) {
    super(project, GruntService.getInstance());
  }

  public static GruntfileManager getInstance(@NotNull Project project) {
    return ServiceManager.getService(project, GruntfileManager.class);
  }

  @Override
  @Nullable
  public GruntfileStructure getCachedStructure(@NotNull VirtualFile gruntfile) {
    // The cast assumes the base manager caches only GruntfileStructure instances for this service.
    return (GruntfileStructure)super.getCachedStructure(gruntfile);
  }

  @Override
  @Nullable
  public Element getState() {
    Element parent = new Element("gruntfiles");
    // The flag is written only when true; on load a missing attribute parses as false.
    if (isDetectionDone()) {
      parent.setAttribute(DETECTION_DONE_ATTR, Boolean.TRUE.toString());
    }
    for (VirtualFile buildfile : getBuildfiles()) {
      // If the cached structure is missing or of another type, the gruntfile element is still
      // written with just its path, so the file stays registered but loads with no tasks.
      GruntfileStructure structure = ObjectUtils.tryCast(getCachedStructure(buildfile), GruntfileStructure.class);
      Element gruntfileElement = new Element(GRUNTFILE_TAG);
      // The absolute path is stored, and loadState resolves it through LocalFileSystem.
      gruntfileElement.setAttribute(PATH_ATTR, buildfile.getPath());
      parent.addContent(gruntfileElement);
      if (structure != null) {
        for (GruntAliasTask task : structure.getAliasTasks()) {
          gruntfileElement.addContent(aliasTaskToXml(task));
        }
        for (GruntCoreTask task : structure.getCoreTasks()) {
          gruntfileElement.addContent(coreTaskToXml(task));
        }
      }
    }
    return parent;
  }

  @NotNull
  private static Element aliasTaskToXml(@NotNull GruntAliasTask task) {
    Element element = new Element(ALIAS_TASK_TAG);
    element.setAttribute(TASK_NAME_ATTR, task.getName());
    // Optional attributes are omitted when null, so createAliasTask reads them back as null.
    if (task.getInfo() != null) {
      element.setAttribute(TASK_INFO_ATTR, task.getInfo());
    }
    if (task.getFilePath() != null) {
      element.setAttribute(TASK_FILE_PATH_ATTR, task.getFilePath());
    }
    // Each dependency becomes its own "dependency" child with a value attribute, keeping list
    // order.
    JDOMExternalizerUtil.addChildrenWithValueAttribute(element, ALIAS_TASK_DEPENDENCY_TAG, task.getDependencies());
    return element;
  }

  @NotNull
  private static Element coreTaskToXml(@NotNull GruntCoreTask task) {
    Element element = new Element(CORE_TASK_TAG);
    element.setAttribute(TASK_NAME_ATTR, task.getName());
    if (task.getInfo() != null) {
      element.setAttribute(TASK_INFO_ATTR, task.getInfo());
    }
    if (task.getFilePath() != null) {
      element.setAttribute(TASK_FILE_PATH_ATTR, task.getFilePath());
    }
    element.setAttribute(MULTI_ATTR, Boolean.toString(task.isMulti()));
    // Only the target names are stored; on load the name list is passed to the GruntCoreTask
    // constructor.
    List<String> targets = ContainerUtil.map(task.getTargetTasks(), new Function<GruntTargetTask, String>() {
      @Override
      public String fun(GruntTargetTask task) {
        return task.getTargetName();
      }
    });
    JDOMExternalizerUtil.addChildrenWithValueAttribute(element, CORE_TASK_TARGET_TAG, targets);
    return element;
  }

  @Override
  public void loadState(Element state) {
    // A null state leaves the current registrations untouched.
    if (state == null) {
      return;
    }
    // Everything is cleared first so that loading replaces the registrations rather than merging
    // with them. The old integration's files are then added with empty structures before the saved
    // entries.
    clearAllBuildfiles();
    // take over the Gruntfiles registered by the old Grunt integration
    List<VirtualFile> oldFiles = com.intellij.lang.javascript.buildTools.gruntOld.GruntfileManager.getInstance(getProject()).getGruntfilesAndClear();
    for (VirtualFile file : oldFiles) {
      GruntfileStructure structure = new GruntfileStructure(file);
      addBuildfileStructure(structure);
    }
    // The flag is set only when the attribute parses as true.
    if (Boolean.parseBoolean(state.getAttributeValue(DETECTION_DONE_ATTR))) {
      setDetectionDone();
    }
    List<Element> elements = state.getChildren(GRUNTFILE_TAG);
    for (Element element : elements) {
      String path = element.getAttributeValue(PATH_ATTR);
      // Entries with no path, or whose path resolves to a missing, invalid or directory file, are
      // dropped without notice.
      if (StringUtil.isNotEmpty(path)) {
        VirtualFile file = LocalFileSystem.getInstance().findFileByPath(path);
        if (file != null && file.isValid() && !file.isDirectory()) {
          GruntfileStructure structure = new GruntfileStructure(file);
          List<GruntAliasTask> aliasTasks = ContainerUtil.newArrayList();
          for (Element aliasTaskElement : (List<Element>)element.getChildren(ALIAS_TASK_TAG)) {
            GruntAliasTask aliasTask = createAliasTask(structure, aliasTaskElement);
            // Task elements without a name attribute come back as null and are skipped.
            if (aliasTask != null) {
              aliasTasks.add(aliasTask);
            }
          }
          List<GruntCoreTask> coreTasks = ContainerUtil.newArrayList();
          for (Element coreTaskElement : (List<Element>)element.getChildren(CORE_TASK_TAG)) {
            GruntCoreTask coreTask = createCoreTask(structure, coreTaskElement);
            if (coreTask != null) {
              coreTasks.add(coreTask);
            }
          }
          // The tasks are attached before registering, so the structure is complete when the base
          // manager receives it.
          structure.setTasks(aliasTasks, coreTasks);
          addBuildfileStructure(structure);
        }
      }
    }
  }

  @Nullable
  private static GruntAliasTask createAliasTask(@NotNull GruntfileStructure structure, @NotNull Element aliasTaskElement) {
    String name = aliasTaskElement.getAttributeValue(TASK_NAME_ATTR);
    if (name != null) {
      String info = aliasTaskElement.getAttributeValue(TASK_INFO_ATTR);
      String filePath = aliasTaskElement.getAttributeValue(TASK_FILE_PATH_ATTR);
      // aliasTaskToXml writes no multi attribute, so for state produced by getState this always
      // parses to false.
      boolean multi = Boolean.parseBoolean(aliasTaskElement.getAttributeValue(MULTI_ATTR));
      List<String> dependencies = JDOMExternalizerUtil.getChildrenValueAttributes(aliasTaskElement, ALIAS_TASK_DEPENDENCY_TAG);
      // The name is the only required attribute; info and file path may be null, and the
      // dependency list is empty when there are no dependency children.
      return new GruntAliasTask(structure, name, info, filePath, multi, dependencies);
    }
    return null;
  }

  @Nullable
  private static GruntCoreTask createCoreTask(@NotNull GruntfileStructure structure, @NotNull Element coreTaskElement) {
    String name = coreTaskElement.getAttributeValue(TASK_NAME_ATTR);
    if (name != null) {
      String info = coreTaskElement.getAttributeValue(TASK_INFO_ATTR);
      String filePath = coreTaskElement.getAttributeValue(TASK_FILE_PATH_ATTR);
      boolean multi = Boolean.parseBoolean(coreTaskElement.getAttributeValue(MULTI_ATTR));
      List<String> targets = JDOMExternalizerUtil.getChildrenValueAttributes(coreTaskElement, CORE_TASK_TARGET_TAG);
      // Built the same way as an alias task, but with the target names in place of dependencies.
      return new GruntCoreTask(structure, name, info, filePath, multi, targets);
    }
    return null;
  }
}
