/*
 * Builds HTML documentation for jQuery methods from an XML documentation file named by the
 * provider's URL. fetchExternalDocumentation parses that file on every call, resolves the
 * documented elements of the original element and, for each qualified named element, selects
 * method entries by qualified name, falling back to the simple name. generateDoc renders each
 * selected entry by calling processSignature, processParameters with addParameter, and
 * processAsHtml, all appending to one shared StringBuilder. The XPath instance from selectNodes
 * travels with the node list so later queries reuse it. Any exception ends the request with an
 * error text instead of partial output.
 */
package com.intellij.lang.javascript.frameworks.jquery;

import com.intellij.lang.javascript.documentation.JSDocumentationUtils;
import com.intellij.lang.javascript.library.JSExternalDocumentationProvider;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.openapi.application.AccessToken;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;

import java.io.File;
import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;
import javax.xml.xpath.XPathVariableResolver;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * JQuery plain HTML documentation provider:
 * <ul>
 * <li>parse the jQuery XML documentation</li>
 * <li>search appropriate items</li>
 * <li>render HTML</li>
 * </ul>
 */
public class JQueryExtDocProvider extends JSExternalDocumentationProvider {
  private static final String FILE_PREFIX = "file://";

  public JQueryExtDocProvider(String docUrl) {
    super(docUrl);
  }

  @Override
  public String fetchExternalDocumentation(Project project, PsiElement original, List<String> docUrls) {

    try {
      StringBuilder result = new StringBuilder();

      Document doc = parseDocument();
      List<PsiElement> docElements = JSDocumentationUtils.resolveDocElements(original);
      for (PsiElement element : docElements) {
        if (element instanceof JSQualifiedNamedElement) {
          // The read lock covers reading names from the PSI element and running the queries; it is
          // released before rendering, which touches only the XML DOM.
          AccessToken readToken = ApplicationManager.getApplication().acquireReadActionLock();

          JSQualifiedNamedElement qualifiedNamedElement = (JSQualifiedNamedElement)element;

          // First try to search by fully qualified name, then by simple name
          String qualifiedName = qualifiedNamedElement.getQualifiedName();
          Pair<XPath, NodeList> selection = selectNodes(doc, qualifiedName);
          // When nothing matches the qualified name, the lookup is retried with the element's
          // simple name.
          if (selection.second.getLength() == 0) {
            String simpleName = qualifiedNamedElement.getName();
            selection = selectNodes(doc, simpleName);
          }

          readToken.finish();

          // Matching entries for one element are separated by a horizontal rule; output for
          // different elements is appended back to back.
          for (int i = 0; i < selection.second.getLength(); i++) {
            if (i > 0) {
              result.append("<br><hr>");
            }
            generateDoc(selection.first, selection.second.item(i), result);
          }
        }
      }

      String docText = result.toString();
      return docText.isEmpty() ? "jQuery documentation not found" : docText;
    } catch (Exception e) {
      return "Document parsing error " + e.getMessage();
    }
  }

  private static Pair<XPath, NodeList> selectNodes(Document doc, final String name) throws XPathExpressionException {
    XPathFactory factory = XPathFactory.newInstance();
    XPath xpath = factory.newXPath();
    // Pass the name as a variable so it cannot alter the expression
    xpath.setXPathVariableResolver(new XPathVariableResolver() {
      @Override
      public Object resolveVariable(QName variableName) {
        return String.valueOf(name);
      }
    });
    // Matches entry elements at any depth whose name attribute equals the name and whose type is
    // method; entries of other types are never returned.
    XPathExpression expr = xpath.compile("//entry[@name=$name and @type='method']");
    final Object selectionResult = expr.evaluate(doc, XPathConstants.NODESET);
    return Pair.create(xpath, (NodeList)selectionResult);
  }

  private Document parseDocument() throws Exception {
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    // External general and parameter entities and the external DTD are not loaded, and entity
    // references are not expanded; a factory that does not support one of these features throws,
    // and the caller turns that into the error text.
    dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
    dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    dbf.setExpandEntityReferences(false);
    DocumentBuilder db = dbf.newDocumentBuilder();
    String filePath = myDocUrl.startsWith(FILE_PREFIX) ? myDocUrl.substring(FILE_PREFIX.length()) : myDocUrl;
    return db.parse(new File(filePath));
  }

  /**
   * Output order is fixed: every signature header joined by a bold OR, the short desc, a
   * Parameters heading with one table per signature joined the same way, and last the long
   * description if there is one.
   */
  private static void generateDoc(XPath xpath, Node entryNode, StringBuilder result) throws XPathExpressionException {
    NodeList signatureList = (NodeList)xpath.evaluate("./signature", entryNode, XPathConstants.NODESET);

    // Render each "signature" with its argument set
    boolean isFirst = true;
    for (int i = 0; i < signatureList.getLength(); i++) {
      if (isFirst) {
        isFirst = false;
      } else {
        result.append("<br><b>OR</b><br>");
      }
      processSignature(xpath, entryNode, signatureList.item(i), result);
    }

    // Append the short "desc" value
    String shortDesc = (String)xpath.evaluate("./desc/text()", entryNode, XPathConstants.STRING);
    // Evaluating as STRING gives empty text when there is no desc element, so a missing desc adds
    // nothing visible.
    if (shortDesc != null) {
      result.append(shortDesc);
    }

    // Describe params per each signature
    result.append("<h2>Parameters:</h2>");

    // Reset so the parameter tables get the same OR separators as the headers.
    isFirst = true;
    for (int i = 0; i < signatureList.getLength(); i++) {
      if (isFirst) {
        isFirst = false;
      } else {
        result.append("<br><b>OR</b><br>");
      }
      processParameters(xpath, signatureList.item(i), result);
    }

    // Finally, render extra verbose longdesc node
    Node longDesc = (Node)xpath.evaluate("./longdesc", entryNode, XPathConstants.NODE);
    // Evaluating as NODE gives null when the entry has no longdesc, so the Description section is
    // left out.
    if (longDesc != null) {
      result.append("<h2>Description:</h2>");
      // An empty 20-pixel first column indents the description body.
      result.append("<table width='100%'>"); // Top level table
      result.append("<tr><td width='20'></td><td>");
      processAsHtml(longDesc, result);
      result.append("</td></tr></table>");
    }
  }

  /**
   * Takes the return type and name from the entry, not from the signature, so every signature of
   * an entry shows the same header and only the argument list differs.
   */
  private static void processSignature(final XPath xpath, final Node entryNode, final Node signNode, StringBuilder result) throws XPathExpressionException {
    final NamedNodeMap attrs = entryNode.getAttributes();

    StringBuilder typeAndName = new StringBuilder();

    typeAndName.append("<pre>");

    Node returnType = attrs.getNamedItem("return");
    if (returnType != null) {
      typeAndName.append("[ ").append(returnType.getTextContent()).append(" ] ");
    }

    Node name = attrs.getNamedItem("name");
    if (name != null) {
      typeAndName.append("<b>").append(name.getTextContent()).append("</b>");
    }

    typeAndName.append('(');

    // Tags are removed and each remaining character becomes a space, so wrapped arguments line up
    // after the opening parenthesis: for <pre>[ jQuery ] <b>append</b>( the visible text has 18
    // characters, which gives an 18-space indent.
    final String indent = typeAndName.toString().replaceAll("<[a-z/]*>", "").replaceAll(".", " ");

    result.append(typeAndName);

    // Process argument list
    final NodeList argList = (NodeList)xpath.evaluate(".//argument", signNode, XPathConstants.NODESET);

    boolean isFirst = true;
    for (int i = 0; i < argList.getLength(); i++) {
      // Arguments after the first start a new line behind the indent, giving for example append([
      // String ] content, followed by the next argument aligned beneath it.
      if (!isFirst) {
        result.append(",\n").append(indent);
      }
      else {
        isFirst = false;
      }
      Node argNode = argList.item(i);
      final NamedNodeMap argAttrs = argNode.getAttributes();

      Node argType = argAttrs.getNamedItem("type");
      if (argType != null) {
        result.append("[ ").append(argType.getTextContent()).append(" ] ");
      }

      Node argName = argAttrs.getNamedItem("name");
      if (argName != null) {
        result.append(argName.getTextContent());
      }
    }

    result.append(')');
    result.append("</pre>");
  }

  /**
   * Each signature gets its own table with one row per argument; a signature without arguments
   * still gets a single row reading none.
   */
  private static void processParameters(final XPath xpath, final Node signNode, final StringBuilder result) throws XPathExpressionException {

    // Process argument list
    final NodeList argList = (NodeList)xpath.evaluate(".//argument", signNode, XPathConstants.NODESET);

    result.append("<table width='100%'>");
    if (argList.getLength() == 0) {
      addParameter(null, null, null, result);
    }
    for (int i = 0; i < argList.getLength(); i++) {
      Node argNode = argList.item(i);
      final NamedNodeMap argAttrs = argNode.getAttributes();

      Node argNameAttr = argAttrs.getNamedItem("name");
      String argName = argNameAttr == null ? null : argNameAttr.getTextContent();

      Node argTypeAttr = argAttrs.getNamedItem("type");
      String argType = argTypeAttr == null ? null : argTypeAttr.getTextContent();

      NodeList argDescList = (NodeList)xpath.evaluate(".//desc", argNode, XPathConstants.NODESET);
      // Only the first desc under the argument is used; without one the description cell stays
      // empty.
      String argDesc = argDescList.getLength() > 0 ? argDescList.item(0).getTextContent() : null;

      addParameter(argName, argType, argDesc, result);
    }
    result.append("</table>");
  }

  /**
   * Writes one four-cell row: an empty spacer cell, the name in bold or an italic none, the type,
   * and the description, with missing values left blank.
   */
  private static void addParameter(String argName, String argType, String argDesc, StringBuilder result) {
    result.append("<tr>");
    result.append("<td width='20' valign='top'></td>");
    result.append("<td width='20%' valign='top'>");
    result.append(argName == null ? "<i>none</i>" : "<b>"+argName+"</b>" );
    result.append("</td>");
    result.append("<td width='20%' valign='top'>");
    result.append(argType == null ? "" :  argType);
    result.append("</td>");
    result.append("<td valign='top'>");
    result.append(argDesc == null ? "" :  argDesc);
    result.append("</td>");

    result.append("</tr>");
  }

  /**
   * Copies the children of an XML element into HTML recursively: text becomes escaped text, img
   * elements are dropped and other elements are written again as bare tags around their own
   * converted children.
   */
  private static void processAsHtml(Node rootNode, StringBuilder result) {

     NodeList children = rootNode.getChildNodes();
     for (int i = 0; i < children.getLength(); i++) {
       final Node child = children.item(i);
       switch (rootNode.getNodeType()) {
           case Node.ELEMENT_NODE:
             String nodeName = child.getNodeName();
             // Angle brackets in text are escaped, so a<b is written as a&lt;b and is not read as
             // markup.
             if ("#text".equals(child.getNodeName())) {
               result.append(child.getNodeValue()
                               .replace("<", "&lt;")
                               .replace(">", "&gt;")
                             );
             } else if ("img".equals(nodeName)) {
               // Images are skipped
             } else {
               // Only the element name is copied and attributes are dropped, so <a
               // href='x'>link</a> becomes <a>link</a>.
               result.append('<').append(child.getNodeName()).append('>');
               processAsHtml(child, result);
               result.append("</").append(child.getNodeName()).append('>');
             }
             break;
           case Node.TEXT_NODE:
             result.append(child.getTextContent());
             break;
           case Node.CDATA_SECTION_NODE:
             result.append("<![CDATA[").append(child.getTextContent()).append("]]");
             break;
         }
     }
   }
}
