/*
 * Declares a public final class with no members, so it holds no state and has no behavior.
 */
package com.brivonix.brivonix.data

class SearchRepository
