/*
 * Static helpers shared by the app's screens, with no state of their own apart from two permission
 * request codes. They cover date text for display and for the API (month names, age, elapsed time,
 * day counts), text cleaning into lower-case hyphenated slugs, and Spanish DNI and NIE
 * check-letter validation. They also cover Base64 conversion of images, network and runtime
 * permission checks, SharedPreferences reads and writes, and Gson JSON bodies for login and
 * notification settings. getDiffDays relies on GetDateString and the private fechaDia agreeing on
 * the yyyyMMdd layout. The permission checks expect an Activity as the context whenever they must
 * ask the user.
 */
package com.brivonix.brivonix.comun;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Base64;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.brivonix.brivonix.modelos.Tipos.Tipo;
import com.brivonix.brivonix.modelos.clsEstadosEmpresa;
import com.brivonix.brivonix.models.login.CandidateNotifications;
import com.brivonix.brivonix.models.login.Login;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class clsUtil {
    /**
     * A null source gives an empty Spanned instead of throwing. On API 24 and up the two-argument
     * call with FROM_HTML_MODE_LEGACY is used; older releases only have the one-argument form,
     * whose deprecation warning is silenced here.
     */
    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String source) {
        if (source == null) return new SpannableString("");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(source);
        }
    }
////////////////////////////////////////////////////////////////////////////////////////////////////
// Función que genera el hash MD5 de la clave diaria que nos requieren para realizar las llamadas a
// los servicios. La clave se compone de un prefijo, la fecha en formato aaaammdd y un sufijo.
////////////////////////////////////////////////////////////////////////////////////////////////////
    public static String EncriptaMd5() {
        // Reads the device clock in the default time zone, so the key changes at local midnight
        // and two calls on either side of midnight give different hashes.
        Calendar c = Calendar.getInstance();//obtenemos un objeto Calendar con la fecha y hora
        String dia = String.valueOf(c.get(Calendar.YEAR));//nos devuelve el año
        String mes = String.valueOf(c.get(Calendar.MONTH) + 1);//nos retorna el mes
        String dias = String.valueOf(c.get(Calendar.DATE));//nos devuelve el dia del mes
        // Month and day are zero-padded so the date part is always eight digits: month 3 becomes
        // "03" and day 7 becomes "07".
        mes = (mes.length() < 2) ? "0" + mes : mes;
        dias = (dias.length() < 2) ? "0" + dias : dias;
        String clave = "<API_KEY_PREFIX>" + dia + mes + dias + "<API_KEY_SUFFIX>";
        MessageDigest md5 = null;
        String digest = "";
        try {
            md5 = MessageDigest.getInstance("MD5");
            // US-ASCII encodes each character as one byte, so the string length passed to update
            // equals the length of the byte array.
            byte[] buffer = clave.getBytes(Charset.forName("US-ASCII"));
            md5.update(buffer, 0, clave.length());
            byte[] md5hash = md5.digest();
            // Signum 1 makes the 16 digest bytes a non-negative number. The width 16 << 1 = 32 in
            // "%032x" pads with leading zeros, so a digest whose first byte is below 0x10 still
            // yields 32 hex characters.
            BigInteger bi = new BigInteger(1, md5hash);
            digest = String.format("%0" + (md5hash.length << 1) + "x", bi);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return digest;
    }
////////////////////////////////////////////////////////////////////////////////////////////////////
// Función que ordena de forma alfabetica una lista de elementos.
////////////////////////////////////////////////////////////////////////////////////////////////////

    public static ArrayList<String> organizedAlphabeticList(ArrayList<String> array){
        // Sorts the passed list in place with a Collator for the default locale, so accented
        // letters sort next to their plain forms instead of after "z" as plain String ordering
        // would place them; the same list object is returned.
        Collections.sort(array, new Comparator<String>() {
            Collator collator = Collator.getInstance();
            @Override
            public int compare(String lhs, String rhs) {
                return  collator.compare(lhs, rhs);
            }
        });

        return array;
    }
////////////////////////////////////////////////////////////////////////////////////////////////////
// Función que retorna la versión de la APP.
////////////////////////////////////////////////////////////////////////////////////////////////////
    public static String GetVersionName(){
        // A literal in code, not read from the package info, so it does not follow the build's
        // version settings on its own.
        return "3.2.14";
    }
////////////////////////////////////////////////////////////////////////////////////////////////////
// Función que retorna el año y mes actual con formato aaaamm.
////////////////////////////////////////////////////////////////////////////////////////////////////
    public static String GetFechaAnioMes(){
        // Uses the same clock reading and month padding as EncriptaMd5 but without the day, giving
        // six characters: the four-digit year followed by the month, where month 3 gives "03".
        Calendar c = Calendar.getInstance();//obtenemos un objeto Calendar con la fecha y hora
        String dia = String.valueOf(c.get(Calendar.YEAR));//nos devuelve el año
        String mes = String.valueOf(c.get(Calendar.MONTH) + 1);//nos retorna el mes
        mes = (mes.length() < 2) ? "0" + mes : mes;
        return dia + mes;
    }
////////////////////////////////////////////////////////////////////////////////////////////////////
// Función que retorna el Nivel de idioma correspondiente con el identificador que nos llega.
////////////////////////////////////////////////////////////////////////////////////////////////////
    public static String GetNivelIdioma(int nivel){
        // Level ids 1 to 4 map to their labels; zero, negative or any other id falls to the
        // default "Sin definir".
        String descripcion = "";

        switch (nivel) {
            case 1:
                descripcion = "Básico";
                break;
            case 2: descripcion = "Medio";
                break;
            case 3:
                descripcion = "Avanzado";
                break;
            case 4: descripcion = "Nativo";
                break;
            default:
                descripcion = "Sin definir";
        }
        return descripcion;
    }
////////////////////////////////////////////////////////////////////////////////////////////////////
// Método que nos localiza el elemento de un combo.
////////////////////////////////////////////////////////////////////////////////////////////////////
    public static int SetSelected(ArrayAdapter<String> pAdapter, String pValor)
    {
        // Returns the index of the first item equal to pValor, or 0 when nothing matches, so a
        // missing value selects the first entry; a null item in the adapter throws on equals.
        int PosicionSeleccionado = 0;
        for (int i = 0; i < pAdapter.getCount(); i++) {
            if (pAdapter.getItem(i).equals(pValor)) {
                PosicionSeleccionado = i;
                break;
            }
        }
        return PosicionSeleccionado;
    }

////////////////////////////////////////////////////////////////////////////////////////////////////
// Método que asigna un valor a un TextView.
////////////////////////////////////////////////////////////////////////////////////////////////////
    public static void SetValueTextView(String pValor, TextView tb){
        tb.setText(pValor);
    }

////////////////////////////////////////////////////////////////////////////////////////////////////
// Función que retorna la fecha final de una experiencia por el identificador del mes.
////////////////////////////////////////////////////////////////////////////////////////////////////
    public static String GetEndDate(String pfechaFin){
        // Expects pfechaFin in dd/MM/yyyy form, so "15/03/2019" gives "Marzo 2019". Both the fixed
        // sentinel date tested next and the empty string mean the experience is ongoing and give
        // "Actualmente"; null throws on equals.
        String fechaTextoFin = "";
        if (!pfechaFin.equals("01/01/2025"))
        {
            if (!pfechaFin.equals("")){

                // Characters 3-4 are the month and 6-9 the year. A month outside "01" to "12"
                // leaves the name empty, so the result starts with a space, and a string shorter
                // than ten characters throws StringIndexOutOfBoundsException.
                String mes = pfechaFin.substring(3, 5);
                switch (mes) {
                    case "01":
                        fechaTextoFin = "Enero";
                        break;
                    case "02":
                        fechaTextoFin = "Febrero";
                        break;
                    case "03":
                        fechaTextoFin = "Marzo";
                        break;
                    case "04":
                        fechaTextoFin = "Abril";
                        break;
                    case "05":
                        fechaTextoFin = "Mayo";
                        break;
                    case "06":
                        fechaTextoFin = "Junio";
                        break;
                    case "07":
                        fechaTextoFin = "Julio";
                        break;
                    case "08":
                        fechaTextoFin = "Agosto";
                        break;
                    case "09":
                        fechaTextoFin = "Septiembre";
                        break;
                    case "10":
                        fechaTextoFin = "Octubre";
                        break;
                    case "11":
                        fechaTextoFin = "Noviembre";
                        break;
                    case "12":
                        fechaTextoFin = "Diciembre";
                        break;
                }
                fechaTextoFin = fechaTextoFin +" "+ pfechaFin.substring(6, 10);
            }
            else{
                fechaTextoFin = "Actualmente";
            }
        }
        else{
           fechaTextoFin = "Actualmente";
        }
        return fechaTextoFin;
    }
////////////////////////////////////////////////////////////////////////////////////////////////////
// Función que retorna la fecha formateada.
////////////////////////////////////////////////////////////////////////////////////////////////////
    public static String GetFechaFormateada(String mesini, String mes, String anyo){
        // Turns a two-digit month code and a year into "Name year", so "07","2020" gives "Julio
        // 2020"; an unknown code produces just a space and the year, and only mes and anyo are
        // read.
        String fechaTextoFin = "";
            switch (mes) {
                case "01":
                    fechaTextoFin = "Enero";
                    break;
                case "02":
                    fechaTextoFin = "Febrero";
                    break;
                case "03":
                    fechaTextoFin = "Marzo";
                    break;
                case "04":
                    fechaTextoFin = "Abril";
                    break;
                case "05":
                    fechaTextoFin = "Mayo";
                    break;
                case "06":
                    fechaTextoFin = "Junio";
                    break;
                case "07":
                    fechaTextoFin = "Julio";
                    break;
                case "08":
                    fechaTextoFin = "Agosto";
                    break;
                case "09":
                    fechaTextoFin = "Septiembre";
                    break;
                case "10":
                    fechaTextoFin = "Octubre";
                    break;
                case "11":
                    fechaTextoFin = "Noviembre";
                    break;
                case "12":
                    fechaTextoFin = "Diciembre";
                    break;
            }
            fechaTextoFin = fechaTextoFin +" "+ anyo;
        return fechaTextoFin;
    }
////////////////////////////////////////////////////////////////////////////////////////////////////
// Función que calcula los días de diferencia entre el día de hoy y el día de publicación de una
// oferta. Retornará un texto para mostrar de una forma significativa.
////////////////////////////////////////////////////////////////////////////////////////////////////
    public static String DateDiffString(Date startdate){
        // Elapsed time from startdate to now in milliseconds; a startdate in the future gives a
        // negative duration, which lands in the last branch below.
        Date enddate = new Date();
        long duration  = enddate.getTime() - startdate.getTime();

        // Both conversions truncate. More than 100 whole days gives the fixed text, and 3 to 100
        // days gives the day count. Below 3 days the hour count is shown, so 50 hours gives "Hace
        // 50 horas"; under 2 whole hours gives the less-than-an-hour text.
        long diffInHours = TimeUnit.MILLISECONDS.toHours(duration);
        long diffInDays = TimeUnit.MILLISECONDS.toDays(duration);

        String texto = "";
        if (diffInDays > 100){
            texto = "Hace más de 100 días";
        } else {
            if  (diffInDays > 2)
                texto = "Hace "+ diffInDays + " días";
            else {
                if (diffInHours > 1)
                    texto = "Hace "+ diffInHours + " horas";
                else
                    texto = "Hace menos de una hora";
            }
        }
        return  texto;
    }
////////////////////////////////////////////////////////////////////////////////////////////////////
// Función Obtener edad a partir de la Fecha de Nacimiento.
////////////////////////////////////////////////////////////////////////////////////////////////////
    public static String GetEdad(int pAnyo, int pMes, int pDia){
        // Both calendars start from the current instant, so after set the birth date keeps today's
        // time of day; pMes is 0-based as Calendar expects, with 0 for January.
        Calendar fecha_nacimiento = Calendar.getInstance();
        Calendar fecha_actual = Calendar.getInstance();

        fecha_nacimiento.set(pAnyo, pMes, pDia);

        int edad = fecha_actual.get(Calendar.YEAR) - fecha_nacimiento.get(Calendar.YEAR);

        // Subtracts one when today's day-of-year is before the birth day-of-year, meaning the
        // birthday has not come yet this year. A birth on day 200 checked on day 150 of a later
        // year counts one less than the year difference.
        if (fecha_actual.get(Calendar.DAY_OF_YEAR) < fecha_nacimiento.get(Calendar.DAY_OF_YEAR))
            edad--;

        Integer edadInt = new Integer(edad);
        return edadInt.toString();
    }
////////////////////////////////////////////////////////////////////////////////////////////////////
// Función que retorna el mes en formato API. Si nos llega el mes en formato texto, nos lo devuelve
// en formato numerico necesario para mandarlo al API.
////////////////////////////////////////////////////////////////////////////////////////////////////
    public static String FechaAPI(String pMes, String pAnyo){
        // Month names map to two-digit codes, and any other value, such as an already numeric
        // "03", passes through unchanged. The result is a yyyy-MM-dd first-of-month date, so
        // "Marzo","2019" gives "2019-03-01"; a null pMes throws in the switch.
        String mes = pMes;
        switch (pMes) {
            case "Enero":
                mes = "01";
                break;
            case "Febrero":
                mes = "02";
                break;
            case "Marzo":
                mes = "03";
                break;
            case "Abril":
                mes = "04";
                break;
            case "Mayo":
                mes = "05";
                break;
            case "Junio":
                mes = "06";
                break;
            case "Julio":
                mes = "07";
                break;
            case "Agosto":
                mes = "08";
                break;
            case "Septiembre":
                mes = "09";
                break;
            case "Octubre":
                mes = "10";
                break;
            case "Noviembre":
                mes = "11";
                break;
            case "Diciembre":
                mes = "12";
                break;
        }
        return pAnyo + "-" + mes  +"-01";
    }
////////////////////////////////////////////////////////////////////////////////////////////////////
// Función que retorna la fecha actual con el formato aaaammdd (anio, mes y día).
////////////////////////////////////////////////////////////////////////////////////////////////////
    public static String GetDateString(){
        Calendar c = Calendar.getInstance();//obtenemos un objeto Calendar con la fecha y hora
        String dia = Integer.toString(c.get(Calendar.YEAR));//nos devuelve el año
        String mes = Integer.toString(c.get(Calendar.MONTH) + 1);//nos retorna el mes
        String dias = Integer.toString(c.get(Calendar.DATE));
        mes = (mes.length() < 2) ? "0" + mes : mes;
        dias = (dias.length() < 2) ? "0" + dias : dias;
        // The result is always eight digits, e.g. 2024-01-05 gives "20240105". getDiffDays reads
        // it back as a day.
        return dia + mes + dias;
    }
////////////////////////////////////////////////////////////////////////////////////////////////////
// Función que retorna el texto en minúsculas y sin acentos.
////////////////////////////////////////////////////////////////////////////////////////////////////
    public static String QuitaAcentos(String pTexto) {
        // Lower-cases the text and strips acute accents and the diaeresis from vowels, keeping ñ
        // and every other character. A null argument throws inside the try and yields "".
        String texto = "";
        try {
            texto =  pTexto.toLowerCase().replace("á", "a");
            texto = texto.toLowerCase().replace("é", "e");
            texto = texto.toLowerCase().replace("í", "i");
            texto = texto.toLowerCase().replace("ó", "o");
            texto = texto.toLowerCase().replace("ú", "u");
            texto = texto.toLowerCase().replace("ü", "u");
        } catch (Exception exc) {
            texto = "";
        }
        return texto;
    }
////////////////////////////////////////////////////////////////////////////////////////////////////
// Función que retorna el texto sin caracteres especiales.
////////////////////////////////////////////////////////////////////////////////////////////////////
    public static String FormatearTexto(String pTexto) {
        // Turns a phrase into a lower-case hyphenated slug. Bold and emphasis tags are removed and
        // acute and grave accents dropped; spaces, commas and bars become "-", slashes are removed
        // and ñ becomes "nn". Null input is caught and returns "".
        String texto = "";

        try {
            texto = pTexto.toLowerCase().replace("<b>", "");
            texto = texto.replace("</b>", "");
            texto = texto.replace("<em>", "");
            texto = texto.replace("</em>", "");
            texto = texto.replace("á", "a");
            texto = texto.replace("à", "a");
            texto = texto.replace("é", "e");
            texto = texto.replace("è", "e");
            texto = texto.replace("í", "i");
            texto = texto.replace("ì", "i");
            texto = texto.replace("ó", "o");
            texto = texto.replace("ò", "o");
            texto = texto.replace("ú", "u");
            texto = texto.replace("ù", "u");
            texto = texto.replace("ù", "u");
            // Separators become hyphens before runs are collapsed, so "Madrid, Centro" passes
            // through "madrid,-centro" and "madrid--centro" to "madrid-centro".
            texto = texto.replace(" ", "-");
            texto = texto.replace("/", "");
            texto = texto.replace(",", "-");
            texto = texto.replace("|", "-");
            texto = texto.replace("ñ", "nn");
            // Each replace is a single left-to-right pass and "---" is collapsed before "--", so
            // four hyphens end as one while five end as two.
            texto = texto.replace("---", "-");
            texto = texto.replace("--", "-");
        } catch (Exception exc) {
            texto = "";
        }
        return texto;
    }
////////////////////////////////////////////////////////////////////////////////////////////////////
// Función que retorna el texto sin caracteres especiales para Áreas.
////////////////////////////////////////////////////////////////////////////////////////////////////
    public static String FormatearTextoArea(String pTexto) {
        // Produces an area slug in lower case. "i+d" is rewritten to "id" before the last step
        // turns every remaining "+" into "-", so "Calidad, I+D" becomes "calidad-id" rather than
        // "calidad-i-d".
        String texto = "";
        try {
            texto = pTexto.toLowerCase().replace("i+d", "id");
            texto = texto.toLowerCase().replace("á", "a");
            texto = texto.toLowerCase().replace("é", "e");
            texto = texto.toLowerCase().replace("í", "i");
            texto = texto.toLowerCase().replace("ó", "o");
            texto = texto.toLowerCase().replace("ú", "u");
            texto = texto.toLowerCase().replace("ü", "u");
            // " - " is collapsed before single spaces are replaced; in the other order "a - b"
            // would become "a---b".
            texto = texto.toLowerCase().replace(" - ", "-");
            texto = texto.toLowerCase().replace(" ", "-");
            texto = texto.toLowerCase().replace("_", "-");
            texto = texto.toLowerCase().replace("ñ", "nn");
            texto = texto.toLowerCase().replace(",", "");
            texto = texto.toLowerCase().replace("+", "-");
        } catch (Exception exc) {
            // A null argument throws inside the try and yields "".
            texto = "";
        }
        return texto;
    }
////////////////////////////////////////////////////////////////////////////////////////////////////
// Función que verifica si tiene conexión de red.
////////////////////////////////////////////////////////////////////////////////////////////////////
    public static Boolean HayConexion(Context pContext){
        // Returns true only when there is an active network that reports both available and
        // connected; no active network gives false.
        ConnectivityManager connectivity = (ConnectivityManager) pContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isAvailable() && activeNetwork.isConnected();
    }
////////////////////////////////////////////////////////////////////////////////////////////////////
// Función que pasa el BitMap a un String en Base64.
////////////////////////////////////////////////////////////////////////////////////////////////////
    public static String BitMapToString(Bitmap bitmap) {
        ByteArrayOutputStream baos=new  ByteArrayOutputStream();
        // Encodes as JPEG at quality 100, which does not keep transparency, then as Base64 with
        // DEFAULT flags, which inserts line breaks in the output.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte [] b=baos.toByteArray();
        String temp = Base64.encodeToString(b, Base64.DEFAULT);
        return temp;
    }
////////////////////////////////////////////////////////////////////////////////////////////////////
// Función que pasa el String a imagen BitMap
////////////////////////////////////////////////////////////////////////////////////////////////////
    public static Bitmap StringToBitMap(String encodedString) {
        try {
        // Reverses BitMapToString. Input that is not valid Base64 throws and is caught, returning
        // null, and BitmapFactory also returns null for bytes that are not a decodable image, so
        // callers must handle null either way.
        byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        return bitmap;
        } catch(Exception e) {
            e.getMessage();
            return null;
        }
    }
////////////////////////////////////////////////////////////////////////////////////////////////////
// Función que pasa un ByteArray a un String
////////////////////////////////////////////////////////////////////////////////////////////////////
    public static String ByteArrayToString(byte[] byteArrFoto){
        try{
            // Decodes the bytes as UTF-8 text; a null array throws and is caught, returning ""
            // after the stack trace is printed.
            return new String(byteArrFoto, "UTF-8");
        }catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }
////////////////////////////////////////////////////////////////////////////////////////////////////
// Función que verifica si se han otorgado los suficientes permisos
////////////////////////////////////////////////////////////////////////////////////////////////////
    public final static int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 0;
    /**
     * Returns true when the read-storage permission is already held or the API level is outside
     * the checked range. Otherwise it starts the system request and returns false at once; the
     * answer arrives later in the Activity's onRequestPermissionsResult with request code
     * MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE, so the context must be an Activity in that
     * case.
     */
    public static boolean checkPermission(Context context){
        int currentapiVersion = Build.VERSION.SDK_INT;
        // Storage permission is only requested for API 23 up to and including S_V2. Outside
        // that range it is treated as granted.
        if (currentapiVersion >= Build.VERSION_CODES.M && currentapiVersion <= Build.VERSION_CODES.S_V2){
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){

                // Both branches make the same request, so whether a rationale should be shown does
                // not change the behaviour.
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity)context,Manifest.permission.READ_EXTERNAL_STORAGE)){
                    ActivityCompat.requestPermissions((Activity) context,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);

                } else {
                    ActivityCompat.requestPermissions((Activity) context,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                }
                return false;
            } else {
                return true;
            }

        } else {
            return true;
        }
    }
////////////////////////////////////////////////////////////////////////////////////////////////////
// Función que verifica si se ha otorgado el permiso a la camara
////////////////////////////////////////////////////////////////////////////////////////////////////
    public final static int MY_PERMISSIONS_CAMERA = 123;
    /**
     * Same flow as checkPermission, for the camera with request code MY_PERMISSIONS_CAMERA, but
     * checked on every level from API 23 up; below 23 it returns true without asking.
     */
    public static boolean checkPermissionCamera(Context context){
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion >= Build.VERSION_CODES.M){
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED){

                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity)context,Manifest.permission.CAMERA)){
                    ActivityCompat.requestPermissions((Activity) context,new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_CAMERA);

                } else {
                    ActivityCompat.requestPermissions((Activity) context,new String[]{Manifest.permission.CAMERA},MY_PERMISSIONS_CAMERA);
                }
                return false;
            } else {
                return true;
            }

        } else {
            return true;
        }
    }
////////////////////////////////////////////////////////////////////////////////////////////////////
// Función que retorna los tipos de documento de identidad.
////////////////////////////////////////////////////////////////////////////////////////////////////
    public static ArrayList<Tipo> TipoDocumento(){
        // Builds a new list on each call, with ids "0" to "2" as strings in display order.
        ArrayList<Tipo> listDocumentos = new ArrayList<>();
        listDocumentos.add(new Tipo("0","DNI"));
        listDocumentos.add(new Tipo("1","NIE"));
        listDocumentos.add(new Tipo("2","Pasaporte"));
        return listDocumentos;
    }
////////////////////////////////////////////////////////////////////////////////////////////////////
// Función que retorna la lista de estados de empresa.
////////////////////////////////////////////////////////////////////////////////////////////////////
    public static ArrayList<clsEstadosEmpresa> EstadosEmpresa(){
        // The first entry, id "-1", is labelled as all states. The others follow in display order,
        // not id order, so a position in a list built from this does not equal the id.
        ArrayList<clsEstadosEmpresa> listEstados = new ArrayList<>();
        listEstados.add(new clsEstadosEmpresa("-1","Todos los estados"));
        listEstados.add(new clsEstadosEmpresa("3","Recibido"));
        listEstados.add(new clsEstadosEmpresa("0","Visto"));
        listEstados.add(new clsEstadosEmpresa("5","Proceso"));
        listEstados.add(new clsEstadosEmpresa("1","Preseleccionado"));
        listEstados.add(new clsEstadosEmpresa("6","Finalista"));
        listEstados.add(new clsEstadosEmpresa("4","Desestimado"));
        return listEstados;
    }
////////////////////////////////////////////////////////////////////////////////////////////////////
// Función que retorna la diferencia entre dos fechas en la unidad indicada.
////////////////////////////////////////////////////////////////////////////////////////////////////
    public static long getDateDiff(Date date1, Date date2, TimeUnit timeUnit) {
        // Computes date2 minus date1, so the result is negative when date2 is earlier;
        // TimeUnit.convert truncates toward zero, so 47 hours in DAYS gives 1.
        return timeUnit.convert(date2.getTime() - date1.getTime(), TimeUnit.MILLISECONDS);
    };
////////////////////////////////////////////////////////////////////////////////////////////////////
// Método estatico para mostrar el Progres de Espera
////////////////////////////////////////////////////////////////////////////////////////////////////
    public static void showProgres(Context context, final boolean estado, final View Progres, final View Content ){
        // The fade lasts the platform's short animation time. Visibility is applied at once and
        // again in onAnimationEnd; with estado true the view fades to full opacity, and with false
        // it fades to 0.
        int shortAnimTime = context.getResources().getInteger(android.R.integer.config_shortAnimTime);
        Progres.setVisibility(estado ? View.VISIBLE : View.GONE);
        Progres.animate().setDuration(shortAnimTime).alpha(estado ? 1 : 0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                Progres.setVisibility(estado ? View.VISIBLE : View.GONE);
            }
        });
    }
////////////////////////////////////////////////////////////////////////////////////////////////////
// Función que guarda en preferencia los datos del usuario.
////////////////////////////////////////////////////////////////////////////////////////////////////
    public static void setPreferences(Context pMContext, String Archivo, String Campo, String Dato)
    {
        // MODE_PRIVATE keeps the file to this app. commit writes synchronously on the calling
        // thread, and its success flag is ignored.
        SharedPreferences prefs = pMContext.getSharedPreferences(Archivo, Context.MODE_PRIVATE);
        prefs.edit().putString(Campo, Dato).commit();//Editamos el archivo de preferencias con el nombre "Campo" y Valor "Dato".
    }
////////////////////////////////////////////////////////////////////////////////////////////////////
// Función que recupera el valor guardado en un campo de preferencia.
////////////////////////////////////////////////////////////////////////////////////////////////////
    public static String getPreferences(Context pMContext, String Archivo, String Campo)
    {
        // Returns "" both when the key is absent and, through the catch, when the stored value is
        // not a String and getString throws ClassCastException.
        String valor = "";
        SharedPreferences prefs = pMContext.getSharedPreferences(Archivo, Context.MODE_PRIVATE);
        try {
            valor = prefs.getString(Campo, "");//Recuperamos el Valor del campo de preferencia "Campo"
        }catch (Exception exc) {
            valor = "";
        }
        return valor;
    }
////////////////////////////////////////////////////////////////////////////////////////////////////
// Función que calcula el número de días desde que se actualizo el perfil y el día de referencia.
////////////////////////////////////////////////////////////////////////////////////////////////////
    public static int getDiffDays(String pFechaFinPerfil)
    {
        // pFechaFinPerfil must use the same yyyyMMdd layout as GetDateString. The result is today
        // minus that day in whole days, so a date three days ago gives 3 and a future date gives a
        // negative count; an empty string gives 0 and null throws.
        String fechaActual = GetDateString();
        int dias = 0;
        if (!pFechaFinPerfil.equals(""))
            dias = (int) getDateDiff(fechaDia(pFechaFinPerfil), fechaDia(fechaActual), TimeUnit.DAYS);
        return dias;
    }

    // Un día yyyyMMdd (GetDateString) a medianoche UTC, para contar días enteros.
    private static Date fechaDia(String pFecha)
    {
        // UTC has no daylight-saving shifts, so two such midnights are always a whole multiple of
        // 24 hours apart and the truncating day conversion in getDateDiff gives the exact count.
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // clear zeroes the hour, minute, second and millisecond taken from the current instant, so
        // the same day always maps to the same moment.
        c.clear();
        // Characters 0-3 are the year, 4-5 the month (minus one, as Calendar months start at 0)
        // and 6-7 the day. Non-digits throw NumberFormatException, and a string shorter than eight
        // characters throws StringIndexOutOfBoundsException.
        c.set(Integer.parseInt(pFecha.substring(0, 4)), Integer.parseInt(pFecha.substring(4, 6)) - 1, Integer.parseInt(pFecha.substring(6, 8)));
        return c.getTime();
    }

////////////////////////////////////////////////////////////////////////////////////////////////////
// Función que verifica si el DNI es válido
////////////////////////////////////////////////////////////////////////////////////////////////////
    public static boolean validarDNI(String pDNI){
        // The value is valid only when it has nine characters, the first eight are digits, and the
        // ninth, upper-cased, equals LETRASNIF at the eight-digit number modulo 23. For 12345678,
        // 12345678 = 23 × 536768 + 14, and index 14 holds 'Z'; a null argument throws.
        boolean correcto = false;
        char[] LETRASNIF = { 'T', 'R', 'W', 'A', 'G', 'M', 'Y', 'F', 'P', 'D', 'X', 'B', 'N', 'J', 'Z', 'S', 'Q', 'V', 'H', 'L', 'C', 'K', 'E'};
        if (pDNI.length() == 9) {//Verificamos que el número de dígitos sean 9. Ejemplo en un DNI : 12345678Z es válido
            //Verificamos la última letra del DNI
            if(Character.isLetter(pDNI.charAt(8)))
                correcto = true;
        }
        if (correcto)
        {
            //Comprobamos que los otros 8 números sean números.
            int i = 0;
            do {
                // Code points 48 to 57 are the ASCII digits '0' to '9'. The loop stops at the
                // first non-digit, and its condition ends it before the last character, so indexes
                // 0 to 7 are checked.
                int numero = pDNI.codePointAt(i);
                if (numero > 47 && numero < 58)
                    correcto = true;
                else
                    correcto = false;
                i++;
            } while (i < pDNI.length() - 1 && correcto);
        }

        //Verificamos la letra de control
        if (correcto){
            char letra = Character.toUpperCase(pDNI.charAt(8));
            char letraUtilizada = LETRASNIF[Integer.parseInt(pDNI.substring(0, 8)) % 23];
            correcto =  letra == letraUtilizada;
        }

        return correcto;
    }

////////////////////////////////////////////////////////////////////////////////////////////////////
// Función que verifica si el NIE es válido
////////////////////////////////////////////////////////////////////////////////////////////////////
    public static boolean validarNIE(String pNIE){
        // Same check as validarDNI after the leading X, Y or Z is replaced with 0, 1 or 2. For
        // X1234567L, 01234567 = 23 × 53676 + 19, and index 19 holds 'L'.
        boolean correcto = false;
        char[] LETRASNIF = { 'T', 'R', 'W', 'A', 'G', 'M', 'Y', 'F', 'P', 'D', 'X', 'B', 'N', 'J', 'Z', 'S', 'Q', 'V', 'H', 'L', 'C', 'K', 'E'};
        if (pNIE.length() == 9) {//Verificamos que el número de dígitos sean 9.
            //Verificamos si la última letra del NIE es válido
            if(Character.isLetter(pNIE.charAt(8)) && pNIE.substring(0, 1).toUpperCase().equals("X") || pNIE.substring(0, 1).toUpperCase().equals("Y") || pNIE.substring(0, 1).toUpperCase().equals("Z"))
                correcto = true;
        }
        if (correcto)
        {
            // Index 0 holds the prefix letter, so digit checking starts at 1 and runs to index 7.
            int i = 1;
            //Verificamos si los otros números son correctos.
            do {
                int numero = pNIE.codePointAt(i);
                if (numero > 47 && numero < 58)
                    correcto = true;
                else
                    correcto = false;
                i++;
            } while (i < pNIE.length() - 1 && correcto);
        }

        // The prefix is replaced by its digit so that parseInt of the first eight characters
        // yields the number used for the modulo-23 lookup.
        if  (correcto && pNIE.substring(0, 1).toUpperCase().equals("X"))
            pNIE = "0" + pNIE.substring(1, 9);
        else if (correcto && pNIE.substring(0, 1).toUpperCase().equals("Y"))
            pNIE = "1" + pNIE.substring(1, 9);
        else if (correcto && pNIE.substring(0, 1).toUpperCase().equals("Z"))
            pNIE = "2" + pNIE.substring(1, 9);

        //Verificamos la última letra.
        if (correcto){
            char letra = Character.toUpperCase(pNIE.charAt(8));
            char letraUtilizada = LETRASNIF[Integer.parseInt(pNIE.substring(0, 8)) % 23];
            correcto =  letra == letraUtilizada;
        }
        return correcto;
    }

////////////////////////////////////////////////////////////////////////////////////////////////////
// Función que retorna un json con la preferencia de enviar notificaciones a Firebase.
////////////////////////////////////////////////////////////////////////////////////////////////////
    public static String CandidateNotificationsJson(int pIdCandidato, int pPreferencias, String pToken){
        // Gson serializes the CandidateNotifications object built here; the push token passed in
        // is stored through setNombre.
        Gson gson = new Gson();
        CandidateNotifications candidateNotifications = new CandidateNotifications();
        candidateNotifications.setIdCandidato(pIdCandidato);
        candidateNotifications.setPreferencia(pPreferencias);
        candidateNotifications.setNombre(pToken);
        String jsonSend = gson.toJson(candidateNotifications);
        return jsonSend;
    }
////////////////////////////////////////////////////////////////////////////////////////////////////
// Función que retorna un json con los datos necesarios para realizar el login en el servidor.
////////////////////////////////////////////////////////////////////////////////////////////////////
    public static String LoginJson(int pIdCandidato, String pNomUsuario, String pClave){
        // Builds the login body with Gson. setTipoDispositivo always receives 1 from this method,
        // and the password goes into the JSON as passed.
        Gson gson = new Gson();
        Login Login = new Login();
        Login.setIdCandidato(pIdCandidato);
        Login.setNickName(pNomUsuario);
        Login.setPassword(pClave);
        Login.setTipoDispositivo(1);
        String jsonSend = gson.toJson(Login);
        return  jsonSend;
    }
////////////////////////////////////////////////////////////////////////////////////////////////////
// Función que retorna el token de Firebase Cloud Messaging.
////////////////////////////////////////////////////////////////////////////////////////////////////
    public static String getFirebaseToken(Context pContext)
    {
        // Reads the token from the "fcm_prefs" file under "fcm_token". Unlike getPreferences it
        // returns null, not "", when nothing has been stored, so callers must check for null.
        SharedPreferences preferences = pContext.getSharedPreferences("fcm_prefs", Context.MODE_PRIVATE);
        String token = preferences.getString("fcm_token", null);
        return token;
    }

}
