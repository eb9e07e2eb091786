// Part of the host stand-in: keeps the state of PersistentStateComponents in XML files. A project's files lie in
// PROJECT/.idea (the workspace file is .idea/workspace.xml), the application's in PathManager's config folder. Each
// file is <project> (or <application>) holding one <component name="NAME"> per @State; a state that is an Element gives
// the component its attributes and children, a bean is written by XmlSerializer without the values a new bean has. A
// component's state is read when the host creates it (a project's with $PROJECT_DIR$ in attribute values standing for
// the project's folder) and written by save() (the project's folder again as $PROJECT_DIR$); a state left at its
// default (an empty element) is not written, nor a file that is unchanged.
package host;

import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.components.ComponentManager;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.components.StoragePathMacros;
import com.intellij.openapi.components.StorageScheme;
import com.intellij.openapi.project.Project;
import com.intellij.util.xmlb.SkipDefaultValuesSerializationFilters;
import com.intellij.util.xmlb.XmlSerializer;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.nio.file.Files;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StateStore {
  private static final Map<ComponentManager, StateStore> ourStores = new WeakHashMap<>();

  private final ComponentManager myOwner;
  private final Map<File, Element> myFiles = new LinkedHashMap<>();
  private final List<PersistentStateComponent<?>> myComponents = new ArrayList<>();

  private StateStore(ComponentManager owner) {
    myOwner = owner;
  }

  public static synchronized @NotNull StateStore getInstance(@NotNull ComponentManager owner) {
    return ourStores.computeIfAbsent(owner, StateStore::new);
  }

  /** Reads the stored state of a component the host has just created. */
  @SuppressWarnings({"unchecked", "rawtypes"})
  public synchronized void initComponent(@NotNull Object component) {
    if (!(component instanceof PersistentStateComponent)) return;
    PersistentStateComponent psc = (PersistentStateComponent)component;
    State state = component.getClass().getAnnotation(State.class);
    if (state == null) return;
    myComponents.add(psc);
    Element stored = findComponent(fileOf(state), state.name());
    if (stored == null) {
      psc.noStateLoaded();
    }
    else {
      Class<?> stateClass = stateClass(component.getClass());
      Element copy = (Element)stored.clone();
      copy.removeAttribute("name");
      if (myOwner instanceof Project) expandProjectDir(copy, ((Project)myOwner).getBasePath());
      if (stateClass == Element.class) psc.loadState(copy);
      else psc.loadState(XmlSerializer.deserialize(copy, stateClass));
    }
  }

  /** Puts the project's folder for the $PROJECT_DIR$ macro in the attribute values of the element and its children. */
  private static void expandProjectDir(Element element, String projectDir) {
    for (Object o : element.getAttributes()) {
      org.jdom.Attribute attribute = (org.jdom.Attribute)o;
      if (attribute.getValue().contains("$PROJECT_DIR$")) attribute.setValue(attribute.getValue().replace("$PROJECT_DIR$", projectDir));
    }
    for (Object child : element.getChildren()) expandProjectDir((Element)child, projectDir);
  }

  /** Puts the $PROJECT_DIR$ macro for the project's folder (a whole path, or one going on with "/") in attribute values. */
  private static void collapseProjectDir(Element element, String projectDir) {
    for (Object o : element.getAttributes()) {
      org.jdom.Attribute attribute = (org.jdom.Attribute)o;
      attribute.setValue(attribute.getValue().replaceAll(Pattern.quote(projectDir) + "(?=/|$)", Matcher.quoteReplacement("$PROJECT_DIR$")));
    }
    for (Object child : element.getChildren()) collapseProjectDir((Element)child, projectDir);
  }

  /** Writes the state of every component created so far; a null or default state removes the component from its file. */
  public synchronized void save() throws IOException {
    // .idea first: components keep files of their own in it (DataSourceStorage gives no path without it)
    if (myOwner instanceof Project) new File(((Project)myOwner).getBasePath(), ".idea").mkdirs();
    for (PersistentStateComponent<?> component : myComponents) {
      State state = component.getClass().getAnnotation(State.class);
      File file = fileOf(state);
      Element root = load(file);
      Object value = component.getState();
      Element old = findComponent(file, state.name());
      if (old != null) root.removeContent(old);
      if (value == null) continue;
      Element element = value instanceof Element ? (Element)((Element)value).clone()
                                                 : XmlSerializer.serialize(value, new SkipDefaultValuesSerializationFilters());
      if (element.getAttributes().isEmpty() && element.getContent().isEmpty()) continue;
      if (myOwner instanceof Project) collapseProjectDir(element, ((Project)myOwner).getBasePath());
      element.setName("component");
      element.setAttribute("name", state.name());
      root.addContent(element);
    }
    for (Map.Entry<File, Element> entry : myFiles.entrySet()) {
      File file = entry.getKey();
      if (entry.getValue().getChildren().isEmpty() && !file.exists()) continue;
      String text = new XMLOutputter(Format.getPrettyFormat()).outputString(new Document((Element)entry.getValue().clone()));
      if (file.isFile() && text.equals(Files.readString(file.toPath()))) continue;
      file.getParentFile().mkdirs();
      Files.writeString(file.toPath(), text);
    }
  }

  private @Nullable Element findComponent(File file, String name) {
    for (Object o : load(file).getChildren("component")) {
      if (name.equals(((Element)o).getAttributeValue("name"))) return (Element)o;
    }
    return null;
  }

  private Element load(File file) {
    return myFiles.computeIfAbsent(file, f -> {
      if (f.isFile()) {
        try {
          return (Element)new SAXBuilder().build(f).getRootElement().detach();
        }
        catch (Exception e) {
          System.err.println("WARN [host.StateStore] cannot read " + f + ": " + e);
        }
      }
      Element root = new Element(myOwner instanceof Project ? "project" : "application");
      if (myOwner instanceof Project) root.setAttribute("version", "4");
      return root;
    });
  }

  private File fileOf(State state) {
    String spec = "";
    // the first named storage, unless a later one is the one of folder-based projects, which a project here is
    for (Storage storage : state.storages()) {
      String s = !storage.value().isEmpty() ? storage.value() : storage.file();
      if (s.isEmpty()) continue;
      if (spec.isEmpty() || myOwner instanceof Project && storage.scheme() == StorageScheme.DIRECTORY_BASED) spec = s;
    }
    if (myOwner instanceof Project) {
      File dir = new File(((Project)myOwner).getBasePath(), ".idea");
      if (spec.isEmpty() || spec.equals(StoragePathMacros.PROJECT_FILE)) return new File(dir, "misc.xml");
      if (spec.equals(StoragePathMacros.WORKSPACE_FILE)) return new File(dir, "workspace.xml");
      spec = spec.replace(StoragePathMacros.PROJECT_CONFIG_DIR + "/", "");
      return new File(dir, spec);
    }
    spec = spec.replace(StoragePathMacros.APP_CONFIG + "/", "");
    return PathManager.getConfigDir().resolve(spec.isEmpty() ? "other.xml" : spec).toFile();
  }

  /** The T of PersistentStateComponent<T> that the class implements. */
  static Class<?> stateClass(Class<?> aClass) {
    Map<TypeVariable<?>, Type> bound = new HashMap<>();
    for (Class<?> c = aClass; c != null; c = c.getSuperclass()) {
      List<Type> supertypes = new ArrayList<>(Arrays.asList(c.getGenericInterfaces()));
      supertypes.add(c.getGenericSuperclass());
      for (Type t : supertypes) {
        if (!(t instanceof ParameterizedType)) continue;
        ParameterizedType pt = (ParameterizedType)t;
        Class<?> raw = (Class<?>)pt.getRawType();
        TypeVariable<?>[] variables = raw.getTypeParameters();
        for (int i = 0; i < variables.length; i++) {
          Type argument = pt.getActualTypeArguments()[i];
          bound.put(variables[i], argument instanceof TypeVariable ? bound.getOrDefault(argument, argument) : argument);
        }
        if (raw == PersistentStateComponent.class) {
          Type argument = pt.getActualTypeArguments()[0];
          while (argument instanceof TypeVariable && bound.containsKey(argument) && bound.get(argument) != argument) {
            argument = bound.get(argument);
          }
          if (argument instanceof ParameterizedType) return (Class<?>)((ParameterizedType)argument).getRawType();
          if (argument instanceof Class) return (Class<?>)argument;
        }
      }
    }
    return Element.class;
  }
}
