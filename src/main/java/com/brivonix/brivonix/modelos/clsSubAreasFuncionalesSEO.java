/*
 * Holds two strings, a plain description and an SEO description, both null until set. toString
 * returns the SEO one, so printed instances show that form. equals requires both strings to match.
 */
package com.brivonix.brivonix.modelos;

public class clsSubAreasFuncionalesSEO {
    private String Descripcion;
    private String DescripcionSEO;

    public String Get_Descripcion() {
        return Descripcion;
    }

    public String Get_DescripcionSEO() {
        return DescripcionSEO;
    }

    public void Set_Descripcion(String descripcion) {
        Descripcion = descripcion;
    }

    public void Set_DescripcionSEO(String descripcionSEO) {
        DescripcionSEO = descripcionSEO;
    }


    public String toString(){
        return DescripcionSEO;
    }

    /**
     * Each field is compared null-safely, with null equal only to null. So two objects whose SEO
     * text is "x" and whose descriptions are both null are equal, but setting one description to
     * "y" makes them differ.
     */
    public boolean equals(Object v_objeto){

        if(v_objeto instanceof clsSubAreasFuncionalesSEO){
            clsSubAreasFuncionalesSEO p = (clsSubAreasFuncionalesSEO) v_objeto;
            if((p.Get_DescripcionSEO() == null ? this.DescripcionSEO == null : p.Get_DescripcionSEO().equals(this.DescripcionSEO)) && (p.Get_Descripcion() == null ? this.Descripcion == null : p.Get_Descripcion().equals(this.Descripcion))) return true;
        }
        return false;

    }
}
