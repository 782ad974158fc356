/*
 * Supplies the merged UAProfile data that CCPPClientDetector turns into a new client type when a
 * device sends a profile URI. A static initializer registers the CC/PP profile and fragment
 * factories, loads the schema and every vocabulary file under the configured root, and keeps the
 * resulting ProfileFactory. getMergedUAProfile builds a Profile from the request and flattens each
 * attribute into a Set keyed by attribute name. If initialization failed, profileFactory stays
 * null and each merge throws, so the superclass logs it and falls back to the User-Agent match.
 */
package com.sun.portal.wireless.services.cdm;

import com.iplanet.services.cdm.Client;
import com.iplanet.services.cdm.ClientDetectionException;
import com.sun.ccpp.DescriptionManager;
import com.sun.ccpp.ProfileFactoryImpl;
import com.sun.ccpp.ProfileFragmentFactoryImpl;
import com.sun.portal.wireless.util.MAPConfigProperties;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.ccpp.Attribute;
import javax.ccpp.Profile;
import javax.ccpp.ProfileFactory;
import javax.ccpp.ProfileFragmentFactory;
import javax.ccpp.SequenceAttribute;
import javax.ccpp.SetAttribute;
import javax.servlet.http.HttpServletRequest;

public class FEDIClientDetector extends CCPPClientDetector {

    private String thisClassName = null;
    public static final String DEF_CONFIG_ROOT = 
		"/etc/opt/SUNWps/MAP/fedi";
    public static final String DEF_SCHEMA_FILE = 
		"/vocabularies/vocabulary.xsd";
    public static final String DEF_VOCAB_DEFNS = 
		"/vocabularies/uaprof20000405a.xml " +
		"/vocabularies/uaprof20000405b.xml " +
		"/vocabularies/uaprof20010330a.xml " +
		"/vocabularies/uaprof20010330b.xml " +
		"/vocabularies/uaprof20010430.xml " +
		"/vocabularies/uaprof20020710.xml";

    /**
     * Each setting falls back to its default constant when the property is absent; paths are
     * joined by plain concatenation, so the suffixes must start with a slash.
     */
    private static final String CONFIG_ROOT = MAPConfigProperties.get("fediConfigRoot",
						DEF_CONFIG_ROOT);
    private static final String SCHEMA_FILE = MAPConfigProperties.get("schemaFile", DEF_SCHEMA_FILE);
    private static final String VOCAB_DEFNS = MAPConfigProperties.get("vocabularyDefinitions",
						DEF_VOCAB_DEFNS);
    /**
     * When this is null, the raw Profile object is not added to the merged map.
     */
    private static final String STORE_PROFILE_IN = 
	MAPConfigProperties.get("storeProfileInClient", null);
    private static ProfileFactory profileFactory = null;
    
    static {
        // initialize a ProfileFactory
        ProfileFactory pf = ProfileFactoryImpl.getInstance();
        // The implementations are installed as the global instances first, so the
        // ProfileFactory.getInstance call after the vocabularies load returns this same factory.
        ProfileFactory.setInstance(pf);
        ProfileFragmentFactory pff = ProfileFragmentFactoryImpl.getInstance();
        ProfileFragmentFactory.setInstance(pff);
        try {
            // With the defaults this gives /etc/opt/SUNWps/MAP/fedi/vocabularies/vocabulary.xsd.
            String schemaFile = CONFIG_ROOT+ SCHEMA_FILE;
            File schema = new File(schemaFile);            
            DescriptionManager.setSchema(schema); 
            // Add all of the vocabularies to the manager.
            DescriptionManager dm = DescriptionManager.getInstance(); 
            // The six default names become six files under CONFIG_ROOT.
            String[] vocabFiles = parseString(VOCAB_DEFNS);
            for (int i=0; i<vocabFiles.length; i++) {
                File vocab = new File(vocabFiles[i]); 
                dm.addVocabulary(vocab); 
            }
            // now get the profile factory
            profileFactory = ProfileFactory.getInstance();
        }
        catch (Throwable e) {
            // Any failure here, such as a missing schema or vocabulary file, leaves profileFactory
            // null.
            debug.warning("Could not create Profile Object", e);
            e.printStackTrace();
        }
    }

    /**
     * Splits on whitespace and prefixes CONFIG_ROOT to each token; for example "/a.xml /b.xml"
     * yields root + "/a.xml" and root + "/b.xml", and an empty string yields an empty array.
     */
    private static String[] parseString(String data) {
        StringTokenizer st = new StringTokenizer(data);
        String[] arr = new String[st.countTokens()];
        int i =0;
        while (st.hasMoreTokens()) {
            arr[i] = CONFIG_ROOT+st.nextToken();
            i++;
        }
        return arr;
    }

    public FEDIClientDetector() {
        thisClassName = this.getClass().getName();
    }

    protected Map getMergedUAProfile(Client client, HttpServletRequest request)
        throws ClientDetectionException {
        
        if (profileFactory == null) {
            throw new ClientDetectionException(thisClassName + " ::" +
                                               " ProfileFactory Object not" +
                                               " Initialized.");
        }

        Profile profile = null;
        try {
            // A failure is only logged; a null profile is handled by the empty-profile check
            // below.
            profile = profileFactory.newProfile(request);
        }
        catch (Exception e) {
            debug.warning(thisClassName + ": Merge Profile failed: ", e);
        }
	Set attrs = null;
	if ((profile == null) || 
	    ((attrs = profile.getAttributes()) == null)) {
            debug.warning(thisClassName + ": Merge failed:"+
                          " Profile object is empty");
	    return null;
	}

        if (debug.messageEnabled()) {
            debug.message("PROFILE STR:"+profile.toString());
        }
        
	Map profMap = new HashMap();
	Iterator itr = attrs.iterator();
	while (itr.hasNext()) {
            
            //Name of the property could be reused!!!
            Attribute attr =(Attribute)itr.next();
            String propertyName = attr.getName();
            
            // Attributes whose value cannot be read return null and are left out of the map.
            Set values = getPropertiesFromUAProf(attr,propertyName);
            
            if (values != null) {
                // When two vocabularies define the same attribute name, the later one is keyed by
                // its description URI instead, so the first entry is not overwritten.
                if (profMap.containsKey(propertyName)) {
                    propertyName = attr.getDescription().getURI();
                }
                profMap.put(propertyName, values);
            }
	}

	if (STORE_PROFILE_IN != null) {
	    // The entry keyed by the configured name holds a two-element set of that name and the
	    // Profile itself, so the unconverted profile travels with the client data.
	    Set prop = new OrderedSet(2);
	    prop.add(STORE_PROFILE_IN);
	    prop.add(profile);
	    profMap.put(STORE_PROFILE_IN, prop);
	}
        return profMap;
    }


    /* 
       This methods masks the differnce between simple,set,sequence properties
       and hides them from CMS in Unordered/Ordered sets
    */
    
    private Set getPropertiesFromUAProf(Attribute p, String name) {

        if (p == null || name == null) {
            return null;
        }
        
        Set properties = null;
        try {
            // Set attributes become a HashSet of their elements' strings, losing order; sequence
            // attributes are wrapped in an OrderedSet of the original elements; any other
            // attribute becomes a one-element set holding the attribute's own toString, not its
            // value.
            if (p instanceof SetAttribute) {
                Collection c = (Collection)p.getValue();
            
                if ( c !=null) {
                   Iterator itr = c.iterator();
                   properties = new HashSet(c.size());
                   while (itr.hasNext()) {
                        String s = itr.next().toString();
                        properties.add(s);
                   }
                }
            } else if (p instanceof SequenceAttribute) {
                Collection c = (Collection)p.getValue();
                if (c != null) {
                    properties = new OrderedSet(c);
                }
            } else {
                String s =p.toString();
                if (s != null) {
                    properties = new HashSet(1);
                    properties.add(s);
                }
            }
        }
        catch (Exception ex){} // errors are ignored; whatever was collected is returned
        return properties;
    }
}
