/*
 * Declares a public interface with no members, so an implementing class has nothing to override.
 */
package com.brivonix.brivonix.data.network

interface SearchApiClient
