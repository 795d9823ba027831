/*
 * Bundles the pieces of a search result: the OfertasSearch offers, a list of CourseModel courses,
 * a clsError value and a list of itemTexto int/String pairs. Each field is set and read on its
 * own, so any of them may be null on a given result.
 */
package com.brivonix.brivonix.modelos.buscadorsemantico;

import com.brivonix.brivonix.modelos.clsError;
import com.brivonix.brivonix.modelos.formacion.CourseModel;

import java.util.List;

public class ResultadoOfertas {
    private OfertasSearch ofertas;
    private List<CourseModel> resultadoCursos;
    private clsError Error;
    private List<itemTexto> textos;


    public OfertasSearch getOfertas() {
        return ofertas;
    }

    public void setOfertas(OfertasSearch ofertas) {
        this.ofertas = ofertas;
    }

    public List<CourseModel> getResultadoCursos() {
        return resultadoCursos;
    }

    public void setResultadoCursos(List<CourseModel> resultadoCursos) {
        this.resultadoCursos = resultadoCursos;
    }

    public clsError getError() {
        return Error;
    }

    public void setError(clsError error) {
        Error = error;
    }

    public List<itemTexto> getTextos() {
        return textos;
    }

    public void setTextos(List<itemTexto> textos) {
        this.textos = textos;
    }

    /**
     * A static nested class, so it can be created without a ResultadoOfertas instance. It pairs an
     * int IntegerData, 0 by default, with a String StringData, null by default.
     */
    public static class itemTexto {
        private int IntegerData;
        private String StringData;

        public int getIntegerData() {
            return IntegerData;
        }

        public void setIntegerData(int integerData) {
            IntegerData = integerData;
        }

        public String getStringData() {
            return StringData;
        }

        public void setStringData(String stringData) {
            StringData = stringData;
        }
    }
}
