// Stand-in for the XML reader library com.xml.reader.XmlResponse, which no Maven registry serves.
// Written from its callers (parser/*Parser): parses a server reply with the platform DOM parser.
package com.xml.reader;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XmlResponse {

    private final Element element;

    /** Parses the whole document; this object is its root element. */
    public XmlResponse(String xml) throws SAXException {
        try {
            element = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xml))).getDocumentElement();
        } catch (ParserConfigurationException | IOException e) {
            throw new SAXException(e);
        }
    }

    private XmlResponse(Element element) {
        this.element = element;
    }

    /** The first element with this name below this one, or null when there is none. */
    public XmlResponse getElement(String name) {
        NodeList nodes = element.getElementsByTagName(name);
        return nodes.getLength() == 0 ? null : new XmlResponse((Element) nodes.item(0));
    }

    /** Every element with this name below this one, in document order. */
    public List<XmlResponse> getElements(String name) {
        NodeList nodes = element.getElementsByTagName(name);
        List<XmlResponse> result = new ArrayList<XmlResponse>();
        for (int i = 0; i < nodes.getLength(); i++) {
            result.add(new XmlResponse((Element) nodes.item(i)));
        }
        return result;
    }

    /** The element's text. */
    public String getValue() {
        return element.getTextContent();
    }

    /** The attribute's value, or null when the element does not have it. */
    public String getAttribute(String name) {
        return element.hasAttribute(name) ? element.getAttribute(name) : null;
    }
}
