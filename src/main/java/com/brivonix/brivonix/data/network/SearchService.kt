/*
 * Declares a public final class with no members, so each instance carries no state.
 */
package com.brivonix.brivonix.data.network

class SearchService
