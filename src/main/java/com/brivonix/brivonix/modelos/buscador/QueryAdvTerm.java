/*
 * Holds one query term as three strings: field, value and logic.
 */
package com.brivonix.brivonix.modelos.buscador;

public class QueryAdvTerm
{
    private String Field;
    private String Value;
    private String Logic;
    private final String DefaultLogic="AND";

    /**
     * Only this no-argument constructor sets Logic to "AND". The one-argument constructor leaves
     * Field and Logic null, and the three-argument constructor stores whatever logic it receives.
     */
    public QueryAdvTerm(){Logic=DefaultLogic;}
    public QueryAdvTerm(String value)
    {
        Value=value;
    }
    public QueryAdvTerm(String field, String value, String logic)
    {
        Field=field;
        Value=value;
        Logic=logic;
    }

    public String Get_Field() {return Field;}
    public String Get_Value() {return Value;}
    public String Get_Logic() {return Logic;}

    public void Set_Field(String field) {Field=field;}
    public void Set_Value(String value) {Value=value;}
    public void Set_Logic(String logic) {Logic=logic;}
}
