package com.lorrono.tools.util;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Utility class that pulls Getter type Methods from a Class (i.e which have
 * methods that begin with get or is).
 *
 */
public class MethodsGetter
{
   /** The string used to match void return types. */
   private static final String TYPE_VOID = "VOID";

   /** The string used to identify a getter type method. */
   private static final String GET_STRING = "GET";

   /** The string used to identify another type of getter method. */
   private static final String IS_STRING = "IS";

   /** The string used to identify another what MUST be a setter method. */
   private static final String SET_STRING = "SET";

   /** The string used to identify the toString() method. */
   private static final String TO_STRING = "toString";

   /**
    * This is just a convenience method that invokes
    * getGetterMethods(Class,boolean,false,true)
    *
    * @param className The class
    * @param declaredOnly Only get the declared methods
    */
   public static Collection getGetterMethods( Class className,
                                              boolean declaredOnly )
   {
      // Passes ignoreStatics as false; the three-argument overload then supplies mustHaveNoParams
      // as true. The result is every non-static-filtered, zero-argument get method.
      return getGetterMethods( className,
                               declaredOnly,
                               false );
   }

   /**
    * This is just a convenience method that invokes
    * getGetterMethods(Class,boolean,boolean,true)
    *
    * @param className The class
    * @param declaredOnly Only get the declared methods
    * @param ignoreStatics Ignore the static methods
    */
   public static Collection getGetterMethods( Class className,
                                              boolean declaredOnly,
                                              boolean ignoreStatics )
   {
      // mustHaveNoParams defaults to true here, so a get method that takes any argument, such as
      // getX(int), is left out.
      return getGetterMethods( className,
                               declaredOnly,
                               ignoreStatics,
                               true );
   }


   /**
    * This method takes a Class and attempts to return all the methods
    * criteria as described by the arguments.
    *
    * @param className The Class object to work with.
    * @param declaredOnly Only get the declared methods
    * @param ignoreStatics Ignore the static methods
    * @param mustHaveNoParams Ignore methods with parameters
    * @return Collection of the getter methods
    */
   public static Collection getGetterMethods( Class className,
                                              boolean declaredOnly,
                                              boolean ignoreStatics,
                                              boolean mustHaveNoParams )
   {
      // Requires a non-null class, which is dereferenced below without a check. The list follows
      // the order reflection returns the methods in, which is not specified, so callers must not
      // rely on it. With nothing matching, the list is empty, never null.
      Collection retVal = new ArrayList();
      Method theMethods[];
      int i;

      // OK, here's the deal, if declaredOnly is set to true,
      // then lets ONLY get methods declared in the stupid
      // class specified meaning no inherited methods come along
      // for the ride. OK
      if( declaredOnly )
         theMethods = className.getDeclaredMethods();
      else
         theMethods = className.getMethods();

      // With declaredOnly false only public methods are seen, inherited ones included, so a
      // class's own protected get method is never returned. With it true, declared methods of any
      // access are seen but inherited ones such as Object.getClass are not.
      for( i = 0; i < theMethods.length; i++)
      {
         boolean isStatic;
         boolean isGet;
         boolean isVoid;
         boolean hasParams;
         String methodString;
         String retType;

         methodString = theMethods[i].getName();
         // For the primitive void return type the name is "void", which matches TYPE_VOID ignoring
         // case. A method returning java.lang.Void is named "java.lang.Void" and so counts as
         // non-void.
         retType = theMethods[i].getReturnType().getName();

         isVoid = retType.equalsIgnoreCase(TYPE_VOID);
         // Only matters when mustHaveNoParams is set. The parameter clause below reduces to
         // !mustHaveNoParams || !hasParams.
         hasParams = (theMethods[i].getParameterTypes().length > 0);
         // The static clause below reduces to !ignoreStatics || !isStatic, so statics are dropped
         // only when ignoreStatics is true.
         isStatic = Modifier.isStatic(theMethods[i].getModifiers());
         // Case-insensitive three-letter prefix test, so "get", "getter", "GetX" and "getaway" all
         // match. Names shorter than three characters never match.
         isGet = methodString.regionMatches(true, 0, GET_STRING, 0, 3);

         // Keep non-void getters that pass the static and parameter filters.

         if( !isVoid && isGet
             && ( (ignoreStatics && !isStatic) || !ignoreStatics )
             && (!mustHaveNoParams || (!hasParams && mustHaveNoParams) ) )
            retVal.add(theMethods[i]);
      }

      return retVal;
   }


   /**
    * This is just a convenience method that invokes
    * getArrayClassGetterAndIsMethods(Class,boolean,false).
    *
    * @param givenClass The Class to look at
    * @param declaredOnly Only get the declared methods
    * @return Collection of the methods
    */
   public static Collection getArrayClassGetterAndIsMethods( Class givenClass,
                                                             boolean declaredOnly )
   {
      // ignoreStatics defaults to false, so static get and is methods are included.
      return getArrayClassGetterAndIsMethods( givenClass,
                                              declaredOnly,
                                              false );
   }


   /**
    * This method attempts to extract the contained class from an array type Class and
    * then uses this class to extrapolate the getter and is type methods.  This is useful
    * because getting a Class from a String does not directly give you back the class of the
    * underlying objects if it is an array, it gives back a Class representation of (java.lang.Object).
    *
    * @param givenClass An array type Class such As [Ljava.lang.String;
    * @param declaredOnly Only get the declared methods
    * @param ignoreStatics Ignored the static methods
    * @return Collection of the methods
    */
   public static Collection getArrayClassGetterAndIsMethods( Class givenClass,
                                                             boolean declaredOnly,
                                                             boolean ignoreStatics )
   {
      // A null class yields this empty list rather than an exception.
      Collection retVal = new ArrayList();

      if( givenClass != null )
      {

         // For arrays, look at the methods of the component type.
         if( givenClass.isArray() )
         {
            Class componentClass;

            // Only one array level is unwrapped. For String[][] the component is String[], itself
            // an array class: getMethods then gives only the public methods inherited from Object,
            // and getDeclaredMethods gives none. For int[] the component is the primitive int,
            // which has no methods, so the list is empty.
            componentClass = givenClass.getComponentType();

            retVal = getGetterAndIsMethods( componentClass,
                                            declaredOnly,
                                            ignoreStatics );
         }
         else
            retVal = getGetterAndIsMethods( givenClass,
                                            declaredOnly,
                                            ignoreStatics );
      }

      return retVal;

   }

   /**
    * This method operates just like getArrayClassGetterAndIsMethods(), but
    * returns all non-void methods.
    *
    *
    * @param givenClass An array type Class such As [Ljava.lang.String;
    * @param declaredOnly Only get the declared methods
    * @return Collection of the methods
    */
   public static Collection getArrayClassNonVoidMethods( Class givenClass,
                                                         boolean declaredOnly )
   {
      return getArrayClassNonVoidMethods( givenClass,
                                          declaredOnly,
                                          false );
   }


   /**
    * This method operates just like getArrayClassGetterAndIsMethods(), but
    * returns all non-void methods.
    *
    *
    * @param givenClass An array type Class such As [Ljava.lang.String;
    * @param declaredOnly Only get the declared methods
    * @param ignoreStatics Ignored the static methods
    * @return Collection of the methods
    */
   public static Collection getArrayClassNonVoidMethods( Class givenClass,
                                                         boolean declaredOnly,
                                                         boolean ignoreStatics )
   {
      // A null class yields this empty list.
      Collection retVal = new ArrayList();

      if( givenClass != null )
      {

         // For arrays, look at the methods of the component type.
         if( givenClass.isArray() )
         {
            Class componentClass;

            // Same single-level unwrap as in getArrayClassGetterAndIsMethods.
            componentClass = givenClass.getComponentType();

            retVal = getNonVoidMethods( componentClass,
                                        declaredOnly,
                                        ignoreStatics );
         }
         else
            retVal = getNonVoidMethods( givenClass,
                                        declaredOnly,
                                        ignoreStatics );
      }

      return retVal;

   }


   /**
    * This is just a convenience method that invokes
    * getNonVoidMethods(Class,boolean, false).
    *
    * @param className The Class to look at
    * @param declaredOnly Only get the declared methods
    * @return Collection of the methods
    */
   public static Collection getNonVoidMethods( Class className,
                                               boolean declaredOnly )
   {
      // ignoreStatics defaults to false.
      return getNonVoidMethods( className,
                                declaredOnly,
                                false );
   }


   /**
    * Returns methods that have a return type.
    *
    * @param className The Class to look at
    * @param declaredOnly Only get the declared methods
    * @param ignoreStatics Ignore methods that are static
    * @return Collection of the methods
    */
   public static Collection getNonVoidMethods( Class className,
                                               boolean declaredOnly,
                                               boolean ignoreStatics )
   {
      // A null class yields this empty list.
      Collection retVal = new ArrayList();

      if( className != null )
      {

         Method theMethods[];
         int i;

         // OK, here's the deal, if declaredOnly is set to true,
         // then lets ONLY get methods declared in the stupid
         // class specified meaning no inherited methods come along
         // for the ride. OK
         if( declaredOnly )
            theMethods = className.getDeclaredMethods();
         else
            theMethods = className.getMethods();

         for( i = 0; i < theMethods.length; i++)
         {
            boolean isStatic;
            boolean isGet;
            boolean isVoid;
            boolean isIs;
            boolean isToString;
            String methodString;
            String retType;

            methodString = theMethods[i].getName();
            retType = theMethods[i].getReturnType().getName();

            isVoid = retType.equalsIgnoreCase(TYPE_VOID);
            isStatic = Modifier.isStatic(theMethods[i].getModifiers());
            isGet = methodString.regionMatches(true, 0, GET_STRING, 0, 3);
            isIs = methodString.regionMatches(true, 0, IS_STRING, 0, 2);
            isToString = methodString.equals(TO_STRING);

            // Keeps every non-void method whatever its name or parameters. With declaredOnly false
            // on a class this includes equals, hashCode and toString from Object.
            if( !isVoid && ( (ignoreStatics && !isStatic) || !ignoreStatics ) )
               retVal.add(theMethods[i]);
         }

         return retVal;
      }
      else
         return retVal;

   }


   /**
    * This is just a convenience method that invokes
    * getGetterAndIsMethods(Class,boolean,false,true).
    *
    * @param className The Class to get the methods from
    * @param declaredOnly Ignore parent class methods
    * @return Collection of methods
    */
   public static Collection getGetterAndIsMethods( Class className,
                                                   boolean declaredOnly )
   {
      // Defaults are ignoreStatics false and mustHaveNoParams true, so only zero-argument get, is
      // and toString methods come back.
      return getGetterAndIsMethods( className,
                                    declaredOnly,
                                    false );
   }


   /**
    * This is just a convenience method that invokes
    * getGetterAndIsMethods(Class,boolean,boolean,true).
    *
    * @param className The Class to get the methods from
    * @param declaredOnly Ignore parent class methods
    * @param ignoreStatics Ignore the static methods
    * @return Collection of methods
    */
   public static Collection getGetterAndIsMethods( Class className,
                                                   boolean declaredOnly,
                                                   boolean ignoreStatics )
   {
      return getGetterAndIsMethods( className,
                                    declaredOnly,
                                    ignoreStatics,
                                    true );
   }

   /**
    * This method takes a Class and attempts to return all the get*, is* and
    * toString methods.  If the return type of the method is void, then it is not
    * returned.
    *
    * @param className The Class to get the methods from
    * @param declaredOnly Ignore parent class methods
    * @param ignoreStatics Ignore the static methods
    * @param mustHaveNoParams Ignore methods with parameters
    * @return Collection of methods
    */
   public static Collection getGetterAndIsMethods( Class className,
                                                   boolean declaredOnly,
                                                   boolean ignoreStatics,
                                                   boolean mustHaveNoParams )
   {
      // A null class yields this empty list.
      Collection retVal = new ArrayList();

      if( className != null )
      {

         Method theMethods[];
         int i;

         // OK, here's the deal, if declaredOnly is set to true,
         // then lets ONLY get methods declared in the stupid
         // class specified meaning no inherited methods come along
         // for the ride. OK
         if( declaredOnly )
            theMethods = className.getDeclaredMethods();
         else
            theMethods = className.getMethods();

         for( i = 0; i < theMethods.length; i++)
         {
            boolean isStatic;
            boolean isGet;
            boolean isVoid;
            boolean isIs;
            boolean isToString;
            boolean hasParams;
            String methodString;
            String retType;

            methodString = theMethods[i].getName();
            retType = theMethods[i].getReturnType().getName();

            isVoid = retType.equalsIgnoreCase(TYPE_VOID);
            hasParams = (theMethods[i].getParameterTypes().length > 0);
            // With declaredOnly false on a class, Object.getClass matches this prefix and is
            // included.
            isGet = methodString.regionMatches(true, 0, GET_STRING, 0, 3);
            isStatic = Modifier.isStatic(theMethods[i].getModifiers());
            // Two-letter case-insensitive prefix, so "isEmpty" matches but so do "issue" and
            // "isolate".
            isIs = methodString.regionMatches(true, 0, IS_STRING, 0, 2);
            // Matched exactly and case-sensitively, unlike the get and is prefixes.
            isToString = methodString.equals(TO_STRING);

            if( !isVoid && (isGet || isIs || isToString)
                && ( (ignoreStatics && !isStatic) || !ignoreStatics )
                && (!mustHaveNoParams || (!hasParams && mustHaveNoParams) ) )
            {
               retVal.add(theMethods[i]);
            }
         }

         return retVal;
      }
      else
         return retVal;

   }


   /**
    * This is just a convenience method that invokes
    * getGetterAndIsMethodNames(Class,boolean,false).
    *
    * @param className The Class to get the methods from
    * @param declaredOnly Ignore parent class methods
    * @return Collection of method names
    */
   public static Collection getGetterAndIsMethodNames( Class className,
                                                       boolean declaredOnly )
   {
      // ignoreStatics defaults to false.
      return getGetterAndIsMethodNames( className,
                                        declaredOnly,
                                        false );
   }


   /**
    * This is just a convenience method that invokes
    * getGetterAndIsMethodNames(Class,boolean,boolean,true).
    *
    * @param className The Class to get the methods from
    * @param declaredOnly Ignore parent class methods
    * @param ignoreStatics Ignore the static methods
    * @return Collection of method names
    */
   public static Collection getGetterAndIsMethodNames( Class className,
                                                       boolean declaredOnly,
                                                       boolean ignoreStatics )
   {
      // mustHaveNoParams defaults to true.
      return getGetterAndIsMethodNames( className,
                                        declaredOnly,
                                        ignoreStatics,
                                        true );
   }


   /**
    * This method is like getGetterAndIsMethods(), without toString().  The
    * difference is that this method returns the names of the methods.
    *
    * @param className The Class to get the methods from
    * @param declaredOnly Ignore parent class methods
    * @param ignoreStatics Ignore the static methods
    * @param mustHaveNoParams Ignore methods with parameters
    * @return Collection of method names
    */
   public static Collection getGetterAndIsMethodNames( Class className,
                                                       boolean declaredOnly,
                                                       boolean ignoreStatics,
                                                       boolean mustHaveNoParams )
   {
      // Requires a non-null class; a null throws NullPointerException below.
      Collection retVal = new ArrayList();
      Method theMethods[];
      int i;

      // OK, here's the deal, if declaredOnly is set to true,
      // then lets ONLY get methods declared in the stupid
      // class specified meaning no inherited methods come along
      // for the ride. OK
      if( declaredOnly )
         theMethods = className.getDeclaredMethods();
      else
         theMethods = className.getMethods();

      for( i = 0; i < theMethods.length; i++)
      {
         boolean isStatic;
         boolean isGet;
         boolean isVoid;
         boolean isIs;
         boolean hasParams;
         String methodString;
         String retType;

         methodString = theMethods[i].getName();
         retType = theMethods[i].getReturnType().getName();
         hasParams = (theMethods[i].getParameterTypes().length > 0);

         isVoid = retType.equalsIgnoreCase(TYPE_VOID);
         isGet = methodString.regionMatches(true, 0, GET_STRING, 0, 3);
         isStatic = Modifier.isStatic(theMethods[i].getModifiers());
         isIs = methodString.regionMatches(true, 0, IS_STRING, 0, 2);

         // Adds names, not Method objects, and does not deduplicate. With mustHaveNoParams false,
         // getX() and getX(int) add "getX" twice.
         if( !isVoid && (isGet || isIs)
             && ( (ignoreStatics && !isStatic) || !ignoreStatics )
             && (!mustHaveNoParams || (!hasParams && mustHaveNoParams) ) )
            retVal.add(methodString);
      }

      return retVal;
   }


   /**
    * This is just a convenience method that invokes
    * getSetterMethods(Class, boolean, false).
    *
    * @param className The Class to for the methods
    * @param declaredOnly The set only declared methods
    * @return Collection of set methods
    */
   public static Collection  getSetterMethods( Class className,
                                               boolean declaredOnly )
   {
      // ignoreStatics defaults to false.
      return getSetterMethods( className,
                               declaredOnly,
                               false );
   }

   /**
    * This method extracts the setter methods from a class.
    *
    * @param className The Class to for the methods
    * @param declaredOnly The set only declared methods
    * @param ignoreStatics Ignore the static methods
    * @return Collection of set methods
    */
   public static Collection getSetterMethods( Class className,
                                              boolean declaredOnly,
                                              boolean ignoreStatics )
   {
      // Requires a non-null class. Only void methods are kept, so a set method that returns a
      // value, for example this for chaining, is not returned.
      Collection retVal;
      Method theMethods[];
      int  i;

      retVal = new ArrayList();

      // OK, here's the deal, if declaredOnly is set to true,
      // then lets ONLY get methods declared in the stupid
      // class specified meaning no inherited methods come along
      // for the ride. OK
      if( declaredOnly )
         theMethods = className.getDeclaredMethods();
      else
         theMethods = className.getMethods();

      for( i = 0; i < theMethods.length; i++ )
      {
         boolean isStatic;
         boolean isVoid;
         boolean isSet;
         String methodString;
         String retType;

         methodString = theMethods[i].getName();
         retType = theMethods[i].getReturnType().getName();

         isStatic = Modifier.isStatic( theMethods[i].getModifiers() );
         // The parameter count is never checked here, so a no-argument setX() or a two-argument
         // setX(a, b) is kept.
         isVoid = retType.equalsIgnoreCase( TYPE_VOID );
         // Case-insensitive prefix, so "setup" and "settle" also match.
         isSet = methodString.regionMatches( true, 0, SET_STRING, 0, 3 );

         // Keep void setters that pass the static filter.

         if( isVoid && isSet
             && ( (ignoreStatics && !isStatic) || !ignoreStatics ) )
            retVal.add( theMethods[i] );

      }

      return retVal;
   }


   /**
    * Prints the getter, getter-and-is and setter names declared by java.awt.Label to standard
    * error. Any lookup failure is printed rather than thrown.
    */
   public static void main( String args[] )
   {
      Collection test = new ArrayList();

      try
      {
         test = MethodsGetter.getGetterMethods( Class.forName( "java.awt.Label" ),
                                                true );

         Iterator it = test.iterator();
         while( it.hasNext() )
            System.err.println( ( (Method) it.next() ).getName() );

         test = MethodsGetter.getGetterAndIsMethods( Class.forName( "java.awt.Label" ),
                                                   true );

         it = test.iterator();
         while( it.hasNext() )
            System.err.println( "2nd" + ( (Method) it.next() ).getName() );

         test = MethodsGetter.getSetterMethods( Class.forName( "java.awt.Label" ),
                                                true );

         it = test.iterator();
         while( it.hasNext() )
            System.err.println( ( (Method) it.next() ).getName() );
      }
      catch(Exception e)
      {
         e.printStackTrace();
      }
   }
}
