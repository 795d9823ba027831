/*
 * Holds four String values, modi, dnam, name and cnt, each null until set. cnt is kept as text and
 * never parsed to a number.
 */
package com.brivonix.brivonix.modelos.buscador;

public class NavigatorsModel
{
    private String modi;
    private String dnam;
    private String name;
    private String cnt;

    public NavigatorsModel()
    {

    }

    public String Get_Modi() {return modi;}
    public String Get_Dnam() {return dnam;}
    public String Get_Name() {return name;}
    public String Get_Cnt() {return cnt;}

    public void Set_Modi(String modi) {this.modi=modi;}
    public void Set_Dnam(String dnam) {this.dnam=dnam;}
    public void Set_Name(String name) {this.name=name;}
    public void Set_Cnt(String cnt) {this.cnt=cnt;}
}
