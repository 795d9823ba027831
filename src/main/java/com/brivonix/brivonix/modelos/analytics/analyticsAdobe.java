/*
 * Holds the fixed strings for an analytics data layer. digitalDataName gives the key names, and
 * each digitalDataValue enum gives the allowed values for one key, read through getNombre or
 * getValue. Every enum keeps its string in a final field set by a private constructor, so the
 * values are fixed at compile time. Constants that share a name across the value enums, such as
 * AJUSTESVALORACION, line up only by that name; nothing in the code links them.
 */
package com.brivonix.brivonix.modelos.analytics;

public class analyticsAdobe {
    /**
     * Key names: getNombre returns the stored string, so SECCION gives "seccion". Renaming a
     * constant leaves the returned key unchanged, while editing its string changes it.
     */
    public enum digitalDataName
    {
        NOMBREACTIVO("nombreActivo"), SECCION("seccion"), SUBSECCION1("subseccion1"), SUBSECCION2("subseccion2"), SUBSECCION3("subseccion3"),
        TITULAR("titular"), PLATAFORMACONTENIDO("plataformaContenido"), TIPOCONTENIDO("tipoContenido"),
        PANTALLAVISTASC("pantallaVistaSC"), ERRORPAGINA("errorPagina"), TIPOEXITLINK("tipoExitLink"), NOMBREEXITLINK("nombreExitLink"),
        EXITLINKSC("exitLinkSC"), AJUSTESPUSHDIARIOSC("ajustesPushDiarioSC"), IDIOMA("idioma");
        private final String Nombre;
        private digitalDataName(String s) {
            Nombre = s;
        }
        public String getNombre() {
            return Nombre;
        }
    }
    public enum digitalDataValuePageName
    {
        /**
         * Several page-name values hold literal angle-bracket placeholders such as <keyword>,
         * <ubicacion> and <idoferta>. The enum performs no substitution, so getValue on
         * LISTADOOFERTAS returns the text with the placeholders still in it.
         */
        LISTADOOFERTASHOME("brivonix:listado-ofertas-home"), BUSCADOR("brivonix:buscador"), LISTADOOFERTAS("brivonix:listado-ofertas:<keyword>-<ubicacion>"),
        LISTADOOFERTASSINRESULTADO("brivonix:listado-ofertas:sin-resultados"), DETALLEOFERTA("brivonix:detalle-oferta:<idoferta>"),
        AJUSTES("brivonix:ajustes"), AJUSTESPUSH("brivonix:ajustes:push"), AJUSTESVALORACION("brivonix:ajustes:valoracion");
        private final String Value;
        private digitalDataValuePageName(String s) {
            Value = s;
        }
        public String getValue() {
            return Value;
        }
    }
    public enum digitalDataValueSeccion
    {
        /**
         * Values here are not unique: LISTADOOFERTAS and LISTADOOFERTASSINRESULTADO both give
         * "listado-ofertas", and the three AJUSTES constants all give "ajustes". A string
         * therefore cannot be mapped back to a single constant.
         */
        LISTADOOFERTASHOME("listado-ofertas-home"), BUSCADOR("buscador"), LISTADOOFERTAS("listado-ofertas"),
        LISTADOOFERTASSINRESULTADO("listado-ofertas"), DETALLEOFERTA("detalle-oferta"),
        AJUSTES("ajustes"), AJUSTESPUSH("ajustes"), AJUSTESVALORACION("ajustes");
        private final String Value;
        private digitalDataValueSeccion(String s) {
            Value = s;
        }
        public String getValue() {
            return Value;
        }
    }
    public enum digitalDataValueSubseccion1
    {
        /**
         * Only the two settings sub-screens have a first-subsection value; no other screen has a
         * constant here.
         */
        AJUSTESPUSH("push"), AJUSTESVALORACION("valoracion");
        private final String Value;
        private digitalDataValueSubseccion1(String s) {
            Value = s;
        }
        public String getValue() {
            return Value;
        }
    }
    public enum digitalDataValueAjustesPushDiarioSC
    {
        /**
         * The only value is the literal "<value>" placeholder, which getValue returns unchanged.
         */
        AJUSTESPUSH("<value>");
        private final String Value;
        private digitalDataValueAjustesPushDiarioSC(String s) {
            Value = s;
        }
        public String getValue() {
            return Value;
        }
    }
    public enum digitalDataValueTitular
    {
        LISTADOOFERTAS("<keyword>-<ubicacion> "), LISTADOOFERTASSINRESULTADO("sin-resultados"), DETALLEOFERTA("<idoferta>");
        private final String Value;
        private digitalDataValueTitular(String s) {
            Value = s;
        }
        public String getValue() {
            return Value;
        }
    }
    public enum digitalDataValuePlataformaContenido
    {
        APPAND("app-and");
        private final String Value;
        private digitalDataValuePlataformaContenido(String s) {
            Value = s;
        }
        public String getValue() {
            return Value;
        }
    }
    public enum digitalDataValueTipoContenido
    {
        /**
         * As with the section values, several constants share one value; for example,
         * LISTADOOFERTAS and LISTADOOFERTASSINRESULTADO both give "listado".
         */
        LISTADOOFERTASHOME("portada"), BUSCADOR("buscador"), LISTADOOFERTAS("listado"),
        LISTADOOFERTASSINRESULTADO("listado"), DETALLEOFERTA("detalle-oferta"),
        AJUSTES("ajustes"), AJUSTESPUSH("detalle-ajustes"), AJUSTESVALORACION("detalle-ajustes");
        private final String Value;
        private digitalDataValueTipoContenido(String s) {
            Value = s;
        }
        public String getValue() {
            return Value;
        }
    }
    public enum digitalDataValuePantallaVistaSC
    {
        /**
         * Holds the string "1" rather than an int, so it is returned as a String like every other
         * value in these enums.
         */
        PANTALLAVISTASC("1");
        private final String Value;
        private digitalDataValuePantallaVistaSC(String s) {
            Value = s;
        }
        public String getValue() {
            return Value;
        }
    }
    public enum digitalDataValueTipoExitLink
    {
        /**
         * The exit-link type, name and flag enums each have only the AJUSTESVALORACION constant.
         */
        AJUSTESVALORACION("valoracion");
        private final String Value;
        private digitalDataValueTipoExitLink(String s) {
            Value = s;
        }
        public String getValue() {
            return Value;
        }
    }
    public enum digitalDataValueNombreExitLink
    {
        AJUSTESVALORACION("play-store");
        private final String Value;
        private digitalDataValueNombreExitLink(String s) {
            Value = s;
        }
        public String getValue() {
            return Value;
        }
    }
    public enum digitalDataValueExitLinkSC
    {
        AJUSTESVALORACION("1");
        private final String Value;
        private digitalDataValueExitLinkSC(String s) {
            Value = s;
        }
        public String getValue() {
            return Value;
        }
    }
    public enum digitalDataValueNombreActivo
    {
        BRIVONIX("brivonix");
        private final String Value;
        private digitalDataValueNombreActivo(String s) {
            Value = s;
        }
        public String getValue() {
            return Value;
        }
    }
    public enum digitalDataValueIdioma
    {
        ESPANNOL("es");
        private final String Value;
        private digitalDataValueIdioma(String s) {
            Value = s;
        }
        public String getValue() {
            return Value;
        }
    }
}
