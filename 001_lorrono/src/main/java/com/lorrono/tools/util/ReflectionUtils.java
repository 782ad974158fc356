package com.lorrono.tools.util;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.TreeSet;

/**
 * This class simply performs some misc, Java stuff.
 *
 */
public class ReflectionUtils
{

   /**
    * Returns the sorted names of the classes used as return and
    * parameter types by the methods of a given class.
    *
    * @param className The class to examine
    * @param declaredOnly Only get the declared methods
    * @return List of classes
    */
   public static Collection getReferencedClasses( Class className, boolean declaredOnly )
   {
      // Requires a non-null class. The TreeSet sorts the names alphabetically and drops repeats,
      // so each referenced type appears once.
      Collection           retVal;
      Method               theMethods[];
      int                  i;

      retVal = new TreeSet();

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
         // Um...OK, did the programmer return an array, if so,
         // add its contained calss instead of [L....;
         Class retType = theMethods[i].getReturnType();
         // One array level is unwrapped: String[] adds "java.lang.String", but int[][] adds its
         // component int[], whose name is "[I". Primitive and void types are added by name, e.g.
         // "int" and "void".
         if( retType.isArray() )
            retVal.add(retType.getComponentType().getName());
         else
            retVal.add(theMethods[i].getReturnType().getName());

            // Do the same thing for the params...
         Class[] params = theMethods[i].getParameterTypes();
         for( int j=0; j < params.length; j++ )
         {
            if( params[j].isArray() )
               retVal.add( params[j].getComponentType().getName() );
            else
               retVal.add( params[j].getName() );
         }
      }

      return retVal;
   }

   /**
    * Returns the distinct classes used as return and parameter types
    * by the methods of a given class.
    *
    * @param className The class to examine
    * @param declaredOnly Only get the declared methods
    * @return Collection Collection of Class objects
    */
   public static Collection getReferencedClassesAsClasses( Class className, boolean declaredOnly )
   {
      // Requires a non-null class. classNames deduplicates by name, while retVal keeps first-seen
      // order.
      Collection           classNames;
      Collection           retVal;
      Method               theMethods[];
      int                  i;

      classNames = new TreeSet();
      retVal = new ArrayList();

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
         // Array types are not unwrapped here: a String[] return adds the array class itself,
         // named "[Ljava.lang.String;".
         if( !classNames.contains(theMethods[i].getReturnType().getName()) )
         {
            classNames.add(theMethods[i].getReturnType().getName());
            retVal.add(theMethods[i].getReturnType());
         }

            // Do the same thing for the parameters
         Class[] params = theMethods[i].getParameterTypes();
         for( int j=0; j < params.length; j++ )
         {
            if( !classNames.contains(params[j].getName()) )
            {
               classNames.add(params[j].getName());
               retVal.add(params[j]);
            }
         }
      }

      return retVal;

   }
}
