// Part of the host stand-in: the project's inspection profile, .idea/inspectionProfiles/Project_Default.xml. For each
// inspection it keeps whether it is on and the options (the inspection's public fields) whose values differ from the
// inspection's own: <inspection_tool class="SHORT_NAME" enabled="true"><option name="FIELD" value="..."/></inspection_tool>.
package host;

import com.intellij.codeInspection.LocalInspectionEP;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.openapi.project.Project;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public final class InspectionProfile {
  private final Path myFile;
  private final Element myProfile;

  private InspectionProfile(Path file, Element profile) {
    myFile = file;
    myProfile = profile;
  }

  public static @NotNull InspectionProfile load(@NotNull Project project) throws IOException {
    Path file = Path.of(project.getBasePath(), ".idea", "inspectionProfiles", "Project_Default.xml");
    Element profile = null;
    if (Files.exists(file)) {
      try {
        profile = new SAXBuilder().build(file.toFile()).getRootElement().getChild("profile");
      }
      catch (JDOMException e) {
        throw new IOException("cannot read " + file + ": " + e.getMessage(), e);
      }
    }
    if (profile == null) {
      profile = new Element("profile").setAttribute("version", "1.0");
      profile.addContent(new Element("option").setAttribute("name", "myName").setAttribute("value", "Project Default"));
    }
    return new InspectionProfile(file, profile);
  }

  public boolean isEnabled(@NotNull LocalInspectionEP ep) {
    Element tool = find(ep.getShortName());
    return tool == null ? ep.enabledByDefault : Boolean.parseBoolean(tool.getAttributeValue("enabled"));
  }

  /** The level (severity name) the profile gives the inspection's problems; null when it gives none. */
  public @Nullable String getLevel(@NotNull String shortName) {
    Element tool = find(shortName);
    return tool == null ? null : tool.getAttributeValue("level");
  }

  /** A new instance of the inspection with the profile's options. */
  public @NotNull LocalInspectionTool createTool(@NotNull LocalInspectionEP ep) {
    LocalInspectionTool tool = ep.instantiateTool();
    Element element = find(ep.getShortName());
    if (element == null) return tool;
    // Options are read from the XML straight into public fields here; IntelliJ hands the element
    // to the inspection's readSettings, which an inspection can override to read its options its
    // own way.
    for (Object o : element.getChildren("option")) {
      Element option = (Element)o;
      Field field = optionField(tool, option.getAttributeValue("name"));
      if (field == null) continue;
      String value = option.getAttributeValue("value");
      try {
        // Only boolean, int and String fields take a value; an option whose field has another type
        // is left at the inspection's default in this stub.
        Class<?> type = field.getType();
        if (type == boolean.class) field.setBoolean(tool, Boolean.parseBoolean(value));
        else if (type == int.class) field.setInt(tool, Integer.parseInt(value));
        else if (type == String.class) field.set(tool, value);
      }
      catch (IllegalAccessException | NumberFormatException e) {
        throw new IllegalStateException("cannot set option " + field.getName() + " of " + ep.getShortName() + ": " + e, e);
      }
    }
    return tool;
  }

  /** Keeps the tool's options that differ from a new instance's, and whether it is on. */
  public void setTool(@NotNull LocalInspectionEP ep, @NotNull LocalInspectionTool tool, boolean enabled) {
    Element element = find(ep.getShortName());
    if (element != null) myProfile.removeContent(element);
    element = new Element("inspection_tool").setAttribute("class", ep.getShortName()).setAttribute("enabled", String.valueOf(enabled));
    if (ep.level != null) element.setAttribute("level", ep.level);
    element.setAttribute("enabled_by_default", String.valueOf(ep.enabledByDefault));
    LocalInspectionTool defaults = ep.instantiateTool();
    // Options are written from the public fields alone, not through the inspection's
    // writeSettings, which IntelliJ calls and an inspection can override.
    for (Field field : optionFields(tool)) {
      try {
        Object value = field.get(tool);
        if (value != null && !value.equals(field.get(defaults))) {
          element.addContent(new Element("option").setAttribute("name", field.getName()).setAttribute("value", value.toString()));
        }
      }
      catch (IllegalAccessException e) {
        throw new IllegalStateException(e);
      }
    }
    myProfile.addContent(element);
  }

  public void save() throws IOException {
    Files.createDirectories(myFile.getParent());
    Element root = new Element("component").setAttribute("name", "InspectionProjectProfileManager");
    root.addContent(myProfile.detach());
    try (OutputStream out = Files.newOutputStream(myFile)) {
      new XMLOutputter(Format.getPrettyFormat()).output(new Document(root), out);
    }
    myProfile.detach();
  }

  private @Nullable Element find(String shortName) {
    for (Object o : myProfile.getChildren("inspection_tool")) {
      Element tool = (Element)o;
      if (shortName.equals(tool.getAttributeValue("class"))) return tool;
    }
    return null;
  }

  /** The options of an inspection: its public fields of plain types that are not static or final. */
  private static List<Field> optionFields(Object tool) {
    List<Field> result = new ArrayList<>();
    for (Field field : tool.getClass().getFields()) {
      int modifiers = field.getModifiers();
      Class<?> type = field.getType();
      if (!Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && (type == boolean.class || type == int.class || type == String.class)) {
        result.add(field);
      }
    }
    return result;
  }

  private static @Nullable Field optionField(Object tool, String name) {
    for (Field field : optionFields(tool)) {
      if (field.getName().equals(name)) return field;
    }
    return null;
  }
}
