/*
 * Declares an empty public class with no fields or methods.
 */
package com.brivonix.brivonix.provider.services;

public class FirebaseService  {
}
