/*
 * Stores one VersionUser record in the local ControlVersiones table. GrabarControlVersion replaces
 * the table contents with a single new row, ActualizarControlVersiones overwrites every row in
 * place, and GetVersionUser reads the first row back. Each public method opens the database with
 * AbrirBD and closes it with CerrarBD.
 */
package com.brivonix.brivonix.gestores;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.brivonix.brivonix.comun.clsDataBase;
import com.brivonix.brivonix.modelos.versionapp.VersionUser;

public class GestorControlVersiones {
    private clsDataBase conn;
    private SQLiteDatabase database;
    Context context;

    public GestorControlVersiones(Context pcontext){
        this.conn = new clsDataBase(pcontext);
        this.context = pcontext;
    }

    /*-----------------------------------------------------------------------------------------
    //[Nombre gestor]: GrabarControlVersion()
    //[Descripción]: Método para grabar los datos recogidos del Usuario y así realizar el control
    //de las versiones.
    //-----------------------------------------------------------------------------------------*/
    public void GrabarControlVersion(VersionUser vu){

        // The table is emptied first so the insert leaves only the new row. The delete opens and
        // closes the database on its own before AbrirBD runs.
        EliminarControlVersiones();

        AbrirBD();

        if(database != null){
            ContentValues values = new ContentValues();

            values.put("IdAccion", vu.Get_IdAccion());
            values.put("FechaMostrado", vu.Get_FechaMostrado());
            values.put("VecesMostrado", vu.Get_VecesMostrado());
            values.put("Mostrar", vu.Get_Mostrar());
            values.put("MostrarMasTarde", vu.Get_MostrarMasTarde());

            // insert returns the new row id, or -1 on failure, so only a positive id is logged.
            long result = database.insert("ControlVersiones", null, values);
            if(result>0)
                Log.e("INSERTA VERSION", "Correcto!");
        }

        CerrarBD();
    }

    /*-----------------------------------------------------------------------------------------
    //[Nombre gestor]: ActualizarControlVersiones()
    //[Descripción]: Método para actualizar toda la fila de controlVersiones
    //-----------------------------------------------------------------------------------------*/
    public void ActualizarControlVersiones(VersionUser vu){

        AbrirBD();

        if(database != null){
            ContentValues values = new ContentValues();

            values.put("IdAccion", vu.Get_IdAccion());
            values.put("FechaMostrado", vu.Get_FechaMostrado());
            values.put("VecesMostrado", vu.Get_VecesMostrado());
            values.put("Mostrar", vu.Get_Mostrar());
            values.put("MostrarMasTarde", vu.Get_MostrarMasTarde());

            // A null where clause overwrites every row with these values; on an empty table
            // nothing is written and no row is created.
            int result = database.update("ControlVersiones", values, null, null);

            if(result>0)
                Log.e("MODIFICA VERSION", "Correcto!");
        }

        CerrarBD();
    }

    /*-----------------------------------------------------------------------------------------
    //[Nombre gestor]: EliminarControlVersiones()
    //[Descripción]: Método para eliminar toda la tabla
    //-----------------------------------------------------------------------------------------*/
    public boolean EliminarControlVersiones() {
        boolean _return = false;
        AbrirBD();

        // Any exception from the delete is swallowed and reported as false, the same result as
        // deleting from an empty table.
        try{
            int result = database.delete("ControlVersiones", null, null);

            if(result>0)
                _return = true;
        }catch(Exception ex){
            _return = false;
        }

        CerrarBD();

        return _return;
    }


    /*-----------------------------------------------------------------------
    //[Nombre método]: GetVersionUser()
    //[Descripción]: Método para obtener los datos guardados del Usuario
    //----------------------------------------------------------------------*/
    public VersionUser GetVersionUser() {
        // When the table is empty, this new VersionUser is returned with its default values.
        VersionUser vu = new VersionUser();

        AbrirBD();

        String sql = "SELECT * FROM ControlVersiones";

        Cursor cursor = database.rawQuery(sql, null);

        if (cursor.moveToFirst()) {
            // Reading starts at column 1, skipping column 0, and only the first row is used.
            // FechaMostrado stays text, while the other four columns are parsed as integers.
            vu.Set_IdAccion(Integer.parseInt(cursor.getString(1)));
            vu.Set_FechaMostrado(cursor.getString(2));
            vu.Set_VecesMostrado(Integer.parseInt(cursor.getString(3)));
            vu.Set_Mostrar(Integer.parseInt(cursor.getString(4)));
            vu.Set_MostrarMasTarde(Integer.parseInt(cursor.getString(5)));
        }

        cursor.close();
        CerrarBD();
        return vu;
    }


    /**
     * A failure is logged rather than thrown, so later code sees whatever handle was last assigned
     * to database.
     */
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
