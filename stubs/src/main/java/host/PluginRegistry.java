// Part of the host stand-in: reads every META-INF/plugin.xml on the class path and keeps what each registers
// (services, components, extension points and their extensions, actions), creating each registered class on demand.
package host;

import com.intellij.openapi.project.Project;
import com.intellij.util.xmlb.annotations.Attribute;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.*;

public final class PluginRegistry {
  /** Attributes whose value names a class that the host creates. */
  public static final List<String> CLASS_ATTRIBUTES =
    List.of("implementation", "implementationClass", "instance", "factoryClass", "serviceImplementation", "class", "provider", "className");

  private static PluginRegistry ourInstance;

  private final Map<Object, Plugin> myOwners = new java.util.IdentityHashMap<>();
  public final List<Plugin> plugins = new ArrayList<>();
  private final Map<String, ExtensionPoint> myExtensionPoints = new LinkedHashMap<>();
  private final Map<String, List<Registration>> myExtensions = new LinkedHashMap<>();
  private final Map<String, Registration> myApplicationServices = new LinkedHashMap<>();
  private final Map<String, Registration> myProjectServices = new LinkedHashMap<>();
  private final Map<String, Registration> myApplicationComponents = new LinkedHashMap<>();
  private final Map<String, Registration> myProjectComponents = new LinkedHashMap<>();
  private final Map<String, Registration> myActions = new LinkedHashMap<>();
  private final Map<String, List<String>> myGroupChildren = new LinkedHashMap<>();
  private final Map<Object, Object> myInstances = new HashMap<>();

  public static synchronized PluginRegistry getInstance() {
    if (ourInstance == null) {
      ourInstance = new PluginRegistry();
      ourInstance.load();
    }
    return ourInstance;
  }

  /** One plug-in descriptor. */
  public static final class Plugin {
    public final String id;
    public final String name;
    public final List<Registration> registrations = new ArrayList<>();

    Plugin(String id, String name) {
      this.id = id;
      this.name = name;
    }
  }

  /** One registered thing: kind is applicationService, projectService, applicationComponent, projectComponent, action or
   * the qualified name of an extension point. */
  public static final class Registration {
    public final Plugin plugin;
    public final String kind;
    public final Map<String, String> attributes;
    public final String interfaceName;
    public final String className;

    Registration(Plugin plugin, String kind, Element element, String interfaceName, String className) {
      this.plugin = plugin;
      this.kind = kind;
      this.attributes = attributesOf(element);
      this.interfaceName = interfaceName;
      this.className = className;
    }

    @Override
    public String toString() {
      return kind + " " + (className != null ? className : attributes);
    }
  }

  /** A declared extension point: extensions are beans of beanClass, or instances of interfaceClass. */
  public record ExtensionPoint(@Nullable String beanClass, @Nullable String interfaceClass) {
  }

  private void load() {
    try {
      Enumeration<URL> urls = PluginRegistry.class.getClassLoader().getResources("META-INF/plugin.xml");
      List<URL> list = Collections.list(urls);
      list.sort(Comparator.comparing(URL::toString));
      for (URL url : list) loadDescriptor(url);
    }
    catch (Exception e) {
      throw new IllegalStateException("cannot read the plug-in descriptors: " + e, e);
    }
  }

  private void loadDescriptor(URL url) throws Exception {
    Element root;
    try (InputStream in = url.openStream()) {
      // Only the descriptor itself is read. Unlike the platform, this does not expand xi:include
      // elements or load the config-file of an optional depends.
      root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
    }
    String id = childText(root, "id");
    String name = childText(root, "name");
    if (id == null) id = name;
    Plugin plugin = new Plugin(id, name != null ? name : id);
    plugins.add(plugin);
    for (Element section : children(root)) {
      switch (section.getTagName()) {
        case "extensionPoints" -> {
          for (Element ep : children(section)) {
            String qualified = ep.getAttribute("qualifiedName");
            if (qualified.isEmpty()) qualified = plugin.id + "." + ep.getAttribute("name");
            myExtensionPoints.put(qualified, new ExtensionPoint(emptyToNull(ep.getAttribute("beanClass")),
                                                                emptyToNull(ep.getAttribute("interface"))));
          }
        }
        case "extensions" -> {
          String ns = section.getAttribute("defaultExtensionNs");
          if (ns.isEmpty()) ns = section.getAttribute("xmlns");
          for (Element extension : children(section)) readExtension(plugin, ns, extension);
        }
        case "application-components", "project-components" -> {
          boolean app = section.getTagName().startsWith("application");
          for (Element component : children(section)) {
            String impl = childText(component, "implementation-class");
            String iface = childText(component, "interface-class");
            Registration r = new Registration(plugin, app ? "applicationComponent" : "projectComponent", component,
                                              iface != null ? iface : impl, impl);
            (app ? myApplicationComponents : myProjectComponents).put(r.interfaceName, r);
            plugin.registrations.add(r);
          }
        }
        case "actions" -> readActions(plugin, section);
        default -> {
        }
      }
    }
  }

  private void readExtension(Plugin plugin, String ns, Element extension) {
    String tag = extension.getTagName();
    String epName = ns.isEmpty() ? tag : ns + "." + tag;
    Registration r;
    if (tag.equals("applicationService") || tag.equals("projectService")) {
      String impl = extension.getAttribute("serviceImplementation");
      String iface = extension.getAttribute("serviceInterface");
      r = new Registration(plugin, tag, extension, iface.isEmpty() ? impl : iface, impl);
      (tag.equals("applicationService") ? myApplicationServices : myProjectServices).put(r.interfaceName, r);
    }
    else {
      String className = null;
      for (String attribute : CLASS_ATTRIBUTES) {
        if (extension.hasAttribute(attribute)) {
          className = extension.getAttribute(attribute);
          break;
        }
      }
      r = new Registration(plugin, epName, extension, null, className);
      // Extensions keep the order they are read in: descriptors sorted by URL, then document
      // order. The order attribute that the platform honours ("first", "last", "before id") is not
      // applied.
      myExtensions.computeIfAbsent(epName, k -> new ArrayList<>()).add(r);
    }
    plugin.registrations.add(r);
  }

  private void readActions(Plugin plugin, Element section) {
    for (Element element : children(section)) {
      if (element.getTagName().equals("action") || element.getTagName().equals("group")) {
        String className = emptyToNull(element.getAttribute("class"));
        String id = element.getAttribute("id");
        // a group without a class of its own is a plain group of the actions it holds
        if (className == null && element.getTagName().equals("group") && !id.isEmpty()) className = "com.intellij.openapi.actionSystem.DefaultActionGroup";
        if (className != null || element.getTagName().equals("action")) {
          Registration r = new Registration(plugin, element.getTagName(), element, id, className);
          myActions.put(r.interfaceName, r);
          plugin.registrations.add(r);
        }
        for (Element child : children(element)) {
          if (child.getTagName().equals("add-to-group")) {
            // The anchor and relative-to-action attributes are ignored, so the action is appended
            // at the end of the group's list. The platform places it where the anchor says.
            myGroupChildren.computeIfAbsent(child.getAttribute("group-id"), k -> new ArrayList<>()).add(id);
          }
        }
        if (element.getTagName().equals("group")) {
          List<String> held = myGroupChildren.computeIfAbsent(id, k -> new ArrayList<>());
          for (Element child : children(element)) {
            switch (child.getTagName()) {
              case "action", "group" -> held.add(child.getAttribute("id"));
              case "reference" -> held.add(child.getAttribute("ref"));
              case "separator" -> held.add("-");
              default -> {
              }
            }
          }
          readActions(plugin, element);
        }
      }
    }
  }

  /** The ids of the actions a group holds, as its descriptor lists them and as actions add themselves to it ("-": a separator). */
  public @NotNull List<String> getGroupChildren(String groupId) {
    return myGroupChildren.getOrDefault(groupId, List.of());
  }

  // ---- queries

  public @Nullable ExtensionPoint getExtensionPoint(String name) {
    return myExtensionPoints.get(name);
  }

  public @NotNull List<Registration> getRegistrations(String extensionPoint) {
    return myExtensions.getOrDefault(extensionPoint, List.of());
  }

  public @Nullable Registration getService(Class<?> serviceClass, boolean project) {
    return (project ? myProjectServices : myApplicationServices).get(serviceClass.getName());
  }

  public @Nullable Registration getComponent(Class<?> componentClass, boolean project) {
    return (project ? myProjectComponents : myApplicationComponents).get(componentClass.getName());
  }

  /** The registered components of projects, or of the application, in the order the descriptors give them. */
  public @NotNull java.util.Collection<Registration> getComponents(boolean project) {
    return (project ? myProjectComponents : myApplicationComponents).values();
  }

  public @NotNull Map<String, Registration> getActions() {
    return myActions;
  }

  @SuppressWarnings("unchecked")
  public <T> @NotNull List<T> getExtensions(String extensionPoint, @Nullable Project project) {
    List<T> result = new ArrayList<>();
    for (Registration r : getRegistrations(extensionPoint)) result.add((T)getExtension(r, project));
    return result;
  }

  @SuppressWarnings("unchecked")
  public <T> T @NotNull [] getExtensionArray(String extensionPoint, @Nullable Project project) {
    ExtensionPoint ep = myExtensionPoints.get(extensionPoint);
    String type = ep == null ? null : ep.beanClass != null ? ep.beanClass : ep.interfaceClass;
    List<T> list = getExtensions(extensionPoint, project);
    Class<?> component = type == null ? Object.class : Instantiator.loadClass(type);
    return list.toArray((T[])Array.newInstance(component, list.size()));
  }

  /** The extension object of a registration: the bean of a bean extension point, else the registered class's instance. */
  public synchronized Object getExtension(Registration r, @Nullable Project project) {
    // Instances are cached per registration and project, so even an extension of an
    // application-level point gets one instance for each project passed. In the platform there is
    // one per application.
    List<Object> key = Arrays.asList(r, project);
    Object instance = myInstances.get(key);
    if (instance == null) {
      ExtensionPoint ep = myExtensionPoints.get(r.kind);
      if (ep != null && ep.beanClass != null) {
        instance = createBean(Instantiator.loadClass(ep.beanClass), r);
      }
      else if (r.className != null) {
        instance = Instantiator.create(Instantiator.loadClass(r.className), project);
      }
      else {
        throw new IllegalStateException("extension " + r.kind + " of " + r.plugin.id + " names no class");
      }
      myInstances.put(key, instance);
      myOwners.put(instance, r.plugin);
    }
    return instance;
  }

  /** The plug-in that registered the extension object. */
  public synchronized @Nullable Plugin getPluginOf(Object extension) {
    return myOwners.get(extension);
  }

  /** A bean whose fields take the values of the registration's attributes (by @Attribute name, else by field name). */
  public static Object createBean(Class<?> beanClass, Registration r) {
    // Unlike the platform, this does not give a bean that implements PluginAware its plug-in
    // descriptor.
    Object bean = Instantiator.create(beanClass, null);
    for (Class<?> c = beanClass; c != null && c != Object.class; c = c.getSuperclass()) {
      for (Field field : c.getDeclaredFields()) {
        Attribute annotation = field.getAnnotation(Attribute.class);
        String name = annotation != null && !annotation.value().isEmpty() ? annotation.value() : field.getName();
        String value = r.attributes.get(name);
        if (value == null || java.lang.reflect.Modifier.isStatic(field.getModifiers())) continue;
        try {
          field.setAccessible(true);
          // Only String, boolean, int and long fields (or their boxed types) take a value. Other
          // field types, such as enums, lists or @Tag children, are left unset without error,
          // where the platform binds them.
          Class<?> type = field.getType();
          if (type == String.class) field.set(bean, value);
          else if (type == boolean.class || type == Boolean.class) field.set(bean, Boolean.parseBoolean(value));
          else if (type == int.class || type == Integer.class) field.set(bean, Integer.parseInt(value));
          else if (type == long.class || type == Long.class) field.set(bean, Long.parseLong(value));
        }
        catch (ReflectiveOperationException e) {
          throw new IllegalStateException("cannot set " + name + " of " + beanClass.getName(), e);
        }
      }
    }
    return bean;
  }

  // ---- XML helpers

  static List<Element> children(Element parent) {
    List<Element> result = new ArrayList<>();
    for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n instanceof Element) result.add((Element)n);
    }
    return result;
  }

  static @Nullable String childText(Element parent, String tag) {
    for (Element child : children(parent)) {
      if (child.getTagName().equals(tag)) return child.getTextContent().trim();
    }
    return null;
  }

  /** The attributes of the element, and the text of its child tags that hold text only (<className>X</className>). */
  static Map<String, String> attributesOf(Element element) {
    Map<String, String> result = new LinkedHashMap<>();
    var attributes = element.getAttributes();
    for (int i = 0; i < attributes.getLength(); i++) {
      result.put(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
    }
    for (Element child : children(element)) {
      if (child.getAttributes().getLength() == 0 && children(child).isEmpty()) result.putIfAbsent(child.getTagName(), child.getTextContent().trim());
    }
    return result;
  }

  private static @Nullable String emptyToNull(String s) {
    return s == null || s.isEmpty() ? null : s;
  }
}
