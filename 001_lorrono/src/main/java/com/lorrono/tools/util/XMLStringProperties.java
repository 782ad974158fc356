package com.lorrono.tools.util;

import com.lorrono.tools.xml.DOMWriter;
import com.lorrono.tools.xml.DefaultDOMXMLable;
import com.lorrono.tools.xml.DocumentFactory;
import com.lorrono.tools.xml.XMLUtilities;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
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
public class XMLStringProperties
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
   * Constructor using a java.util.Properties object.
   *
   * @param props The properties object
   */
  public XMLStringProperties( Properties props )
  {
    // setProperties creates the map, so it is non-null after this constructor even for null props.
    this.setProperties(props);
  }

  /**
   * Constructor using a DOM Element represenation of a properties file.
   *
   * @param e The DOM Element.
   */
  public XMLStringProperties( Element e )
  {
    super(e);
  }

  /**
   * Loads the Map of properties from the XML file specified.
   *
   * @param fileLocation The location of XML properties file.
   */
  public XMLStringProperties( String fileLocation )
  {
    this(fileLocation,true);
  }

  /**
   * Loads the properties file.
   *
   * @param fileLocation The name and apthname of the file containing the properties.
   * @param load The load existing or create new
   */
  public XMLStringProperties( String fileLocation, boolean load )
  {
    // propertyMap is not created lazily in this class, so it starts empty here. With load false,
    // or when the file can't be read (the error is printed), it stays empty until setProperties
    // or setProperty fills it.
    this.fileLocation = fileLocation;
    this.propertyMap = new TreeMap();
    if( load )
    {
      try
      {
        Document doc;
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
   * This method sets an XML property to the given object.
   *
   * @param newProp The new Property to set.
   */
  public void setProperty( StringXMLProperty newProp )
  {
    // Requires propertyMap to exist. A property with the same name replaces the old one.
    if( newProp != null && newProp.getName() != null )
      propertyMap.put(newProp.getName(),newProp);
  }

  /**
   * Retrieves the property based on the given name.
   *
   * @param propertyName The name of the property.
   * @return The property object.
   */
  public StringXMLProperty getProperty( String propertyName )
  {
    StringXMLProperty ret = null;

    try
    {
      if( propertyName != null )
      {
        // Any exception, including a failed cast to StringXMLProperty, is printed and null is
        // returned.
        if( propertyMap != null )
          ret = (StringXMLProperty)propertyMap.get(propertyName);
      }
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    return ret;
  }

  /**
   * Retrieves the property value based on the given name.
   *
   * @param propertyName The name of the property.
   * @return The property's value.
   */
  public String getPropertyValue( String propertyName )
  {
    XMLProperty ret = null;
    String retValue = null;

    if( propertyName != null )
    {
      if( propertyMap != null )
      {
        ret = (XMLProperty)propertyMap.get(propertyName);
        // The value is cast to String. This method has no catch, so a non-String value throws
        // ClassCastException to the caller.
        if( ret != null )
          retValue = (String)ret.getPropertyValue();
      }
    }

    return retValue;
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

    // First lets create a doc
    try
    {
      // Writes the map's properties in name order to fileLocation, replacing the file's contents.
      doc = DocumentFactory.createDOMDocument();
      Element elem = doc.createElement(PROPERTIES_FILE_TAG);
      doc.appendChild(elem);

      //
      // Now lets iterate over all of the XMLProperty objects
      //
      Collection coll = propertyMap.values();

      if( coll != null )
      {
        Iterator collIt = coll.iterator();

        while( collIt.hasNext() )
        {
          XMLProperty curProp = (XMLProperty)collIt.next();
          elem.appendChild(curProp.toXMLElement(doc));
        }

        // FileOutputStream truncates an existing file before anything is written.
        FileOutputStream fout = new FileOutputStream(fileLocation);
        try
        {
          DOMWriter dw = new DOMWriter(fout,false);
          dw.print(doc);
        }
        finally
        {
          fout.close();
        }
      }

    }
    catch(Exception e)
    {
      e.printStackTrace();
      return false;
    }
    return true;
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
      // The element becomes the document element only when doc has none yet.
      elem = doc.createElement(PROPERTIES_FILE_TAG);
      if( doc.getDocumentElement() == null )
        doc.appendChild(elem);

      //
      // Now lets iterate over all of the XMLProperty objects
      //
      Collection coll = propertyMap.values();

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

    return elem;
  }

  /**
   * Reads the string properties from the given XML Element into this object.
   *
   * @param e The XML Element.
   */
  public void fromXMLElement( Element e )
  {
    // Replaces rather than merges the current properties; a null element leaves an empty map.
    propertyMap = new TreeMap();

    try
    {

      if( e != null )
      {
        // Loook for StringXMLProperty elements
        NodeList strNodes = e.getElementsByTagName("XMLProperty");
        if( strNodes != null && strNodes.getLength() > 0 )
        {
          for( int i=0; i<strNodes.getLength(); i++ )
          {
            XMLProperty prop = XMLProperty.createProperty((Element)strNodes.item(i));
            if( prop != null && XMLPropertyType.STRING.equals( prop.getPropertyType() ) )
              propertyMap.put(prop.getName(), prop);
          }
        }
      }

      if( e != null )
      {
        // Second pass: the direct element children of the XMLPropertiesFile element, whatever
        // their tag. A property found by both passes ends up with the second pass's object under
        // its name.
        if( !PROPERTIES_FILE_TAG.equals(e.getTagName()) )
           e = XMLUtilities.getFirstMatch(e, PROPERTIES_FILE_TAG);

        if( e != null && PROPERTIES_FILE_TAG.equals(e.getTagName()) )
        {
          NodeList propNodes = e.getChildNodes();
          if( propNodes != null && propNodes.getLength() > 0 )
          {
            for( int i=0; i < propNodes.getLength(); i++ )
            {
              Node curNode = propNodes.item(i);

              if( curNode != null &&
                  curNode instanceof Element )
              {
                XMLProperty xmlProp = XMLProperty.createProperty((Element)curNode);

                if( xmlProp != null &&
                    xmlProp.getName() != null &&
                    XMLPropertyType.STRING.equals( xmlProp.getPropertyType() ) )
                  propertyMap.put( xmlProp.getName(), xmlProp);
              }
            }
          }
        }
      }
    }
    catch(Exception e1)
    {
      // Properties read before a failure stay in the map.
      e1.printStackTrace();
    }
  }

  /**
   * This method returns all of the properties in a Collection.
   *
   * @return The Collection of properties.
   */
  public Collection getProperties()
  {
    return new ArrayList(propertyMap.values());
  }
  
  /**
   * This method takes a Java Properties object and
   * creates its contained elements within this class.
   * 
   * @param props The Properties file.
   */
  public void addProperties( Properties props )
  {
  	if( props != null )
  	{
  		// propertyNames includes keys from the defaults, and getProperty falls back to them, so
  		// defaulted entries are copied too. Names already present are overwritten.
  		Enumeration propNames = props.propertyNames();
  		while( propNames.hasMoreElements() )
  		{
  			String curKey = (String)propNames.nextElement();
  			String curVal = props.getProperty(curKey);
  			
  			this.setProperty( new StringXMLProperty(curKey,curVal) );
  		}
  	}
  }
    
  /**
   * This method takes a Java Properties object and
   * creates its contained elements within this class.
   * 
   * @param props The Properties file.
   */
  public void setProperties( Properties props )
  {
  	
  	// Existing properties are dropped before props is added. Null props leaves the map empty.
  	if( propertyMap == null )
  		propertyMap = new TreeMap();
    else
      propertyMap.clear();
  	
  	this.addProperties( props );
  }
    
  /**
   * This method takes the XML properties defined
   * and converts them to Java properties.
   * 
   * @pre My XML Properties must set (use constuctor/setProperties())
   * @return The Java properties object.
   */
  public Properties getAsProperties()
  {
  	Properties retProps = new Properties();
  	
  	// Requires propertyMap to exist, as the @pre states.
  	fillProperties(retProps);
  	return retProps;
  }
    
  /**
   * This method converts the XML properties to Java Properties
   * in place.
   * 
   * @param props The properties object to fill
   * @pre My properties must be filled.
   */
  public void fillProperties( Properties props )
  {
    
  	if( props != null )
    {
    	Iterator it = this.getProperties().iterator();
      	
  	  	while( it.hasNext() )
  	  	{
  	  		// The cast assumes every stored property is a StringXMLProperty.
  	  		StringXMLProperty cur = (StringXMLProperty)it.next();
  	  		// Properties, being a Hashtable, rejects null keys and values, so such entries are
  	  		// skipped. Keys already in props are overwritten; other keys are left alone.
  	  		if( cur.getName() != null &&
  	  			cur.getPropertyValue() != null )
  	  		{
  	  			props.setProperty(cur.getName(),(String)cur.getPropertyValue());
  	  		}
  	  	}
    }
  }
        
}
