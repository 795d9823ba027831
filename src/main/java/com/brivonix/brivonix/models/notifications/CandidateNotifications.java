/*
 * Plain data holders mirroring the JSON reply with a candidate's notices. Root groups a notices
 * model, a counter block and a list of string pairs, and the other nested classes are the element
 * types they hold. Reader code walks from Root to AvisosCandidatosModel to its list of Listum
 * entries; nothing here parses or validates.
 */
package com.brivonix.brivonix.models.notifications;

import java.util.ArrayList;

/**
 * Clases del JSON de respuesta con los avisos del candidato
 */

public class CandidateNotifications {

    public static class Root {

        /**
         * Starts as an empty instance rather than null, so a freshly built Root can be
         * dereferenced at once; the setter below can still replace it with null.
         */
        public AvisosCandidatosModel avisosCandidatosModel = new AvisosCandidatosModel();

        public CounterNotificaciones counterNotificaciones = new CounterNotificaciones();

        /**
         * Starts empty and has no getter or setter, so callers reach it through the public field.
         */
        public ArrayList<GuidsAvisosCvCompleto> guidsAvisosCvCompleto = new ArrayList<>();

        public AvisosCandidatosModel getAvisosCandidatosModel(){
            return avisosCandidatosModel;
        }

        public void setAvisosCandidatosModel(AvisosCandidatosModel avisosCandidatosModel) { this.avisosCandidatosModel = avisosCandidatosModel; }


    }

    public static class AvisosCandidatosModel {

        /**
         * Each Listum is one notice; the list starts empty, so iterating a new instance yields no
         * notices instead of failing.
         */
        public ArrayList<Listum> lista = new ArrayList<>();
        public ArrayList<Listum> getLista(){
            return lista;
        }

        public void setLista(ArrayList<Listum> lista) { this.lista =lista;}

        public int numVisualizacionesLightbox;

        public int getNumVisualizacionesLightbox() { return numVisualizacionesLightbox; }

        public void setNumVisualizacionesLightbox(int numVisualizacionesLightbox) { this.numVisualizacionesLightbox = numVisualizacionesLightbox;}

    }

    public static class CounterNotificaciones {
        public int cvDesactualizado;

        public int getCvDesactualizado() { return cvDesactualizado; }

        public void setCvDesactualizado(int cvDesactualizado) { this.cvDesactualizado = cvDesactualizado; }
    }

    /**
     * Holds a pair of strings with no further meaning given here; either stays null until set.
     */
    public static class  GuidsAvisosCvCompleto {
        public String item1;
        public String item2;

        public String getItem1(){
            return item1;
        }

        public void setItem1(String item1){
            this.item1 = item1;
        }

        public String getItem2(){
            return item2;
        }

        public void setItem2(String item2){
            this.item2 = item2;
        }
    }

    /**
     * Fields are public with no accessors; unset ints stay 0, booleans false and strings null.
     */
    public static class Listum {

        public boolean avisoCvDesactualizado;

        public int tipoAviso;

        public String cssClass;

        public String cssClassIcono;

        public String textoAvisoApp;

        public String tituloAviso;

        public String textoAviso;

        public String guidAviso;

        public int ordenAviso;

        public boolean autoCierre;

        public boolean avisoPreferenciaDesactivada;

        /**
         * The only Listum member that starts non-null.
         */
        public ArrayList<String> textosAvisosLightbox = new ArrayList<> ();

    }


}
