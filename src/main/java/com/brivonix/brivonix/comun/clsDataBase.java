/*
 * Creates and migrates the local SQLite database "cpApp" through SQLiteOpenHelper. A fresh install
 * runs onCreate, which builds the candidate, search, notification, version-control and
 * viewed-offer tables and seeds one notification row. A database left at a lower version runs
 * onUpgrade instead. The tables ending in BQ are scratch copies that only the version 2 step uses
 * to move rows out and back while a table is recreated.
 */
package com.brivonix.brivonix.comun;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class clsDataBase extends SQLiteOpenHelper
{
    private static final String CREATE_TABLE_BUSQUEDAS = "CREATE TABLE Busquedas(Id integer primary key autoincrement,Palabra TEXT,Pais TEXT,Provincia TEXT,Fecha TEXT)";

    private static final String CREATE_TABLE_BUSQUEDAS_BQ = "CREATE TABLE BusquedasBQ(Id integer primary key autoincrement,Palabra TEXT,Pais TEXT,Provincia TEXT,Fecha TEXT)";

    /**
     * Column order must stay identical to the CandidatoBQ definition, because the upgrade copies
     * back with SELECT * and matches columns by position.
     */
    private static final String CREATE_TABLE_CANDIDATOS = "CREATE TABLE Candidatos(IdCandidato INTEGER,Apellidos TEXT,Nombre TEXT,Nickname TEXT,Password TEXT,Email TEXT,AceptarPoliticaPrivacidad INTEGER,IdPoliticaPrivacidad INTEGER,Telefono TEXT,CvActivo INTEGER,Preferencia INTEGER)";

    private static final String CREATE_TABLE_CANDIDATOS_BQ = "CREATE TABLE CandidatoBQ(IdCandidato INTEGER,Apellidos TEXT,Nombre TEXT,Nickname TEXT,Password TEXT,Email TEXT,AceptarPoliticaPrivacidad INTEGER,IdPoliticaPrivacidad INTEGER,Telefono TEXT,CvActivo INTEGER,Preferencia INTEGER)";

    private static final String CREATE_TABLE_NOTIFICACIONES = "CREATE TABLE Notificaciones(Id integer primary key autoincrement,NotificacionesGenericas TEXT,NovedadesCandidatura TEXT,AvisoDiario TEXT)";

    private static final String CREATE_TABLE_NOTIFICACIONES_BQ = "CREATE TABLE NotificacionesBQ(Id integer primary key autoincrement,NotificacionesGenericas TEXT,NovedadesCandidatura TEXT,AvisoDiario TEXT)";

    private static final String CREATE_TABLE_CONTROLVERSIONES = "CREATE TABLE ControlVersiones(Id integer primary key autoincrement,IdAccion integer,FechaMostrado TEXT,VecesMostrado integer,Mostrar integer,MostrarMasTarde integer)";


    /**
     * Fecha here is an integer column, unlike the text Fecha of the search tables.
     */
    private static final String CREATE_TABLE_OFERTASVISTAS = "CREATE TABLE OfertasVistas(Id integer primary key autoincrement,IdOferta integer,Fecha integer)";

    public clsDataBase(Context context)
    {
        // Version 5 is the current schema; raising it makes onUpgrade run with the stored version
        // as oldVersion.
        super(context, "cpApp", null, 5);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL(CREATE_TABLE_CANDIDATOS);
        db.execSQL(CREATE_TABLE_BUSQUEDAS);
        db.execSQL(CREATE_TABLE_NOTIFICACIONES);
        //Preferencias:Notificaciones
        db.execSQL("INSERT INTO Notificaciones (NotificacionesGenericas,NovedadesCandidatura,AvisoDiario) VALUES('N','N','S')");
        db.execSQL(CREATE_TABLE_CONTROLVERSIONES);
        db.execSQL(CREATE_TABLE_OFERTASVISTAS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Each branch checks oldVersion, so a jump across several versions runs every step in
        // order.
        if(oldVersion<2){
            //Candidato
            try {
                // If any statement here throws, the catch drops Candidatos and recreates it empty,
                // so its rows are discarded rather than the upgrade stopping.
                db.execSQL(CREATE_TABLE_CANDIDATOS_BQ);
                db.execSQL("INSERT INTO CandidatoBQ select IdCandidato,Apellidos,Nombre,Nickname,Password,Email,AceptarPoliticaPrivacidad,IdPoliticaPrivacidad,'',0 + clsConstantes.KEY_CANDIDATOS_PREFERENCIAS + \",\" from Candidatos");
                db.execSQL("DROP TABLE IF EXISTS Candidatos");
                db.execSQL(CREATE_TABLE_CANDIDATOS);
                db.execSQL("INSERT INTO Candidatos select * from CandidatoBQ");
                db.execSQL("DROP TABLE IF EXISTS CandidatoBQ");
            }catch (Exception ex){
                db.execSQL("DROP TABLE IF EXISTS Candidatos");
                db.execSQL(CREATE_TABLE_CANDIDATOS);
            }


            //Busquedas
            try {
                db.execSQL(CREATE_TABLE_BUSQUEDAS_BQ);
                // Listing Id explicitly in both copies keeps the existing autoincrement ids across
                // the rebuild.
                db.execSQL("INSERT INTO BusquedasBQ select Id,Palabra,Pais,Provincia,Fecha FROM Busquedas");
                db.execSQL("DROP TABLE IF EXISTS Busquedas");
                db.execSQL(CREATE_TABLE_BUSQUEDAS);
                db.execSQL("INSERT INTO Busquedas select Id,Palabra,Pais,Provincia,Fecha FROM BusquedasBQ");
                db.execSQL("DROP TABLE IF EXISTS BusquedasBQ");
            }catch (Exception ex){
                db.execSQL("DROP TABLE IF EXISTS Busquedas");
                db.execSQL(CREATE_TABLE_BUSQUEDAS);
            }

            //Notificaciones
            try {
                db.execSQL(CREATE_TABLE_NOTIFICACIONES_BQ);
                db.execSQL("INSERT INTO NotificacionesBQ select Id,NotificacionesGenericas,NovedadesCandidatura,AvisoDiario FROM Notificaciones");
                db.execSQL("DROP TABLE IF EXISTS Notificaciones");
                db.execSQL(CREATE_TABLE_NOTIFICACIONES);
                db.execSQL("INSERT INTO Notificaciones select Id,NotificacionesGenericas,NovedadesCandidatura,AvisoDiario FROM NotificacionesBQ");
                db.execSQL("DROP TABLE IF EXISTS NotificacionesBQ");
            }catch (Exception ex){
                db.execSQL("DROP TABLE IF EXISTS Notificaciones");
                db.execSQL(CREATE_TABLE_NOTIFICACIONES);
            }

            // ControlVersiones is rebuilt without copying, so its rows are discarded for any
            // database older than version 2.
            db.execSQL("DROP TABLE IF EXISTS ControlVersiones");
            db.execSQL(CREATE_TABLE_CONTROLVERSIONES);
        }
        // For example, a database at version 2 skips the first branch, creates OfertasVistas here
        // and then rebuilds Candidatos.
        if (oldVersion<3){
            //Nueva tabla de ofertas vistas
            db.execSQL(CREATE_TABLE_OFERTASVISTAS);
        }
        if(oldVersion<5){
            //Actualizamos tabla Candidatos
            db.execSQL("DROP TABLE IF EXISTS Candidatos");
            db.execSQL(CREATE_TABLE_CANDIDATOS);
        }
    }
}
