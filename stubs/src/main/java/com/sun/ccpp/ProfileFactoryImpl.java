// Stand-in for the CC/PP implementation's profile factory: merges the UAProf RDF documents that a request names.
package com.sun.ccpp;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.ccpp.Attribute;
import javax.ccpp.AttributeDescription;
import javax.ccpp.Component;
import javax.ccpp.ComponentDescription;
import javax.ccpp.LiteralAttribute;
import javax.ccpp.Profile;
import javax.ccpp.ProfileDescription;
import javax.ccpp.ProfileFactory;
import javax.ccpp.ProfileFragment;
import javax.ccpp.SequenceAttribute;
import javax.ccpp.SetAttribute;
import javax.servlet.http.HttpServletRequest;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Makes profiles from UAProf documents: each <code>component</code> holds one rdf:Description
 * whose rdf:type names the component and whose other children are its attributes: an rdf:Bag
 * gives a set attribute, an rdf:Seq a sequence attribute, plain text a literal one. The stand-in
 * validates in no mode.
 */
public class ProfileFactoryImpl extends ProfileFactory {

    public static final String RDF_NS = "http://www.w3.org/1999/02/22-rdf-syntax-ns#";
    public static final String[] PROFILE_HEADERS = { "x-wap-profile", "Profile" };

    private static final ProfileFactoryImpl instance = new ProfileFactoryImpl();

    public static ProfileFactory getInstance() {
        return instance;
    }

    /**
     * The profile merged from the documents that the request's profile headers name, in order;
     * null when the request names none or none can be read.
     */
    public Profile newProfile(HttpServletRequest request, int mode) {
        List fragments = new ArrayList();
        for (int i = 0; i < PROFILE_HEADERS.length; i++) {
            Enumeration headers = request.getHeaders(PROFILE_HEADERS[i]);
            while (headers != null && headers.hasMoreElements()) {
                StringTokenizer st = new StringTokenizer((String) headers.nextElement(), ",");
                while (st.hasMoreTokens()) {
                    String name = st.nextToken().trim().replaceAll("^\"|\"$", "");
                    if (name.length() > 0) {
                        fragments.add(ProfileFragmentFactoryImpl.getInstance().newProfileFragment(name));
                    }
                }
            }
        }
        if (fragments.isEmpty()) {
            return null;
        }
        return newProfile((ProfileFragment[]) fragments.toArray(new ProfileFragment[0]), mode);
    }

    /**
     * Merges the fragments in order: an attribute of a later fragment replaces the same
     * attribute of an earlier one. Fragments that cannot be read or parsed are left out.
     */
    public Profile newProfile(ProfileFragment[] fragments, int mode) {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        ProfileImpl profile = null;
        for (int i = 0; i < fragments.length; i++) {
            InputStream in = fragments[i].getInputStream();
            if (in == null) {
                continue;
            }
            try {
                Document doc = dbf.newDocumentBuilder().parse(in);
                in.close();
                if (profile == null) {
                    profile = new ProfileImpl();
                }
                NodeList components = doc.getElementsByTagNameNS("*", "component");
                for (int j = 0; j < components.getLength(); j++) {
                    for (Node n = components.item(j).getFirstChild(); n != null; n = n.getNextSibling()) {
                        if (isRDF(n, "Description")) {
                            addComponent(profile, (Element) n);
                        }
                    }
                }
            } catch (Exception e) {
                // left out
            }
        }
        return profile;
    }

    private static boolean isRDF(Node n, String name) {
        return n instanceof Element && RDF_NS.equals(n.getNamespaceURI()) && name.equals(n.getLocalName());
    }

    private static void addComponent(ProfileImpl profile, Element description) {
        String name = description.getAttributeNS(RDF_NS, "ID");
        if (name.length() == 0) {
            name = description.getAttributeNS(RDF_NS, "about");
        }
        List attributes = new ArrayList();
        for (Node n = description.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (isRDF(n, "type")) {
                name = ((Element) n).getAttributeNS(RDF_NS, "resource");
            } else if (n instanceof Element && !RDF_NS.equals(n.getNamespaceURI())) {
                attributes.add(n);
            }
        }
        ComponentImpl component = profile.component(name.substring(name.indexOf('#') + 1));
        for (Iterator i = attributes.iterator(); i.hasNext(); ) {
            Element e = (Element) i.next();
            AttributeDescription d = DescriptionManager.getInstance()
                    .getAttributeDescription(e.getNamespaceURI(), e.getLocalName());
            Node container = e.getFirstChild();
            while (container != null && !(container instanceof Element)) {
                container = container.getNextSibling();
            }
            if (container == null || !RDF_NS.equals(container.getNamespaceURI())) {
                component.put(new Literal(component, d, e.getTextContent().trim()));
                continue;
            }
            List values = new ArrayList();
            NodeList items = ((Element) container).getElementsByTagNameNS(RDF_NS, "li");
            for (int j = 0; j < items.getLength(); j++) {
                values.add(items.item(j).getTextContent().trim());
            }
            if (isRDF(container, "Seq")) {
                component.put(new Sequence(component, d, values));
            } else {
                component.put(new Bag(component, d, new LinkedHashSet(values)));
            }
        }
    }

    private static class ProfileImpl implements Profile {

        private final Map components = new LinkedHashMap();

        ComponentImpl component(String name) {
            ComponentImpl component = (ComponentImpl) components.get(name);
            if (component == null) {
                component = new ComponentImpl(name);
                components.put(name, component);
            }
            return component;
        }

        public Attribute getAttribute(String name) {
            for (Iterator i = components.values().iterator(); i.hasNext(); ) {
                Attribute attribute = ((Component) i.next()).getAttribute(name);
                if (attribute != null) {
                    return attribute;
                }
            }
            return null;
        }

        public Set getAttributes() {
            Set attributes = new LinkedHashSet();
            for (Iterator i = components.values().iterator(); i.hasNext(); ) {
                attributes.addAll(((Component) i.next()).getAttributes());
            }
            return attributes;
        }

        public Component getComponent(String name) {
            return (Component) components.get(name);
        }

        public Set getComponents() {
            return new LinkedHashSet(components.values());
        }

        public ProfileDescription getDescription() {
            return null;
        }
    }

    private static class ComponentImpl implements Component {

        private final String name;
        private final Map attributes = new LinkedHashMap();

        ComponentImpl(String name) {
            this.name = name;
        }

        void put(Attribute attribute) {
            attributes.put(attribute.getDescription().getURI(), attribute);
        }

        public Attribute getAttribute(String name) {
            for (Iterator i = attributes.values().iterator(); i.hasNext(); ) {
                Attribute attribute = (Attribute) i.next();
                if (name.equals(attribute.getName())) {
                    return attribute;
                }
            }
            return null;
        }

        public Set getAttributes() {
            return new LinkedHashSet(attributes.values());
        }

        public ComponentDescription getDescription() {
            // Always null here, unlike the CC/PP API, where a component's getDescription describes
            // its type from the vocabulary.
            return null;
        }

        public String getName() {
            return name;
        }
    }

    private static class Literal extends LiteralAttribute {
        Literal(Component c, AttributeDescription d, String v) {
            component = c;
            description = d;
            value = v;
        }
    }

    private static class Bag extends SetAttribute {
        Bag(Component c, AttributeDescription d, Set v) {
            component = c;
            description = d;
            value = v;
        }
    }

    private static class Sequence extends SequenceAttribute {
        Sequence(Component c, AttributeDescription d, List v) {
            component = c;
            description = d;
            value = v;
        }
    }
}
