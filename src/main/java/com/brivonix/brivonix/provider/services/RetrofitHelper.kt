/*
 * Declares a singleton object with no members; Kotlin creates its one instance on first access.
 */
package com.brivonix.brivonix.provider.services

object RetrofitHelper
