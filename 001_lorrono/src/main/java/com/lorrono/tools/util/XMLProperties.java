package com.lorrono.tools.util;

import com.lorrono.tools.xml.DefaultDOMXMLable;
import com.lorrono.tools.xml.DocumentFactory;
import com.lorrono.tools.xml.XMLUtilities;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class stores/retireves a Map of
 * key,value pairs from an XML file.
 *
 */
public class XMLProperties
  extends DefaultDOMXMLable
{

  /**
   * The tag name of the root element of a properties file.
   */
  public static final String PROPERTIES_FILE_TAG = "XMLPropertiesFile";

  /**
   * This variable represents the key,value pairs from the.
   * properties file.
   */
  private Map           propertyMap;

  /**
   * The location of the properties file (ie c:/properties.txt).
   */
  private String        fileLocation;

  /**
   * Convenience constructor that automatically loads the properties file
   * (if it exists).
   *
   * @param fileLocation The location of XML properties file.
   */
  public XMLProperties( String fileLocation )
  {
    // Loads at once; see the two-argument constructor for what happens when loading fails.
    this(fileLocation, true);
  }

  /**
   * Loads the Map of properties from the XML file specified.
   *
   * @param fileLocation The location of XML properties file.
   * @param loadProperties If set to true, then we are loading the existing
   * property file, otherwise we are creating one.
   */
  public XMLProperties( String fileLocation, boolean loadProperties )
  {
    // Only the two String constructors set fileLocation, which saveProperties writes to. It stays
    // null with the other constructors.
    this.fileLocation = fileLocation;
    if( loadProperties )
    {
      try
      {
        Document doc;
        // A missing or unreadable file is printed and swallowed. The object then starts with an
        // empty map, created on first use.
        doc = DocumentFactory.openDocumentFromFileAsDOM(fileLocation);
        if( doc != null )
        {
          // Convert the given Element to the properties of this object
          this.fromXMLElement(doc.getDocumentElement());
        }
      }
      catch(Exception e)
      {
        e.printStackTrace();
      }
    }

  }
  /**
   * Constructor using a DOM Element represenation of a properties file.
   *
   * @param e The DOM Element.
   */
  public XMLProperties( Element e )
  {
    super(e);
  }

  /**
   * Constructor using a Java File object.
   *
   * @param xmlFile The file.
   */
  public XMLProperties( File xmlFile )
  {
    super(xmlFile);
  }

  /**
   * Construct an XMLProperties from a Java InputStream.
   *
   * @param stream The stream to connect to.
   */
  public XMLProperties( InputStream stream )
  {
    super(stream);
  }

  /**
   * Creates a XMLProperties object using an already existing Map
   * filled with XMLProperty objects.
   *
   * @param propsMap The Map of XMLProperty objects.
   */
  public XMLProperties( Map propsMap )
  {
    // Copies into a new TreeMap, so later changes to propsMap do not affect this object. The
    // XMLProperty values themselves are shared.
    this.setPropertyMap(propsMap);
  }
  /**
   * Returns a reference to the Map containing all of the key, XMLProperty pairs
   * .
   *
   * @return Returns a Map of key,XMLProperty pairs.
   */
  public Map getPropertyMap()
  {
    // Created lazily, so this never returns null. The map is returned live: changes made through
    // it change this object.
    if( propertyMap == null )
      propertyMap = new TreeMap();
      
    return propertyMap;
  }

  /**
   * Allows for setting of the properties map.
   *
   * @param newMap The new properties map.
   */
  public void setPropertyMap( Map newMap )
  {
    // The TreeMap keeps properties sorted by name, which fixes the order toXMLElement writes them
    // in. It also rejects null keys, which is why every put checks the name first.
    this.propertyMap = new TreeMap();

    // A null map leaves this object empty.
    if( newMap != null )
      this.propertyMap.putAll(newMap);
  }


  /**
   * Reads the properties from the given XML Element into this object.
   *
   * @param elem The XML Element.
   */
  public void fromXMLElement( Element elem )
  {

    try
    {
      if( elem != null )
      {
        // Accepts the root element itself. Otherwise XMLUtilities.getFirstMatch is asked for an
        // XMLPropertiesFile element under it.
        if( !PROPERTIES_FILE_TAG.equals(elem.getTagName()) )
           elem = XMLUtilities.getFirstMatch(elem, PROPERTIES_FILE_TAG);

        if( elem != null && PROPERTIES_FILE_TAG.equals(elem.getTagName()) )
        {
          // Only direct element children are read; text and whitespace nodes are skipped. Entries
          // merge into the current map: a later child replaces an earlier one of the same name,
          // and properties absent from the XML are kept.
          NodeList propNodes = elem.getChildNodes();
          if( propNodes != null && propNodes.getLength() > 0 )
          {
            for( int i=0; i < propNodes.getLength(); i++ )
            {
              Node curNode = propNodes.item(i);

              if( curNode != null &&
                  curNode instanceof Element )
              {
                XMLProperty xmlProp = XMLProperty.createProperty(
                                         (Element)curNode );

                if( xmlProp != null &&
                    xmlProp.getName() != null )
                  this.getPropertyMap().put( xmlProp.getName(),
                                             xmlProp );
              }
            }
          }
        }
      }

    }
    catch(Exception e)
    {
      // Properties read before a failure stay in the map.
      e.printStackTrace();
    }
  }

  /**
   * This toXMLElement method takes a Java representation and transforms
   * it into XML by filling out the given Document object.
   *
   * @param doc The XML Document.
   */
  public Element toXMLElement( Document doc )
  {
    Element elem = null;

    try
    {
      // The root is appended straight to doc when doc has no document element yet; otherwise it
      // is only returned.
      elem = doc.createElement(PROPERTIES_FILE_TAG);
      if( doc.getDocumentElement() == null )
        doc.appendChild(elem);

      //
      // Now lets iterate over all of the XMLProperty objects
      //
      Collection coll = this.getPropertyMap().values();

      if( coll != null )
      {
        Iterator collIt = coll.iterator();
        while( collIt.hasNext() )
        {
          XMLProperty curProp = (XMLProperty)collIt.next();
          elem.appendChild(curProp.toXMLElement(doc));
        }
      }
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }

    // Null if createElement failed; otherwise the root, possibly holding only some of the
    // properties.
    return elem;
  }

  /**
   * Sets an XMLProperty.
   *
   * @param newProp The new property to set.
   */
  public void setProperty( XMLProperty newProp )
  {

    if( newProp != null && newProp.getName() != null )
    {
      this.getPropertyMap().put(newProp.getName(),newProp);
    }

  }

  /**
   * Sets a property with the give Strings.
   *
   * @param name The name of the property (ie Version).
   * @param value The value of the property (i.e 1.0).
   */
  public void setProperty( String name, String value )
  {
    if( name != null )
    {
      // A null value removes the property rather than storing null.
      if( value != null )
        this.setProperty(new StringXMLProperty(name,value));
      else
        this.getPropertyMap().remove(name);
    }
  }

  /**
   * Sets a property with the give String/boolean.
   *
   * @param name The name of the property (ie Foo).
   * @param value The value of the property (i.e false).
   */
  public void setProperty( String name, boolean value )
  {
    // Stored as a BooleanXMLProperty, unlike the int and File overloads, which store text.
    if( name != null )
      this.setProperty(new BooleanXMLProperty(name, value));
  }

  /**
   * Sets an int property.
   *
   * @param name The property name.
   * @param value The property value.
   */
  public void setProperty( String name, int value )
  {
    // Stored as decimal text, e.g. 42 becomes "42"; getInt reads it back.
    this.setProperty(name, String.valueOf(value));
  }

  /**
   * Sets a File property.
   *
   * @param name The property name.
   * @param value The property value.
   */
  public void setProperty( String name, File value )
  {
    // A null File removes the property; otherwise its path text is stored.
    this.setProperty(name, value != null ? value.toString() : (String) null);
  }

  /**
   * Returns the property for the given name.
   *
   * @param propertyName The name of the property.
   * @return The property queried for.
   */
  public XMLProperty getProperty( String propertyName )
  {
    XMLProperty prop = null;

    if( propertyName != null &&
        this.getPropertyMap() != null )
      prop = (XMLProperty)this.getPropertyMap().get(propertyName);

    return prop;
  }
  /**
   * Returns the property value for the given name.
   *
   * @param propertyName The name of the property.
   * @return The value of the property queried for.
   */
  public Object getPropertyValue( String propertyName )
  {
    XMLProperty prop = null;
    Object propValue = null;

    if( propertyName != null &&
        this.getPropertyMap() != null )
    {
      prop = (XMLProperty)this.getPropertyMap().get(propertyName);
      if( prop != null )
        propValue = prop.getPropertyValue();
    }

    return propValue;
  }

  /**
   * Returns an object containment indentifier for a given key.
   *
   * @param key The key to search for.
   * @return True or false, depending on whether the key was found.
   */
  public boolean contains(String key)
  {
    boolean keyExists = false;

    if( key != null &&
        this.getPropertyMap() != null )
      keyExists = this.getPropertyMap().containsKey(key);

    return keyExists;
  }

  /**
   * Returns a File containing the value of the property specified.
   *
   * @param propertyName The name of the property.
   * @return The file containing the value of the property queried for.
   */
  public File getFile( String propertyName )
  {
    File retFile = null;
    Object value = this.getPropertyValue(propertyName);
    if( value != null )
    {
      try
      {
        retFile = new File(value.toString());
      }
      catch(Exception e)
      {
        e.printStackTrace();
      }
    }

    return retFile;
  }

  /**
   * Returns a boolean containing the value of the property specified.
   *
   * @param propertyName The name of the property.
   * @return The boolean value of the property queried for.
   */
  public boolean getBoolean( String propertyName )
  {
    boolean retBool = false;
    Object value = this.getPropertyValue(propertyName);
    if( value != null )
    {
      try
      {
        // Boolean.valueOf is true only for "true" in any case. "yes", "1" or a missing property
        // all give false.
        retBool = ( Boolean.valueOf(value.toString()) ).booleanValue();
      }
      catch(Exception e)
      {
        e.printStackTrace();
      }
    }

    return retBool;
  }

  /**
   * Returns an int containing the value of the property specified.
   *
   * @param propertyName The name of the property.
   * @return The int value of the property queried for.
   */
  public int getInt( String propertyName )
  {
    int retInt = 0;
    Object value = this.getPropertyValue(propertyName);
    if( value != null )
    {
      try
      {
        // Missing or unparsable values give 0. parseInt does not trim, so " 7" fails and returns 0
        // after the error is printed.
        retInt = Integer.parseInt(value.toString());
      }
      catch(Exception e)
      {
        e.printStackTrace();
      }
    }

    return retInt;
  }

  /**
   * Returns a String containing the value of the property specified.
   *
   * @param propertyName The name of the property.
   * @return The String containing the value of the property queried for.
   */
  public String getString( String propertyName )
  {
    String retString = null;
    Object value = this.getPropertyValue(propertyName);
    if( value != null )
    {
      try
      {
        retString = value.toString();
      }
      catch(Exception e)
      {
        e.printStackTrace();
      }
    }

    return retString;
  }

  /**
   * This method saves the Map back to the file location
   * specified when the class was constructed.
   *
   * @return true if the file was written, false if saving failed (the error is printed).
   */
  public boolean saveProperties()
  {

    Document doc;

    try
    {

      // A fresh document is built on every save, so the file holds exactly the current map, in
      // name order.
      doc = DocumentFactory.createDOMDocument();
      this.toXMLElement(doc);
      XMLUtilities.printItem(doc,fileLocation);

    }
    catch(Exception e)
    {
      e.printStackTrace();
      return false;
    }

    return true;
  }

   
  /**
   * This method returns all of the properties in a Collection.
   *
   * @return The Collection of properties.
   */
  public Collection getProperties()
  {
  	// A snapshot in name order; changing it does not affect the map.
  	return new ArrayList(this.getPropertyMap().values());
  }


  /**
   * For testing only!
   *
   * @param args Whatever.
   */
  public static void main(String[] args)
  {
    try
    {
      XMLProperties p = new XMLProperties("c:\\test.xml");

      Iterator i = p.getProperties().iterator();
      while( i.hasNext() )
      {
        XMLProperty curProp = (XMLProperty)i.next();
      }
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

}
