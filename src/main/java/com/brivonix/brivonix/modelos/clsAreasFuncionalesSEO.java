/*
 * Holds a plain description and an SEO form of it. Its text form is the SEO form, while equality
 * needs both fields to match.
 */
package com.brivonix.brivonix.modelos;

public class clsAreasFuncionalesSEO {
    private String Descripcion;
    private String DescripcionSEO;

    public String Get_Descripcion() {return Descripcion;}
    public String Get_DescripcionSEO() {return DescripcionSEO;}

    public void Set_Descripcion(String descripcion) {Descripcion = descripcion;}
    public void Set_DescripcionSEO(String Desc) {DescripcionSEO = Desc;}

    @Override
    public String toString() {
        return DescripcionSEO;
    }

    @Override
    public boolean equals(Object obj) {
        // Null and other types fail instanceof and return false.
        if (obj instanceof clsAreasFuncionalesSEO){
            clsAreasFuncionalesSEO obj2 = (clsAreasFuncionalesSEO)obj;
            // Both fields must match; two null fields count as equal.
            if ((obj2.Get_DescripcionSEO() == null ? this.DescripcionSEO == null : obj2.Get_DescripcionSEO().equals(this.DescripcionSEO))&&(obj2.Get_Descripcion() == null ? this.Descripcion == null : obj2.Get_Descripcion().equals(this.Descripcion)))
                return true;
        }
        return false;
    }
}
