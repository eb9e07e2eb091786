/*
 * Keeps the application-wide list of PHP interpreters and writes one interpreter element per
 * entry, with id, name, optional home and whatever attributes the interpreter's data saves.
 * Loading rebuilds the list from scratch, skips entries without an id or name, and picks the kind
 * of data from the home path. Lookups scan the list in order and return the first interpreter
 * whose name or id matches, so names act as keys: adding under a known name updates that
 * interpreter in place and keeps its id.
 */
package com.jetbrains.php.config.interpreters;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.components.StoragePathMacros;
import com.intellij.openapi.util.text.StringUtil;
import com.jetbrains.php.run.remote.PhpRemoteInterpreterManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The PHP interpreters of the application, kept in php.xml of the application's configuration. An interpreter whose home
 * path names a connection (ssh://, vagrant://, sftp://) is loaded by the remote interpreter plug-in; without that plug-in
 * its data stays unloaded and it counts as local.
 */
@State(name = "PhpInterpreters", storages = @Storage(file = StoragePathMacros.APP_CONFIG + "/php.xml"))
public class PhpInterpretersManager implements PersistentStateComponent<Element> {
  private static final String INTERPRETER = "interpreter";
  private static final String ID = "id";
  private static final String NAME = "name";
  private static final String HOME = "home";

  /**
   * getInterpreters returns this list as is, so callers see and can change the live list.
   */
  private final List<PhpInterpreter> myInterpreters = new ArrayList<PhpInterpreter>();

  @NotNull
  public static PhpInterpretersManager getInstance() {
    return ServiceManager.getService(PhpInterpretersManager.class);
  }

  @NotNull
  public List<PhpInterpreter> getInterpreters() {
    return myInterpreters;
  }

  /**
   * Adds an interpreter with a new id, or replaces the data of the one with the same name.
   */
  @NotNull
  public PhpInterpreter addInterpreter(@NotNull String name, @NotNull String homePath, @Nullable PhpSdkAdditionalData data) {
    // Matching by name keeps names unique among added interpreters; the existing id stays, so
    // anything that refers to it by id still finds it.
    PhpInterpreter existing = findInterpreter(name);
    if (existing != null) {
      existing.setHomePath(homePath);
      existing.setPhpSdkAdditionalData(data);
      return existing;
    }
    // A random UUID gives the new interpreter an id that stays the same when its name is later
    // changed with setName.
    PhpInterpreter interpreter = new PhpInterpreter(UUID.randomUUID().toString(), name, homePath, data);
    myInterpreters.add(interpreter);
    return interpreter;
  }

  @Nullable
  public PhpInterpreter findInterpreter(@Nullable String name) {
    for (PhpInterpreter interpreter : myInterpreters) {
      // Interpreter names are never null, so a null name finds nothing.
      if (StringUtil.equals(interpreter.getName(), name)) {
        return interpreter;
      }
    }
    return null;
  }

  @Nullable
  public PhpInterpreter findInterpreterById(@Nullable String id) {
    for (PhpInterpreter interpreter : myInterpreters) {
      if (StringUtil.equals(interpreter.getId(), id)) {
        return interpreter;
      }
    }
    return null;
  }

  @Nullable
  public String findInterpreterName(@Nullable String id) {
    PhpInterpreter interpreter = findInterpreterById(id);
    return interpreter == null ? null : interpreter.getName();
  }

  @Nullable
  public String findInterpreterId(@Nullable String name) {
    PhpInterpreter interpreter = findInterpreter(name);
    return interpreter == null ? null : interpreter.getId();
  }

  @Nullable
  public PhpSdkAdditionalData findInterpreterDataById(@Nullable String id) {
    PhpInterpreter interpreter = findInterpreterById(id);
    return interpreter == null ? null : interpreter.getPhpSdkAdditionalData();
  }

  @Override
  public Element getState() {
    Element root = new Element("state");
    for (PhpInterpreter interpreter : myInterpreters) {
      Element element = new Element(INTERPRETER);
      element.setAttribute(ID, interpreter.getId());
      element.setAttribute(NAME, interpreter.getName());
      if (interpreter.getHomePath() != null) {
        element.setAttribute(HOME, interpreter.getHomePath());
      }
      PhpSdkAdditionalData data = interpreter.getPhpSdkAdditionalData();
      if (data != null) {
        // The data writes its own attributes onto the same element, such as php_ini for local
        // data.
        data.save(element);
      }
      root.addContent(element);
    }
    return root;
  }

  @Override
  public void loadState(Element state) {
    // Cleared first, so a repeated load replaces the list rather than appending to it.
    myInterpreters.clear();
    for (Object o : state.getChildren(INTERPRETER)) {
      Element element = (Element)o;
      String id = element.getAttributeValue(ID);
      String name = element.getAttributeValue(NAME);
      if (id == null || name == null) {
        continue;
      }
      PhpInterpreter interpreter = new PhpInterpreter(id, name, element.getAttributeValue(HOME), null);
      // Set after construction because loadData reads the home path from the interpreter it is
      // given.
      interpreter.setPhpSdkAdditionalData(loadData(interpreter, element));
      myInterpreters.add(interpreter);
    }
  }

  @NotNull
  private static PhpSdkAdditionalData loadData(@NotNull PhpInterpreter interpreter, @NotNull Element element) {
    String home = StringUtil.notNullize(interpreter.getHomePath());
    // Only a home containing a scheme separator is treated as remote; a home of /usr/bin/php skips
    // this branch and gets plain data read from the php_ini attribute.
    if (home.contains("://")) {
      PhpRemoteInterpreterManager remoteManager = PhpRemoteInterpreterManager.getInstance();
      // With no remote manager available the entry falls through to plain data, so the interpreter
      // counts as local.
      if (remoteManager != null) {
        return remoteManager.loadRemoteSdkData(interpreter, element);
      }
    }
    PhpSdkAdditionalData data = new PhpSdkAdditionalData();
    PhpSdkAdditionalData.load(data, element);
    return data;
  }
}
