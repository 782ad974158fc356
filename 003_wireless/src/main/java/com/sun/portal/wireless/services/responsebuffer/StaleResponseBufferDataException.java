/*
 * Declares a checked exception type that adds no fields or methods.
 */
package com.sun.portal.wireless.services.responsebuffer;

public class StaleResponseBufferDataException extends Exception {
}
