/*
 * A LinkedList of QueryAdvTerm items that keeps insertion order and adds nothing of its own.
 */
package com.brivonix.brivonix.modelos.buscador;

import java.util.LinkedList;

public class QueryAdvBuilder extends LinkedList<QueryAdvTerm>
{
    public QueryAdvBuilder() {}
}
