/*
 * Reads and updates the notification settings in the local Notificaciones table and sends a
 * registration id to a remote REST service. UpdateToken reads the settings and starts a background
 * ConfiguracionTask for each enabled type that qualifies. It then writes the settings back through
 * GrabarNotificaciones. Each task sends one JSON POST from an AsyncTask worker thread.
 */
package com.brivonix.brivonix.gestores;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.brivonix.brivonix.comun.clsDataBase;
import com.brivonix.brivonix.modelos.clsNotificaciones;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class GestorNotificaciones {
    private clsDataBase conn;
    private SQLiteDatabase database;
    /**
     * Holds only the most recently started task; starting another replaces the reference.
     */
    private ConfiguracionTask mConfiguracionTask;
    Context context;

    public GestorNotificaciones(Context pcontext){
        this.conn = new clsDataBase(pcontext);
        this.context = pcontext;
    }

    /*-----------------------------------------------------------------------------------------
    //[Nombre gestor]: GrabarNotificaciones()
    //[Descripción]: Método para actualizar la configuración de notificaciones en la tabla
    //-----------------------------------------------------------------------------------------*/
    public void GrabarNotificaciones(clsNotificaciones _objB){

        AbrirBD();

        if(database != null){
            ContentValues values = new ContentValues();

            values.put("NotificacionesGenericas", _objB.Get_NotificacionesGenericas());
            values.put("NovedadesCandidatura", _objB.Get_NovedadesCandidatura());
            values.put("AvisoDiario", _objB.Get_AvisoDiario());

            // With no where clause every row is updated, and an empty table gets no row inserted.
            database.update("Notificaciones", values, null, null);
        }

        CerrarBD();
    }

    /*-----------------------------------------------------------------------------------------
    //[Nombre gestor]: GetNotificaciones()
    //[Descripción]: Método para obtener los datos de la tabla de Notificaciones
    //-----------------------------------------------------------------------------------------*/
    public clsNotificaciones GetNotificaciones()
    {
        // On an empty table the returned object keeps its defaults. With several rows the last row
        // read wins, since each pass overwrites the same object.
        clsNotificaciones cb = new clsNotificaciones();

        AbrirBD();

        String sql = "SELECT * FROM Notificaciones";
        Cursor cursor = database.rawQuery(sql, null);

        if (cursor.moveToFirst()) {
            do {
                cb.Set_Id(Integer.parseInt(cursor.getString(0)));
                cb.Set_NotificacionesGenericas(cursor.getString(1));
                cb.Set_NovedadesCandidatura(cursor.getString(2));
                cb.Set_AvisoDiario(cursor.getString(3));
            } while (cursor.moveToNext());
        }

        cursor.close();

        CerrarBD();

        return cb;
    }

    /*-----------------------------------------------------------------------------------------
    //[Nombre gestor]: UpdateToken()
    //[Descripción]: Método para actualizar el token de registro y enviarlo al servidor
    //-----------------------------------------------------------------------------------------*/
    public boolean UpdateToken(String _RegistrationID, int _IdCandidato){
        clsNotificaciones objN = GetNotificaciones();

        // Nothing is sent or saved unless at least one flag is "S". For example, with only
        // NotificacionesGenericas set to "S", no task starts, but the settings are still rewritten
        // and true is returned.
        if(objN.Get_NotificacionesGenericas().equals("S") || objN.Get_NovedadesCandidatura().equals("S") || objN.Get_AvisoDiario().equals("S")){
            try {
                if(objN.Get_AvisoDiario().equals("S")){
                    objN.Set_Token(_RegistrationID);
                    // Type 3 is sent whenever AvisoDiario is "S", even when the candidate id is 0.
                    mConfiguracionTask = new ConfiguracionTask(_IdCandidato, 3, _RegistrationID, "S");
                    mConfiguracionTask.execute((Void) null);
                }

                // Type 2 also needs a positive candidate id. With both flags on, two tasks run and
                // the same id is sent twice.
                if(objN.Get_NovedadesCandidatura().equals("S") && _IdCandidato>0){
                    objN.Set_Token(_RegistrationID);
                    mConfiguracionTask = new ConfiguracionTask(_IdCandidato, 2, _RegistrationID,"S");
                    mConfiguracionTask.execute((Void) null);

                }

                // The token is set only on the object; GrabarNotificaciones writes just the three
                // flag columns.
                GrabarNotificaciones(objN);

            } catch (Exception ex) {
                // Only exceptions raised while starting tasks or saving give false. The network
                // calls finish later and do not affect this value.
                return false;
            }
        }

        return true;
    }

    private void AbrirBD(){
        // Unlike the other managers, an open failure is not caught here and reaches the caller.
        database = conn.getWritableDatabase();
    }

    private void CerrarBD(){
        conn.close();
    }

    public class ConfiguracionTask extends AsyncTask<Void, Void, Boolean> {

        private final int mIdCandidato;
        private final int mIdTipoNotificacion;
        private final String mIdRegistro;
        private final String mGrabarRegistro;

        /**
         * mGrabarRegistro "S" selects the register endpoint and adds IdCandidato to the body; any
         * other value selects the unregister endpoint.
         */
        ConfiguracionTask(int _IdCandidato, int _IdTipoNotificacion, String _IdRegistro, String _GrabarRegistro) {
            mIdCandidato = _IdCandidato;
            mIdTipoNotificacion = _IdTipoNotificacion;
            mIdRegistro = _IdRegistro;
            mGrabarRegistro = _GrabarRegistro;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            HttpClient objClient = new DefaultHttpClient();
            try {
                boolean _return = false;

                StringBuffer url = new StringBuffer("https://api.empleo.example/");

                if(mGrabarRegistro.equals("S"))
                    url.append("ApiRest/App/GrabarRegistroDispositivoApp");
                else
                    url.append("ApiRest/App/EliminarRegistroDispositivoApp");

                HttpPost post = new HttpPost(url.toString());

                post.setHeader("content-type", "application/json");

                JSONObject parameters = new JSONObject();

                parameters.put("RegistroIdGCM", mIdRegistro);
                parameters.put("IdTipoNotificacion", mIdTipoNotificacion);
                if(mGrabarRegistro.equals("S"))
                    parameters.put("IdCandidato", mIdCandidato);
                // IdTipoDispositivo is always 1, so a register body looks like {"RegistroIdGCM":
                // id, "IdTipoNotificacion": 3, "IdCandidato": 7, "IdTipoDispositivo": 1}.
                parameters.put("IdTipoDispositivo", 1);

                //Establecemos los parámetros a enviar en el cuerpo de la petición
                post.setEntity(new StringEntity(parameters.toString()));

                //Ejecutamos y obtenemos el resultado.
                HttpResponse respon = objClient.execute(post);

                String content = EntityUtils.toString(respon.getEntity());

                // Only a body that is exactly the text false counts as failure; any other body,
                // including an empty one, gives true, and any exception gives false.
                boolean correo = (content.equals("false") ? false : true);

                if(!correo)
                    return false;

                _return = true;

                return _return;

            } catch (Exception ex) {
                return false;
            } finally {
                // The client's connection manager is shut down whether the request succeeds or
                // throws.
                objClient.getConnectionManager().shutdown();
            }
        }

        @Override
        protected void onPostExecute(final Boolean resultado) {
        }

    }
}
