/*
 * Keeps the signed-in candidate's data in the local Candidatos table. GrabarLogin first empties
 * the table through EliminarLogin and then inserts the candidate. GetCandidato reads it back into
 * a Candidato, and ActualizaPolitica clears the privacy-policy acceptance flag. Each public method
 * opens the database with AbrirBD and closes it with CerrarBD before returning.
 */
package com.brivonix.brivonix.gestores;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.brivonix.brivonix.clases.candidato.Candidato;
import com.brivonix.brivonix.comun.clsDataBase;

public class GestorCandidato {
    private clsDataBase conn;
    private SQLiteDatabase database;
    Context context;

    public GestorCandidato(Context pcontext){
        this.conn = new clsDataBase(pcontext);
        this.context = pcontext;
    }

    /*-----------------------------------------------------------------------------------------
    //[Nombre gestor]: GrabarLogin()
    //[Descripción]: Método para insertar los datos del candidato en la tabla y poder obtenerlo
    //               en el entorno al usuario.
    //-----------------------------------------------------------------------------------------*/
    public void GrabarLogin(Candidato c){

        // Emptying first leaves only the candidate inserted below. EliminarLogin opens and closes
        // the database by itself, so it finishes before AbrirBD reopens it.
        EliminarLogin();

        AbrirBD();

        if(database != null){

            ContentValues values = new ContentValues();
            values.put("IdCandidato",c.get_IdCandidato());
            values.put("Nombre",c.get_Nombre());
            values.put("Apellidos",c.get_Apellidos());
            values.put("Email",c.get_Email());
            values.put("AceptarPoliticaPrivacidad",c.get_AceptarPoliticaPrivacidad());
            values.put("Nickname",c.get_Nickname());
            values.put("Password",c.get_Password());
            values.put("IdPoliticaPrivacidad", c.get_IdPoliticaPrivacidad());
            values.put("Telefono", c.get_Telefono());
            values.put("CvActivo", c.get_CvActivo());
            values.put("Preferencia", c.get_Preferencia());

            database.insert("Candidatos",null,values);
        }

        CerrarBD();
    }

    /*-----------------------------------------------------------------------
    //[Nombre método]: EliminarLogin()
    //[Descripción]: Método para eliminar los datos de la tabla de Candidato
    //----------------------------------------------------------------------*/
    public boolean EliminarLogin(){
        boolean _return = false;
        AbrirBD();

        // A null where clause deletes every row; the result is true only if at least one row
        // existed, so an empty table gives false.
        int res = database.delete("Candidatos",null,null);

        if(res>0)
            _return = true;

        CerrarBD();

        return _return;
    }

    /*-----------------------------------------------------------------------
    //[Nombre método]: ActualizaPolitica()
    //[Descripción]: Método para actualizar la Política de Privacidad del
    //               candidato a false (0) en la tabla.
    //----------------------------------------------------------------------*/
    public boolean ActualizaPolitica(){
        boolean _return = false;
        AbrirBD();
        try {
            // With no where clause the flag is set to 0 on every row. Any SQL exception is logged
            // and makes the method return false.
            database.execSQL("UPDATE Candidatos SET AceptarPoliticaPrivacidad=0");
            _return = true;
        }
        catch (Exception ex){ Log.e("Error - ActualizaPolitica", Log.getStackTraceString(ex)); }

        CerrarBD();

        return _return;
    }

    /*-----------------------------------------------------------------------------------------
    //[Nombre gestor]: GetCandidato()
    //[Descripción]: Método para obtener y devolver un objeto candidato con su información guardada.
    //-----------------------------------------------------------------------------------------*/
    public Candidato GetCandidato(){
        // An empty Candidato is returned when the table has no rows, never null.
        Candidato c = new Candidato();

        AbrirBD();

        String sql = "SELECT * FROM Candidatos";

        Cursor cursor = database.rawQuery(sql, null);

        if (cursor.moveToFirst()) {
            do {
                // Values are read by column position, not by name: 0 id, 1 Apellidos, 2 Nombre, 3
                // Nickname, 4 Password, 5 Email, 6 policy acceptance, 7 policy id, 8 Telefono, 9
                // CvActivo, 10 Preferencia. Numeric columns are parsed from text and throw
                // NumberFormatException when null or not numeric.
                c.set_IdCandidato(Integer.parseInt(cursor.getString(0)));
                c.set_Apellidos(cursor.getString(1));
                c.set_Nombre(cursor.getString(2));
                c.set_Nickname(cursor.getString(3));
                c.set_Password(cursor.getString(4));
                c.set_Email(cursor.getString(5));
                c.set_AceptarPoliticaPrivacidad(Integer.parseInt(cursor.getString(6)));
                c.set_IdPoliticaPrivacidad(Integer.parseInt(cursor.getString(7)));
                c.set_Preferencia(Integer.parseInt(cursor.getString(10)));
                // A null phone becomes an empty string and a null CvActivo defaults to 1, so these
                // two columns may be null without breaking the read.
                c.set_Telefono(cursor.getString(8) == null ? "" : cursor.getString(8));
                c.set_CvActivo(cursor.getString(9) == null ? 1 : Integer.parseInt(cursor.getString(9)));


            } while (cursor.moveToNext());
        }
        cursor.close();
        CerrarBD();
        return c;
    }

    private void AbrirBD(){
        try {
            database = conn.getWritableDatabase();
        }catch(Exception ex){
            Log.e("Error - AbrirBD", ex.getMessage());
        }
    }

    private void CerrarBD() {
        conn.close();
    }
}
