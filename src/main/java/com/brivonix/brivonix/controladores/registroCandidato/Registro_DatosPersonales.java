/*
 * Runs the candidate-registration step that collects personal data (birth date, gender, country
 * with province or city, profile visibility and an optional PDF CV) and sends it to the server.
 * onCreate calls IniciarObjetos to read the registration model from the intent. It then starts
 * three concurrent AsyncTasks that fill the country and province spinners and fetch the
 * candidate's registration date. Pressing the button fills obDatosPersonalesModel from the widgets
 * and checks it with ValidarForm. It then uploads the CV, if one was picked through
 * onActivityResult, alongside the personal-data save; a successful save forwards the registration
 * model to Registro_Experiencia. Any network or parse failure in the load, upload or save tasks
 * opens ErrorActivity and closes this screen.
 */
package com.brivonix.brivonix.controladores.registroCandidato;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.brivonix.brivonix.MainActivity;
import com.brivonix.brivonix.R;
import com.brivonix.brivonix.comun.analyticsFirebase;
import com.brivonix.brivonix.comun.clsAnalytics;
import com.brivonix.brivonix.comun.clsUtil;
import com.brivonix.brivonix.controladores.ErrorActivity;
import com.brivonix.brivonix.controladores.PoliticaPrivacidadActivity;
import com.brivonix.brivonix.dialog.AvisoDatos;
import com.brivonix.brivonix.dialog.ProgressDialogCustom;
import com.brivonix.brivonix.modelos.clsError;
import com.brivonix.brivonix.modelos.clsGenero;
import com.brivonix.brivonix.modelos.clsPaises;
import com.brivonix.brivonix.modelos.clsProvincias;
import com.brivonix.brivonix.modelos.clsRespuestaGenerica;
import com.brivonix.brivonix.modelos.registro.registroDatosPersonalesModel;
import com.brivonix.brivonix.modelos.registro.registroExtraModel;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class Registro_DatosPersonales extends AppCompatActivity {

    /**
     * Country items for the country spinner, each with a string id and a display name. PaisesTask
     * fills the list with a "-1" placeholder first, then the server rows.
     */
    ArrayList<clsPaises> lstPaises = new ArrayList<clsPaises>();
    /**
     * Province items shared by every province adapter built in CargarProvincias and
     * DeshabilitarProvincias. The list stays empty until ProvinciasTask merges its results on the
     * UI thread.
     */
    ArrayList<clsProvincias> lstProvincias = new ArrayList<clsProvincias>();

    /**
     * References to running tasks; most are cleared in their onPostExecute or onCancelled, so null
     * means that task is not in progress.
     */
    private PaisesTask mPaisesTask;
    private DatosCandidatoTask mDatosCandidatoTask;
    private ProvinciasTask mProvinciasTask;
    private GrabarDatosPersonalesTask mGrabarDatosPersonalesTask;
    private GrabarCvAdjuntoTask mGrabarCvAdjuntoTask;
    private EventoRegistroTask mEventoRegistroTask;

    // Interfaz --------------------------------------------------------------------------------------------------------------------------

    FragmentManager fragmentManager;
    /**
     * One progress dialog fragment reused by showProgress under the tag "registrodatospersonales".
     */
    private ProgressDialogCustom mProgress;

    private Button btnRegistroDatosPersonales;
    private EditText etRegistroDatosPersonalesLocalidad;
    private EditText etRegistroDatosPersonalesCiudad;
    /**
     * Static so the static AsignarFecha and the nested date dialog can read and write the
     * displayed birth date; the dialog reuses the text as its initial selection.
     */
    private static TextView tvRegistroDatosPersonalesFechaNacimiento;
    private TextView tvRegistroDatosPersonalesGeneroHombre;
    private TextView tvRegistroDatosPersonalesGeneroMujer;
    private TextView tvRegistroDatosPersonalesTamanoAdjunto;
    private NestedScrollView RegistroDatosPersonalesNestedScrollView;
    private Spinner spRegistroDatosPersonalesPais;
    private Spinner spRegistroDatosPersonalesProvincia;
    private LinearLayout llRegistroDatosPersonalesProvincia;
    private LinearLayout llRegistroDatosPersonalesConAdjunto;
    private LinearLayout llRegistroDatosPersonalesSinAdjunto;
    private LinearLayout llRegistroDatosPersonalesCiudad;
    private ConstraintLayout llError;
    private View MarcadorMujer;
    private View MarcadorHombre;
    private View SeparacionRegistroDatosPersonalesFechaNacimiento;
    private View SeparacionRegistroDatosPersonalesPais;
    private View SeparacionRegistroDatosPersonalesProvincia;
    private TextInputLayout tilRegistroDatosPersonalesLocalidad;
    private TextInputLayout tilRegistroDatosPersonalesCiudad;
    private TextView tvErrorRegistroDatosPersonalesFechaNacimiento;
    private TextView tvErrorRegistroDatosPersonalesPais;
    private TextView tvErrorRegistroDatosPersonalesProvincia;
    private TextView tvErrorRegistroDatosPersonalesPrivacidad;

    private RadioButton rb_visibilidad_completa;
    private RadioButton rb_visibilidad_parcial;
    private RadioButton rb_cv_no_visible;



    // Datos model --------------------------------------------------------------------------------------------------------------------------

    private static registroDatosPersonalesModel obDatosPersonalesModel;

    /**
     * Registration state passed between steps as JSON under "registrodata". It is read for the
     * candidate id, identifier, event and policy flag, updated with FechaAlta by
     * DatosCandidatoTask, and forwarded to the next screen after a successful save.
     */
    private static registroExtraModel obregistroExtraModel;
    private clsGenero obGenero;
    /**
     * Static flag set from outside through setCerrarVista; onResume checks it to leave this screen
     * for the main list.
     */
    private static boolean cerrarVista;

    // Variables globales --------------------------------------------------------------------------------------------------------------------

    private clsAnalytics mApplication;
    clsError Error;
    /**
     * Bytes of the selected CV. Null means no attachment, which GrabarDatosPersonales uses to skip
     * the upload; EliminarArchivoAdjunto resets it to null.
     */
    ByteArrayOutputStream ArrayAdjunto;

    /**
     * Lets other screens ask this activity to close the next time it resumes; the flag is static,
     * so it outlives any single instance.
     */
    public static void setCerrarVista(boolean cerrarVista) {
        Registro_DatosPersonales.cerrarVista = cerrarVista;
    }

    Gson gson = new Gson();
    /**
     * Taken from the "cargarMain" extra. When true, back navigation opens MainActivity, and the
     * value is passed on to the policy screen and the next registration step.
     */
    private Boolean cargarMain = false;
    /**
     * Step number sent to the privacy-policy screen so it knows which registration step launched
     * it.
     */
    private int registroPaso = 2;

    /**
     * Setup order matters: IniciarObjetos must run first because GetLoginAceptarPolitica, the
     * tasks and AsignarGenero all read obregistroExtraModel or obDatosPersonalesModel, which it
     * creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registro__datos_personales);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarRegistroDatosPersonales);
        toolbar.setNavigationIcon(null);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        IniciarObjetos();
        GetLoginAceptarPolitica();

        // Starts with no gender chosen, which also writes SIN_DEFINIR into the fresh model so
        // ValidarForm can mark the gender markers.
        AsignarGenero(clsGenero.SIN_DEFINIR);
        MostrarAdjunto(false);

        // The three loads run in parallel with no ordering between them. The province spinner is
        // rebuilt from lstProvincias whenever a country is selected and again when ProvinciasTask
        // finishes, so either completion order ends with a filled spinner.
        if (clsUtil.HayConexion(getApplicationContext())) {
            mPaisesTask = new PaisesTask();
            mPaisesTask.execute((Void) null);

            // DatosCandidatoTask shows the progress dialog from its constructor and hides it when
            // it ends; the country and province tasks do not touch the dialog.
            mDatosCandidatoTask = new DatosCandidatoTask(obregistroExtraModel.Get_IdCandidato());
            mDatosCandidatoTask.execute((Void) null);

            mProvinciasTask = new ProvinciasTask();
            mProvinciasTask.execute((Void) null);

        } else {
            DialogoAvisoError(getResources().getString(R.string.subtitulo_aviso_no_conexion));
        }

        btnRegistroDatosPersonales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                GrabarDatosPersonales();
            }
        });

        // Every country change, including the first selection after CargarPaises sets the adapter,
        // rebuilds the province spinner and swaps which location field is visible.
        spRegistroDatosPersonalesPais.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                DeshabilitarProvincias();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }


    /**
     * Checked on every resume, so a close request set while another screen was on top takes effect
     * as soon as this one returns. The analytics events are sent on each resume, not only on first
     * display.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (cerrarVista) {
            CargarMainList();
            finish();
        }

        Analytics();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * Clears the static models so a later instance cannot see this instance's data; the static
     * TextView is left as is.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        Error = null;
        obDatosPersonalesModel = null;
        obregistroExtraModel = null;
    }

    /* Subida de fichero */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 7 matches the picker launched by AdjuntarDocumento and
        // onRequestPermissionsResult; other results are ignored.
        if (requestCode == 7 && resultCode == RESULT_OK) {
            try {
                Uri uri = data.getData();

                // Drive, Google docs.
                if(uri.toString().contains("com.google.android.apps.docs.storage")){
                    // URIs from that documents storage provider are read as a content stream,
                    // skipping the path lookup and the PDF name and size checks below.
                    getFileForDrive(uri);
                    return;
                }

                // Resolves the picked URI to a file-system path; the name and size checks below
                // both work on this path.
                String filename = getFileNameByUri(this, uri);
                boolean valido = true;

                // Only the lowercase path is checked for ".pdf" anywhere in it. Both checks run,
                // so a file can trigger the wrong-type dialog and then the size dialog.
                if(!filename.toLowerCase().contains(".pdf")) {
                    valido = false;
                    MensajeAdjuntoTamanno(1);
                }

                // File.length() gives 0 for a path that does not exist, which the next check
                // treats like an empty file.
                int tamano = (int) new File(filename).length();

                // Accepts 1 to 1,000,000 bytes inclusive; for example 1,000,001 bytes shows the
                // too-large dialog and keeps any earlier attachment unchanged.
                if(tamano < 1 || tamano > 1000000) {
                    valido = false;
                    MensajeAdjuntoTamanno(2);
                }

                if (valido) {
                    InputStream inputStream = new FileInputStream(filename);
                    // The buffer is sized to the whole file, so a typical read fills it in one
                    // pass; the loop still appends every chunk read until end of stream.
                    byte[] buffer = new byte[tamano];
                    ArrayAdjunto = new ByteArrayOutputStream();
                    int bytesRead;
                    while ((bytesRead = inputStream.read(buffer)) != -1) {
                        ArrayAdjunto.write(buffer, 0, bytesRead);
                    }
                    CalcularTamano(tamano);

                    MostrarAdjunto(true);

                    inputStream.close();
                    ArrayAdjunto.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // Any failure while resolving or reading the file, including a null path from the
                // lookup, ends here with the generic attachment-error dialog (type 3), which also
                // logs a failure event.
                MensajeAdjuntoTamanno(3);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
      // For request 0, if the first requested permission is granted, opens the same PDF picker as
      // AdjuntarDocumento; a denial does nothing.
      if( requestCode == 0 ) {
            if( grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("application/pdf");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, 7);
            }
        }
    }

    public void onBackPressed() {
        // Returning to MainActivity only when the flow was started with cargarMain; otherwise the
        // screen just closes.
        if(cargarMain)
            startActivity(new Intent().setClass(this, MainActivity.class));

        finish();
    }

    /* Funciones --------------------------------------------------------------------------------------------------------------------- */

    private void IniciarObjetos() {
        // Default model used when the intent has no extras; it is replaced below when
        // "registrodata" is present.
        obregistroExtraModel = new registroExtraModel();
        mProgress = new ProgressDialogCustom();
        mApplication = ((clsAnalytics) getApplication());
        fragmentManager = getSupportFragmentManager();

        if(getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();

            try {
                // Parses the previous step's JSON. If this throws, the catch nulls the model, and
                // later reads of obregistroExtraModel in onCreate will fail.
                obregistroExtraModel = gson.fromJson(bundle.getString("registrodata"), registroExtraModel.class);
                // Missing "cargarMain" defaults to false instead of relying on getBoolean's
                // default.
                cargarMain = (bundle.get("cargarMain") != null) ? bundle.getBoolean("cargarMain") : false;

                // A positive event id means an event is pending. EventoRegistroTask reports it
                // once and resets it to 0 on success.
                if(obregistroExtraModel.Get_EventoRegistro() > 0) { // Existe evento
                    mEventoRegistroTask = new EventoRegistroTask();
                    mEventoRegistroTask.execute((Void) null);
                }
            } catch (Exception ex) {
                obregistroExtraModel = null;
                cargarMain = false;
            }

        }

        llError = findViewById(R.id.clCustomError);
        RegistroDatosPersonalesNestedScrollView = findViewById(R.id.RegistroDatosPersonalesNestedScrollView);
        llRegistroDatosPersonalesProvincia = findViewById(R.id.llRegistroDatosPersonalesProvincia);
        llRegistroDatosPersonalesCiudad = findViewById(R.id.llRegistroDatosPersonalesCiudad);
        llRegistroDatosPersonalesConAdjunto = findViewById(R.id.llRegistroDatosPersonalesConAdjunto);
        llRegistroDatosPersonalesSinAdjunto = findViewById(R.id.llRegistroDatosPersonalesSinAdjunto);

        tilRegistroDatosPersonalesLocalidad = findViewById(R.id.tilRegistroDatosPersonalesLocalidad);
        tilRegistroDatosPersonalesCiudad = findViewById(R.id.tilRegistroDatosPersonalesCiudad);
        tvRegistroDatosPersonalesGeneroHombre = findViewById(R.id.tvRegistroDatosPersonalesGeneroHombre);
        tvRegistroDatosPersonalesGeneroMujer = findViewById(R.id.tvRegistroDatosPersonalesGeneroMujer);
        tvRegistroDatosPersonalesFechaNacimiento = findViewById(R.id.tvRegistroDatosPersonalesFechaNacimiento);
        tvRegistroDatosPersonalesTamanoAdjunto = findViewById(R.id.tvRegistroDatosPersonalesTamanoAdjunto);
        etRegistroDatosPersonalesCiudad = findViewById(R.id.etRegistroDatosPersonalesCiudad);
        etRegistroDatosPersonalesLocalidad = findViewById(R.id.etRegistroDatosPersonalesLocalidad);
        spRegistroDatosPersonalesPais = findViewById(R.id.spRegistroDatosPersonalesPais);
        spRegistroDatosPersonalesProvincia = findViewById(R.id.spRegistroDatosPersonalesProvincia);
        SeparacionRegistroDatosPersonalesFechaNacimiento = (View) findViewById(R.id.SeparacionRegistroDatosPersonalesFechaNacimiento);
        SeparacionRegistroDatosPersonalesPais = (View) findViewById(R.id.SeparacionRegistroDatosPersonalesPais);
        SeparacionRegistroDatosPersonalesProvincia = (View) findViewById(R.id.SeparacionRegistroDatosPersonalesProvincia);
        tvErrorRegistroDatosPersonalesFechaNacimiento = (TextView) findViewById(R.id.tvErrorRegistroDatosPersonalesFechaNacimiento);
        tvErrorRegistroDatosPersonalesPais = (TextView) findViewById(R.id.tvErrorRegistroDatosPersonalesPais);
        tvErrorRegistroDatosPersonalesProvincia = (TextView) findViewById(R.id.tvErrorRegistroDatosPersonalesProvincia);
        tvErrorRegistroDatosPersonalesPrivacidad = (TextView) findViewById(R.id.tvErrorRegistroDatosPersonalesPrivacidad);

        MarcadorHombre = (View) findViewById(R.id.MarcadorHombre);
        MarcadorMujer = (View) findViewById(R.id.MarcadorMujer);
        btnRegistroDatosPersonales = (Button) findViewById(R.id.btnRegistroDatosPersonales);

        rb_visibilidad_completa = findViewById(R.id.rb_visibilidad_completa);
        rb_visibilidad_parcial = findViewById(R.id.rb_visibilidad_parcial);
        rb_cv_no_visible = findViewById(R.id.rb_cv_no_visible);

        // Created after the views so AsignarGenero, called next in onCreate, can store the gender
        // in it.
        obDatosPersonalesModel = new registroDatosPersonalesModel();
        Error = new clsError();
    }

    /**
     * When the model flags a new privacy policy to accept, that screen is opened on top with the
     * candidate id, cargarMain and the step number; this activity stays underneath.
     */
    private void GetLoginAceptarPolitica() {

        if(obregistroExtraModel.Get_AceptaNuevaPoliticaPrivacidad()) {
            Intent intent = new Intent().setClass(this, PoliticaPrivacidadActivity.class);
            intent.putExtra("IdCandidato", obregistroExtraModel.Get_IdCandidato());
            intent.putExtra("cargarMain", (Boolean) cargarMain);
            intent.putExtra("registroPaso", registroPaso);
            startActivity(intent);
        }
    }

    /**
     * Sends a generic screen-view event and a screen-specific one through the application's
     * analytics instance.
     */
    private void Analytics() {
        analyticsFirebase.setEvent(mApplication.mFirebase, "pantallavista", "", "");
        analyticsFirebase.setEvent(mApplication.mFirebase, "PV_rergistro_util_datospersonales", "", "");
    }

    /**
     * Highlights the chosen gender's label and marker in green, greys the other, and stores the id
     * in the model. Any value other than HOMBRE or MUJER resets both and stores SIN_DEFINIR.
     */
    private void AsignarGenero(int idgenero) {

        if(idgenero == clsGenero.HOMBRE) {
            tvRegistroDatosPersonalesGeneroHombre.setTextColor(getResources().getColor(R.color.Green));
            MarcadorHombre.setBackgroundColor(getResources().getColor(R.color.Green));
            tvRegistroDatosPersonalesGeneroMujer.setTextColor(getResources().getColor(R.color.BlackGray));
            MarcadorMujer.setBackgroundColor(getResources().getColor(R.color.White));
            obDatosPersonalesModel.Set_Sexo(clsGenero.HOMBRE);
        } else if(idgenero == clsGenero.MUJER) {
            tvRegistroDatosPersonalesGeneroHombre.setTextColor(getResources().getColor(R.color.BlackGray));
            MarcadorHombre.setBackgroundColor(getResources().getColor(R.color.White));
            tvRegistroDatosPersonalesGeneroMujer.setTextColor(getResources().getColor(R.color.Green));
            MarcadorMujer.setBackgroundColor(getResources().getColor(R.color.Green));
            obDatosPersonalesModel.Set_Sexo(clsGenero.MUJER);
        } else {
            tvRegistroDatosPersonalesGeneroHombre.setTextColor(getResources().getColor(R.color.BlackGray));
            MarcadorHombre.setBackgroundColor(getResources().getColor(R.color.White));
            tvRegistroDatosPersonalesGeneroMujer.setTextColor(getResources().getColor(R.color.BlackGray));
            MarcadorMujer.setBackgroundColor(getResources().getColor(R.color.White));
            obDatosPersonalesModel.Set_Sexo(clsGenero.SIN_DEFINIR);
        }
    }

    /**
     * The adapter shows each clsPaises through its toString and keeps the object, so
     * getSelectedItem returns the clsPaises with its id.
     */
    private void CargarPaises() {
        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.spinner_cv, lstPaises);
        spRegistroDatosPersonalesPais.setAdapter(adapter);
    }

    /**
     * Uses the disabled-looking layout; DeshabilitarProvincias switches the province adapter to
     * the normal layout once a real country is chosen.
     */
    private void CargarProvincias() {
        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.spinner_text_disabled_perfil,  lstProvincias);
        spRegistroDatosPersonalesProvincia.setAdapter(adapter);
    }

    /**
     * Three cases by country id. The "-1" placeholder shows a disabled province spinner. Id "80"
     * enables provinces and clears the city text. Any other id hides provinces and shows the city
     * field, clearing the province-branch Localidad text.
     */
    private void DeshabilitarProvincias() {
        clsPaises pais = (clsPaises) spRegistroDatosPersonalesPais.getSelectedItem();

        if(pais.GetId().equals("-1")) {
            ArrayAdapter adapter = new ArrayAdapter(this, R.layout.spinner_text_disabled_perfil,  lstProvincias);
            spRegistroDatosPersonalesProvincia.setAdapter(adapter);
            spRegistroDatosPersonalesProvincia.setEnabled(false);
            llRegistroDatosPersonalesCiudad.setVisibility(View.GONE);
            llRegistroDatosPersonalesProvincia.setVisibility(View.VISIBLE);
        }
        else if(pais.GetId().equals("80")) {
            // A new adapter resets the province selection to its first item, the "-1" placeholder,
            // each time the country changes.
            ArrayAdapter adapter = new ArrayAdapter(this, R.layout.spinner_cv, lstProvincias);
            spRegistroDatosPersonalesProvincia.setAdapter(adapter);
            spRegistroDatosPersonalesProvincia.setEnabled(true);
            llRegistroDatosPersonalesCiudad.setVisibility(View.GONE);
            llRegistroDatosPersonalesProvincia.setVisibility(View.VISIBLE);
            etRegistroDatosPersonalesCiudad.setText("");
        } else {
            // The province spinner is still filled and enabled here, though hidden. ValidarForm
            // later overwrites the province id with -1 for these countries.
            ArrayAdapter adapter = new ArrayAdapter(this, R.layout.spinner_cv,  lstProvincias);
            spRegistroDatosPersonalesProvincia.setAdapter(adapter);
            spRegistroDatosPersonalesProvincia.setEnabled(true);
            llRegistroDatosPersonalesCiudad.setVisibility(View.VISIBLE);
            llRegistroDatosPersonalesProvincia.setVisibility(View.GONE);
            etRegistroDatosPersonalesLocalidad.setText("");
        }
    }

    private void DialogoAvisoError(String strMensaje) {
        // An empty message falls back to the generic error title so the dialog never shows blank
        // text.
        strMensaje = strMensaje.equals("") ? getResources().getString(R.string.title_error) : strMensaje;
        FragmentManager fm = getSupportFragmentManager();
        AvisoDatos avisoError = new AvisoDatos();
        Bundle args = new Bundle();
        args.putString("mensaje", strMensaje);

        avisoError.setArguments(args);
        avisoError.show(fm, "dialogoavisoerrordatospersonales");
    }

    private void GrabarDatosPersonales() {

        // Reads the spinner selections directly; both lists start with a "-1" placeholder, so an
        // untouched form parses to -1 for country and province.
        clsPaises pais = (clsPaises)spRegistroDatosPersonalesPais.getSelectedItem();
        clsProvincias provincia = (clsProvincias) spRegistroDatosPersonalesProvincia.getSelectedItem();

        // Identity comes from the registration model passed in by the previous step, not from the
        // form.
        obDatosPersonalesModel.Set_IdCandidato(obregistroExtraModel.Get_IdCandidato());
        obDatosPersonalesModel.Set_UUID(obregistroExtraModel.Get_Identificador());

        // Picks the location text by country. Country "80" and the placeholder take the Localidad
        // field, any other country takes the Ciudad field, matching which field
        // DeshabilitarProvincias leaves visible.
        if(Integer.parseInt(pais.GetId()) != -1) {
            obDatosPersonalesModel.Set_Localidad(pais.GetId().equals("80")
                    ? etRegistroDatosPersonalesLocalidad.getText().toString()
                    : etRegistroDatosPersonalesCiudad.getText().toString());
        }
        else
            obDatosPersonalesModel.Set_Localidad(etRegistroDatosPersonalesLocalidad.getText().toString());

        obDatosPersonalesModel.Set_IdPais(Integer.parseInt(pais.GetId()));
        obDatosPersonalesModel.Set_IdProvincia(Integer.parseInt(provincia.GetId()));

        // Maps the visibility radios to codes: complete gives 5, partial gives 4, not visible
        // gives 6. With none checked the model keeps its previous value, and ValidarForm rejects
        // the form.
        if (rb_visibilidad_completa.isChecked()){ obDatosPersonalesModel.Set_PrivacidadCandidato(5); }
        else if (rb_visibilidad_parcial.isChecked()){ obDatosPersonalesModel.Set_PrivacidadCandidato(4); }
        else if (rb_cv_no_visible.isChecked()){ obDatosPersonalesModel.Set_PrivacidadCandidato(6); }

        // The model is filled before validation because ValidarForm reads country, province and
        // location from the model, not from the widgets.
        if (ValidarForm()) {
            if (clsUtil.HayConexion(getApplicationContext())) {
                analyticsFirebase.setEvent(mApplication.mFirebase, "registro_util", "alta_datospersonales", "");

                // The CV upload and the data save start together with no ordering. The upload
                // builds its path from FechaAlta, which DatosCandidatoTask stored when the screen
                // loaded.
                if(ArrayAdjunto != null) {
                    mGrabarCvAdjuntoTask = new GrabarCvAdjuntoTask(ArrayAdjunto.toByteArray());
                    mGrabarCvAdjuntoTask.execute((Void) null);
                }

                // Navigation to the next step depends only on this task; a failing upload
                // separately opens ErrorActivity.
                mGrabarDatosPersonalesTask = new GrabarDatosPersonalesTask();
                mGrabarDatosPersonalesTask.execute((Void) null);
            } else {
                DialogoAvisoError(getResources().getString(R.string.subtitulo_aviso_no_conexion));
            }
        } else {
            analyticsFirebase.setEvent(mApplication.mFirebase, "registro_util", "alta_fail_datospersonales", "");
        }
    }

    /**
     * Shows a server-provided error message in a one-button dialog and logs the
     * failed-registration event; the dialog only closes, so the user stays on the form to retry.
     */
    private void MostrarMensaje(String mensaje) {

        analyticsFirebase.setEvent(mApplication.mFirebase, "registro_util", "alta_fail_datospersonales", "");

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage(mensaje);
        alertDialog.setPositiveButton("Entendido", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog dialogCerrarSecion = alertDialog.create();
        dialogCerrarSecion.show();
        dialogCerrarSecion.getButton(dialogCerrarSecion.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.Green));
    }

    private void MostrarAdjunto(boolean adjuntar) {
        if(adjuntar == true) {
            llRegistroDatosPersonalesConAdjunto.setVisibility(View.VISIBLE);
            llRegistroDatosPersonalesSinAdjunto.setVisibility(View.GONE);
        } else {
            llRegistroDatosPersonalesConAdjunto.setVisibility(View.GONE);
            llRegistroDatosPersonalesSinAdjunto.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows whole kilobytes using 1000-byte units, truncating; for example 254,321 bytes gives
     * "254 K", and anything up to 1000 bytes shows "0 K".
     */
    private void CalcularTamano(int size) {
        int calc = (size > 1000) ? size / 1000 : 0;
        tvRegistroDatosPersonalesTamanoAdjunto.setText(Integer.toString(calc) + " K");
    }

    // Desde clase dDialogFechaNacimientoActivity
    private static void AsignarFecha(String sDia, String sMes, String sAnio) {
        // Called from the date dialog. It keeps two formats: for picks "07", "03", "1990" the
        // label shows "07/03/1990" and the model stores "1990-03-07". ValidarForm parses the label
        // format back.
        tvRegistroDatosPersonalesFechaNacimiento.setText(sDia + "/" + sMes + "/" + sAnio);
        obDatosPersonalesModel.Set_FechaNacimiento(sAnio + "-" + sMes + "-" + sDia);
    }

    /**
     * Shows or hides the shared progress fragment, found by tag. A show request while the tag is
     * already present dismisses it instead, and any exception falls back to dismissing, so no path
     * leaves a stale dialog up after an error.
     */
    @SuppressLint("StaticFieldLeak")
    private void showProgress(final boolean show) {
        try {
            if(show) {
                if(fragmentManager.findFragmentByTag("registrodatospersonales") == null) {
                    mProgress.show(fragmentManager, "registrodatospersonales");
                } else
                    mProgress.dismissAllowingStateLoss();
            } else {
                if(fragmentManager.findFragmentByTag("registrodatospersonales") != null) {
                    mProgress.dismissAllowingStateLoss();
                }
            }
        } catch (Exception ex) {
            if(fragmentManager.findFragmentByTag("registrodatospersonales") != null) {
                mProgress.dismissAllowingStateLoss();
            }
        }
    }

    /* Get archivos desde Drive */

    private void getFileForDrive(Uri uri) {
        // Copies the whole content stream into ArrayAdjunto in 1024-byte chunks with no type or
        // size check. The file size label is not updated on this path.
        if (uri != null) {
            // The DATA path lookup only fills result, which falls back to the URI path; only the
            // stream opened from the URI is read.
            String[] proj = { MediaStore.Images.Media.DATA };
            Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
            String result = "";
            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndex(proj[0]);
                result = cursor.getString(column_index);
                cursor.close();
            }
            if (TextUtils.isEmpty(result)) {
                result = uri.getPath();
            }
            BufferedInputStream bis;
            try {
                // Read errors only print a stack trace. When opening the stream fails,
                // ArrayAdjunto keeps any previous attachment. When a read fails partway, it holds
                // only the bytes copied so far, and the attachment panel is not shown.
                bis = new BufferedInputStream(getContentResolver().openInputStream(uri));
                byte[] buf = new byte[1024];
                int bit = 0;
                ArrayAdjunto = new ByteArrayOutputStream();

                while ((bit = bis.read(buf)) != -1) {
                    ArrayAdjunto.write(buf, 0, bit);
                }

                MostrarAdjunto(true);
                bis.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /* Get archivo desde rutas Android */

    public static String getFileNameByUri(Context context, Uri uri) {

        // Turns a picker URI into a file-system path. Content URIs are split by provider, file
        // URIs go through java.net.URI, and any other scheme returns the URI's path part.
        if (uri.getScheme().toString().compareTo("content") == 0) {
            String fileName = uri.toString();

            // Downloads documents carry a numeric id; it is appended to the public downloads URI
            // and the _data column of that row gives the path.
            if(fileName.contains("com.android.providers.downloads.documents")) {
                String documentId = DocumentsContract.getDocumentId(uri);
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(documentId));
                return getDataColumn(context, contentUri, null, null);
            } else  if(fileName.contains("com.android.externalstorage.documents")) {
                // External-storage document ids look like "volume:relative/path", for example
                // "primary:Download/cv.pdf" gives the external storage directory plus
                // "/Download/cv.pdf". Only the part after the colon is used.
                String docId = DocumentsContract.getDocumentId(uri);
                String[] split = docId.split(":");
                String type = split[0];

                return Environment.getExternalStorageDirectory() + "/" + split[1];
            } else {
                // Other content providers are asked for the DATA column. getColumnIndexOrThrow
                // throws when it is absent, which the caller's catch turns into the
                // attachment-error dialog.
                Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.ImageColumns.DATA, MediaStore.Images.Media.ORIENTATION }, null, null, null);
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
                cursor.moveToFirst();
                String selectedImagePath = cursor.getString(column_index);
                cursor.close();

                return selectedImagePath;
            }
        }
        else if (uri.getScheme().compareTo("file") == 0) {
            // For file URIs the path is returned only when the file exists; otherwise the empty
            // string is returned, which the caller then rejects as not a PDF.
            try {
                File file = new File(new URI(uri.toString()));
                if (file.exists())
                    return file.getAbsolutePath();
            } catch (URISyntaxException e) { e.printStackTrace(); }

            return "";
        }
        else {
            // Any other scheme falls back to the raw URI path.
            return uri.getPath();
        }
    }

    /**
     * Returns the _data value of the first row, or null when there is no row; the finally block
     * closes the cursor on both paths, including exceptions.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String column = "_data";
        String[] projection = { column };

        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);

            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(column_index);
            }
        } finally {
            if (cursor != null) cursor.close();
        }

        return null;
    }

    /**
     * Type 1 means not a PDF, type 2 means too large, and any other value shows the generic error
     * and logs an attachment-failure analytics event.
     */
    private void MensajeAdjuntoTamanno(int tipo) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        switch(tipo) {
        case 1: // no pdf
            alertDialog.setMessage(R.string.text_aviso_fichero_incorrecto);
            break;
        case 2: // mayor de 1 Mb
            alertDialog.setMessage(R.string.text_aviso_fichero_grande);
            break;
        default: // error
            alertDialog.setMessage(R.string.text_aviso_fichero_error);
            analyticsFirebase.setEvent(mApplication.mFirebase, "registro_util", "fail_cvadjunto", "");
            break;
        }

        alertDialog.setNegativeButton("Entendido", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog dialogoFichero = alertDialog.create();
        dialogoFichero.show();
    }

    /**
     * Opens MainActivity with "menuseleccionado" set to 1; used by onResume when a close was
     * requested.
     */
    private void CargarMainList() {
        Intent intent = new Intent().setClass(this, MainActivity.class);
        intent.putExtra("menuseleccionado", 1);
        startActivity(intent);
    }

    /**
     * Shows the error banner and scrolls to the top so the banner is visible whatever part of the
     * form the user was on.
     */
    public void mostrarNotificacion() {
        llError.setVisibility(View.VISIBLE);
        RegistroDatosPersonalesNestedScrollView.scrollTo(0, 0);
    }

    /**
     * Returns true only if every check passes. Each failing check marks its own field, so all
     * problems are shown at once rather than stopping at the first.
     */
    private Boolean ValidarForm(){

        Boolean bReturn=true;
        // Clears the banner, every field error and every separator colour first, so errors fixed
        // since the last attempt disappear.
        llError.setVisibility(View.GONE);

        tilRegistroDatosPersonalesLocalidad.setErrorEnabled(false);
        tilRegistroDatosPersonalesCiudad.setErrorEnabled(false);
        SeparacionRegistroDatosPersonalesFechaNacimiento.setBackgroundColor(getResources().getColor(R.color.MidGrey));
        SeparacionRegistroDatosPersonalesPais.setBackgroundColor(getResources().getColor(R.color.MidGrey));
        SeparacionRegistroDatosPersonalesProvincia.setBackgroundColor(getResources().getColor(R.color.MidGrey));
        tvErrorRegistroDatosPersonalesFechaNacimiento.setText("");
        tvErrorRegistroDatosPersonalesPais.setText("");
        tvErrorRegistroDatosPersonalesProvincia.setText("");
        tvErrorRegistroDatosPersonalesPrivacidad.setText("");

        // These selections are unused below; validation reads country, province and location from
        // the model that GrabarDatosPersonales just filled.
        clsPaises pais = (clsPaises) spRegistroDatosPersonalesPais.getSelectedItem();
        clsProvincias provincia = (clsProvincias) spRegistroDatosPersonalesProvincia.getSelectedItem();

        // Fecha nacimiento
        if (tvRegistroDatosPersonalesFechaNacimiento.getText().equals("") ||  tvRegistroDatosPersonalesFechaNacimiento.getText().equals("01/01/1900")) {

            bReturn=false;
            SeparacionRegistroDatosPersonalesFechaNacimiento.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorRegistroDatosPersonalesFechaNacimiento.setText(getString(R.string.text_error_generico));
        }
        else
        {
            // Enforces a minimum age of 16 by comparing yyyymmdd integers. For example label
            // "15/06/2008" becomes 20080615; if today is 20 March 2024, the limit is (2024-16)
            // with "03" and "20", giving 20080320. Since 20080615 is not below that limit, the
            // date is rejected.
            Calendar dFechaActual = Calendar.getInstance();
            String sFechaNacimiento = tvRegistroDatosPersonalesFechaNacimiento.getText().toString();
            String[] arFechaNacimiento = sFechaNacimiento.split("/");
            int iFechaNacimiento = Integer.parseInt(arFechaNacimiento[2] + arFechaNacimiento[1] + arFechaNacimiento[0]);
            int iFechaActual = Integer.parseInt((dFechaActual.get(Calendar.YEAR) - 16) + String.format("%02d", dFechaActual.get(Calendar.MONTH) + 1) + String.format("%02d", dFechaActual.get(Calendar.DATE)));

            // Equal also fails, so a birth date exactly 16 years before today is rejected; only
            // earlier dates pass.
            if (iFechaNacimiento >= iFechaActual) {
                bReturn=false;
                SeparacionRegistroDatosPersonalesFechaNacimiento.setBackgroundColor(getResources().getColor(R.color.Red));
                tvErrorRegistroDatosPersonalesFechaNacimiento.setText(getString(R.string.text_error_fecha_nacimiento));
            }
        }

        // A country id below 1 covers the "-1" placeholder. An empty Localidad in that case also
        // gets its own field error.
        if (obDatosPersonalesModel.Get_IdPais() < 1) {
            bReturn=false;
            SeparacionRegistroDatosPersonalesPais.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorRegistroDatosPersonalesPais.setText(getString(R.string.text_error_generico));

            if(obDatosPersonalesModel.Get_Localidad().trim().equals("")) {
                tilRegistroDatosPersonalesLocalidad.setErrorEnabled(true);
                tilRegistroDatosPersonalesLocalidad.setError(getString(R.string.text_error_generico));
            }
        }

        // For country 80 both a real province (id 1 or more) and a non-blank Localidad are
        // required.
        if (obDatosPersonalesModel.Get_IdPais() == 80) {
            if (obDatosPersonalesModel.Get_IdProvincia() < 1) {
                bReturn=false;
                SeparacionRegistroDatosPersonalesProvincia.setBackgroundColor(getResources().getColor(R.color.Red));
                tvErrorRegistroDatosPersonalesProvincia.setText(getString(R.string.text_error_generico));
            }

            if(obDatosPersonalesModel.Get_Localidad().trim().equals("")) {
                tilRegistroDatosPersonalesLocalidad.setErrorEnabled(true);
                tilRegistroDatosPersonalesLocalidad.setError(getString(R.string.text_error_generico));
                bReturn=false;
            }

        } else {
            // Every country other than 80, including the placeholder, has its province forced to
            // -1 before saving, and the location must be non-empty.
            obDatosPersonalesModel.Set_IdProvincia(-1);

            // Ciudad
            if (obDatosPersonalesModel.Get_Localidad().equals("")) {
                bReturn=false;
                tilRegistroDatosPersonalesCiudad.setErrorEnabled(true);
                tilRegistroDatosPersonalesCiudad.setError(getString(R.string.text_error_generico));
            }
        }

        // Género: solo se marca, no bloquea el envío
        if (obDatosPersonalesModel.Get_Sexo() == clsGenero.SIN_DEFINIR) {
            // Gender is only highlighted in red; bReturn is not changed, so the save can go ahead
            // with SIN_DEFINIR.
            MarcadorHombre.setBackgroundColor(getResources().getColor(R.color.Red));
            MarcadorMujer.setBackgroundColor(getResources().getColor(R.color.Red));
        }

        //Privacidad datos
        if (!rb_visibilidad_completa.isChecked() && !rb_visibilidad_parcial.isChecked() && !rb_cv_no_visible.isChecked()){
            // One of the three visibility radios must be checked; this matches the codes set in
            // GrabarDatosPersonales.
            bReturn=false;
            tvErrorRegistroDatosPersonalesPrivacidad.setText(getString(R.string.text_error_generico));
        }

        // The banner is shown once for all failures, after every field has been marked.
        if (!bReturn) {
            mostrarNotificacion();
        }
        return bReturn;
    }


    /**
     * Picks the birth date with three spinners and hands it to the static AsignarFecha. That is
     * why the target TextView and model are static: the dialog has no reference to the activity
     * instance.
     */
    @SuppressLint("ValidFragment")
    public static class dDialogFechaNacimientoActivity extends DialogFragment {
        private Spinner spFechaDia, spFechaMes, spFechaAnio;
        String Dia, Mes, Anio;
        String[] arFecha;


        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder fechaBuilder = new AlertDialog.Builder(getActivity());
            final View dialogFechaNacimiento = getActivity().getLayoutInflater().inflate(R.layout.activity_dialog_fecha_nacimiento, null);

            spFechaDia = (Spinner) dialogFechaNacimiento.findViewById(R.id.spFechaDiaNacimiento);
            spFechaMes = (Spinner) dialogFechaNacimiento.findViewById(R.id.spFechaMesNacimiento);
            spFechaAnio = (Spinner) dialogFechaNacimiento.findViewById(R.id.spFechaAnioNacimiento);

            // Preselects the current label date only when it holds a real value. "01/01/1900" is
            // handled like empty, as in ValidarForm.
            if(!tvRegistroDatosPersonalesFechaNacimiento.getText().toString().equals("") && !tvRegistroDatosPersonalesFechaNacimiento.getText().toString().equals("01/01/1900"))
                this.arFecha = tvRegistroDatosPersonalesFechaNacimiento.getText().toString().split("/");

            // Meses
            String[] arMeses = new String[] {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};

            // Dias
            int year = Calendar.getInstance().get(Calendar.YEAR);
            String[] arDias = new String[] {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31"};

            // Años
            List<String> lstAnios = new ArrayList<String>();
            // Years run from the current year down to 1901, since 1900 is excluded; the
            // "01/01/1900" value cannot be picked here.
            for (int i = year; i > 1900; i--) {
                lstAnios.add(Integer.toString(i));
            }

            ArrayAdapter<String> adapterDia = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arDias);
            ArrayAdapter<String> adapterMes = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arMeses);
            ArrayAdapter<String> adapterAnio = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, lstAnios);

            spFechaDia.setAdapter(adapterDia);
            spFechaMes.setAdapter(adapterMes);
            spFechaAnio.setAdapter(adapterAnio);

            // SetSelected maps each saved part back to a spinner position; the parts come from the
            // "dd/MM/yyyy" label that AsignarFecha wrote.
            if(arFecha != null) {
                spFechaDia.setSelection(clsUtil.SetSelected(adapterDia, arFecha[0]));
                spFechaMes.setSelection(clsUtil.SetSelected(adapterMes, arFecha[1]));
                spFechaAnio.setSelection(clsUtil.SetSelected(adapterAnio, arFecha[2]));
            }

            fechaBuilder.setTitle(R.string.text_fecha_de_nacimiento);
            fechaBuilder.setView(dialogFechaNacimiento)
                    .setPositiveButton(R.string.title_button_aceptar, new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, int id) {
                            // Passes the selected day, month and year strings as they are. Every
                            // day 01 to 31 is offered for every month, and the combination is not
                            // checked against the calendar.
                            AsignarFecha(spFechaDia.getSelectedItem().toString(), spFechaMes.getSelectedItem().toString(), spFechaAnio.getSelectedItem().toString());
                            dialog.cancel();
                        }
                    });

            AlertDialog fechaDialog = fechaBuilder.create();
            fechaDialog.show();

            fechaDialog.getButton(fechaDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.Green));
            return fechaDialog;
        }
    }


    /**
     * Loads countries: posts the key as JSON and expects a JSON array of objects with IdPais and
     * Pais. Any exception, including a non-array response, makes the task return false.
     */
    @SuppressLint("StaticFieldLeak")
    public class PaisesTask extends AsyncTask<Void, Void, Boolean> {

        PaisesTask() {
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // The same computed key is sent in every request body on this screen, except
            // SetEventoRegistro.
            String Key = clsUtil.EncriptaMd5();

            HttpClient mhttpRequest = new DefaultHttpClient();
            try {
                String APIURLPaises = "https://api.jobportal.example/ApiRest/App/GetPaises";

                HttpPost mhttpPost = new HttpPost(APIURLPaises);
                mhttpPost.setHeader("content-type", "application/json; charset=UTF-8");
                JSONObject jsonPaises= new JSONObject();
                jsonPaises.put("Key", Key);

                StringEntity stringEntity = new StringEntity(jsonPaises.toString(), HTTP.UTF_8);
                mhttpPost.setEntity(stringEntity);

                HttpResponse mhttpResponse = mhttpRequest.execute(mhttpPost);
                HttpEntity mhttpEntity = mhttpResponse.getEntity();

                String sResultPaises = EntityUtils.toString(mhttpEntity);
                JSONArray jArray = new JSONArray(sResultPaises);

                // The "-1" placeholder goes first, so a new adapter selects it and
                // DeshabilitarProvincias starts with provinces disabled.
                clsPaises oPaises = new clsPaises("-1", "Selecciona");
                lstPaises.add(oPaises);

                for(int i = 0; i < jArray.length(); i++) {
                    JSONObject json = jArray.getJSONObject(i);
                    oPaises = new clsPaises(json.getString("IdPais"), json.getString("Pais"));

                    lstPaises.add(oPaises);
                }

            } catch(Exception ex) {
                return false;
            } finally {
                mhttpRequest.getConnectionManager().shutdown();
            }

            return true;
        }

        @Override
        protected void onPostExecute(final Boolean resultado) {

            // Sets the adapter, then rebuilds provinces for the initial placeholder selection.
            if(resultado) { // Paises

                CargarPaises();
                DeshabilitarProvincias();
            }
            else {
                // Failing to load countries ends this step: ErrorActivity opens and this screen
                // finishes.
                Intent intent = new Intent().setClass(getApplicationContext(), ErrorActivity.class);
                startActivity(intent);
                finish();
            }
        }

        @Override
        protected void onCancelled() {
            mPaisesTask = null;
        }
    }

    /**
     * Same request pattern as PaisesTask, against the province list, reading IdProvincia and
     * Provincia fields.
     */
    @SuppressLint("StaticFieldLeak")
    public class ProvinciasTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Results are collected privately and merged into the shared lstProvincias only on
         * success, on the UI thread, so a failed or partial parse never reaches the spinner.
         */
        private ArrayList<clsProvincias> lstProvinciasTask = new ArrayList<clsProvincias>();

        ProvinciasTask() {
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            String Key = clsUtil.EncriptaMd5();

            HttpClient mhttpRequest = new DefaultHttpClient();
            try {
                String APIURLProvincia = "https://api.jobportal.example/ApiRest/App/GetProvincia";

                HttpPost mhttpPost = new HttpPost(APIURLProvincia);
                mhttpPost.setHeader("content-type", "application/json; charset=UTF-8");
                JSONObject jsonProvincia= new JSONObject();
                jsonProvincia.put("Key", Key);

                StringEntity stringEntity = new StringEntity(jsonProvincia.toString(), HTTP.UTF_8);
                mhttpPost.setEntity(stringEntity);

                HttpResponse mhttpResponse = mhttpRequest.execute(mhttpPost);
                HttpEntity mhttpEntity = mhttpResponse.getEntity();

                String sResultProvincia = EntityUtils.toString(mhttpEntity);
                JSONArray jArray = new JSONArray(sResultProvincia);

                // A "-1" placeholder first; GrabarDatosPersonales parses it to -1 and ValidarForm
                // rejects it for country 80.
                clsProvincias oProvincias = new clsProvincias("-1", "Selecciona");
                lstProvinciasTask.add(oProvincias);

                for(int i = 0; i < jArray.length(); i++) {
                    JSONObject json = jArray.getJSONObject(i);
                    oProvincias = new clsProvincias(json.getString("IdProvincia"), json.getString("Provincia"));

                    lstProvinciasTask.add(oProvincias);
                }

            } catch(Exception ex) {
                return false;
            } finally {
                mhttpRequest.getConnectionManager().shutdown();
            }

            return true;
        }

        @Override
        protected void onPostExecute(final Boolean resultado) {
            mProvinciasTask = null;

            if(resultado) { // Provincias
                // addAll appends to the shared list, then a fresh adapter is set; adapters made
                // earlier by DeshabilitarProvincias still point at the same list object.
                lstProvincias.addAll(lstProvinciasTask);
                CargarProvincias();

            } else {
                Intent intent = new Intent().setClass(getApplicationContext(), ErrorActivity.class);
                startActivity(intent);
                finish();
            }
        }

        @Override
        protected void onCancelled() {
            mProvinciasTask = null;
        }
    }

    /**
     * Fetches the candidate's basic data and keeps only FechaAlta. GrabarCvAdjuntoTask needs it
     * for the upload path, and it is forwarded to the next step inside the registration model.
     */
    @SuppressLint("StaticFieldLeak")
    public class DatosCandidatoTask extends AsyncTask<Void, Void, Boolean> {

        private final int idCandidato;

        DatosCandidatoTask(int idcandidato) {
            // Shows the progress dialog from the constructor, on the UI thread, before execute;
            // onPostExecute hides it whatever the outcome.
            showProgress(true);
            idCandidato = idcandidato;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            String Key = clsUtil.EncriptaMd5();
            String empresaResult = "";
            HttpClient mhttpRequest = new DefaultHttpClient();
            String APIURLDatos = "https://api.jobportal.example/ApiRest/App/DatosBasicosCandidato";
            HttpPost mhttpPost = new HttpPost(APIURLDatos);
            mhttpPost.setHeader("content-type", "application/json");

            try {
                JSONObject body = new JSONObject();
                body.put("idCandidato", idCandidato);
                body.put("Key", Key);
                StringEntity tempBody = new StringEntity(body.toString());
                mhttpPost.setEntity(tempBody);
                HttpResponse mhttpResponse = mhttpRequest.execute(mhttpPost);
                HttpEntity mhttpEntity = mhttpResponse.getEntity();
                empresaResult = EntityUtils.toString(mhttpEntity);
                JSONObject jsonResult = new JSONObject(empresaResult);
                // getString throws when FechaAlta is missing, so a response without it counts as
                // failure.
                obregistroExtraModel.Set_FechaAlta(jsonResult.getString("FechaAlta"));

            } catch (Exception ex) {
                return false;
            } finally {
                mhttpRequest.getConnectionManager().shutdown();
            }

            return true;
        }

        @Override
        protected void onPostExecute(final Boolean resultado) {
            showProgress(false);
            // Without FechaAlta this step cannot continue, so the screen is replaced by
            // ErrorActivity.
            if(!resultado) {
                    Intent intent = new Intent().setClass(Registro_DatosPersonales.this, ErrorActivity.class);
                    startActivity(intent);
                    finish();
            }
        }
    }

    /* AsyncTask --------------------------------------------------------------------------------------------------------------------- */

    @SuppressLint("StaticFieldLeak")
    public class GrabarDatosPersonalesTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Saves the personal data. The progress dialog is shown on construction and hidden in both
         * onPostExecute and onCancelled.
         */
        GrabarDatosPersonalesTask() {
            showProgress(true);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            String Key = clsUtil.EncriptaMd5();

            HttpClient mhttpRequest = new DefaultHttpClient();
            try {
                String APIURLDatosPersonales = "https://api.jobportal.example/ApiRest/App/AltaCandidatoDatosPersonales";

                HttpPost mhttpPost = new HttpPost(APIURLDatosPersonales);
                mhttpPost.setHeader("content-type", "application/json; charset=UTF-8");
                // The personal data is sent as a JSON string inside the outer JSON object, not as
                // a nested object, alongside the key and the application's UTM entry data, also as
                // a JSON string.
                JSONObject jsonPersonales = new JSONObject();

                // Datos Personales
                jsonPersonales.put("jsonDatosPersonales", gson.toJson(obDatosPersonalesModel));

                jsonPersonales.put("Key", Key);

                // Analitycs UTM
                jsonPersonales.put("jsonEntryUTM", gson.toJson(mApplication.getEntryUTM()));

                StringEntity stringEntity = new StringEntity(jsonPersonales.toString(), HTTP.UTF_8);
                mhttpPost.setEntity(stringEntity);

                HttpResponse mhttpResponse = mhttpRequest.execute(mhttpPost);
                HttpEntity mhttpEntity = mhttpResponse.getEntity();

                String sResultDatosPersonales = EntityUtils.toString(mhttpEntity);
                JSONObject jsonResultDatosPersonales = new JSONObject(sResultDatosPersonales);

                // The response's Error field reads as the text "null" on success. Anything else is
                // parsed as an error object whose four fields are copied into Error.
                if(!"null".equals(jsonResultDatosPersonales.getString("Error").toString())) {
                    JSONObject jsonError = new JSONObject(jsonResultDatosPersonales.getString("Error").toString());
                    Error.Set_ClassName(jsonError.getString("ClassName"));
                    Error.Set_Message(jsonError.getString("Message"));
                    Error.Set_MethodName(jsonError.getString("MethodName"));
                    Error.Set_StackTrace(jsonError.getString("StackTrace"));

                    // Attaching the error to the model tells onPostExecute this was a
                    // server-reported failure, so it shows the message and keeps the user on the
                    // form.
                    obDatosPersonalesModel.Set_Error(Error);

                    return false;
                }
            } catch (Exception ex) {
                return false;
            } finally {
                mhttpRequest.getConnectionManager().shutdown();
            }

            return true;
        }

        @Override
        protected void onPostExecute(final Boolean resultado) {
            mGrabarDatosPersonalesTask = null;
            showProgress(false);

            // On success the registration model, now including FechaAlta, is serialized into
            // "registrodata" for Registro_Experiencia, together with cargarMain, and this screen
            // closes.
            if(resultado) {
                Intent intent = new Intent().setClass(Registro_DatosPersonales.this, Registro_Experiencia.class);
                intent.putExtra("registrodata", gson.toJson(obregistroExtraModel));
                intent.putExtra("cargarMain", (Boolean) cargarMain);
                startActivity(intent);
                finish();
            }
            else {
                // Without a server error on the model, the failure came from the network or from
                // parsing, and it is handled like a load failure.
                if (obDatosPersonalesModel.Get_Error() == null) {
                        Intent intent = new Intent().setClass(getApplicationContext(), ErrorActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    else
                        MostrarMensaje(obDatosPersonalesModel.Get_Error().Get_Message());
            }
        }

        @Override
        protected void onCancelled() {
            mGrabarDatosPersonalesTask = null;
            showProgress(false);
        }
    }

    /**
     * Uploads the CV bytes Base64-encoded, with a fixed "pdf" extension and a storage path built
     * from the registration date. The result is the server's Resultado value.
     */
    @SuppressLint("StaticFieldLeak")
    public class GrabarCvAdjuntoTask extends AsyncTask<Void, Void, Boolean> {

        clsRespuestaGenerica obRespuesta = new clsRespuestaGenerica();
        String tempDoc = "";
        byte[] documento;

        GrabarCvAdjuntoTask(byte[] d) {
            documento = d;
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            String Key = clsUtil.EncriptaMd5();

            // Builds the path from characters 6 to 9 and 3 to 4 of FechaAlta. For a value starting
            // "25/11/2019", that gives "candidatos/documentos/cvs/2019/11/". A shorter or null
            // FechaAlta throws before the try, which the catch does not cover.
            String sRuta = "candidatos/documentos/cvs/"+obregistroExtraModel.Get_FechaAlta().substring(6, 10)+"/"+obregistroExtraModel.Get_FechaAlta().substring(3, 5)+"/";

            HttpClient mhttpRequest = new DefaultHttpClient();
            try {
                String APIURLAdjunto = "https://api.jobportal.example/ApiRest/AppPersonalData/SetDocument";

                HttpPost mhttpPost = new HttpPost(APIURLAdjunto);
                mhttpPost.setHeader("content-type", "application/json; charset=UTF-8");

                // Flag 0 is Base64.DEFAULT, which wraps the encoded text with line breaks.
                tempDoc = Base64.encodeToString(documento, 0);

                JSONObject jsonAdjunto = new JSONObject();
                jsonAdjunto.put("IdCandidato", obregistroExtraModel.Get_IdCandidato());
                jsonAdjunto.put("bDoc", tempDoc);
                jsonAdjunto.put("Extension", "pdf");
                jsonAdjunto.put("Ruta", sRuta);
                jsonAdjunto.put("Key", Key);

                StringEntity stringEntity = new StringEntity(jsonAdjunto.toString(), HTTP.UTF_8);
                mhttpPost.setEntity(stringEntity);

                HttpResponse mhttpResponse = mhttpRequest.execute(mhttpPost);
                HttpEntity mhttpEntity = mhttpResponse.getEntity();

                String sResultAdjunto = EntityUtils.toString(mhttpEntity);
                JSONObject jsonResultAdjunto = new JSONObject(sResultAdjunto);

                // The server's Resultado decides, as an exception does.
                obRespuesta.Set_Resultado(jsonResultAdjunto.getBoolean("Resultado"));

            } catch (Exception ex) {
                return false;
            } finally {
                mhttpRequest.getConnectionManager().shutdown();
            }

            // Reached only when no exception occurred, so the server's Resultado decides the
            // outcome.
            return obRespuesta.Get_Resultado();
        }

        @Override
        protected void onPostExecute(final Boolean resultado) {

            // A failed upload opens ErrorActivity and finishes this screen, whatever the save task
            // is doing at that time.
            if(!resultado) {
                Intent intent = new Intent().setClass(getApplicationContext(), ErrorActivity.class);
                startActivity(intent);
                finish();
            }

        }

        @Override
        protected void onCancelled() {

        }
    }

    /**
     * Reports a pending registration event for the candidate. The response body is read, but its
     * content does not affect the result; only an exception makes it fail.
     */
    @SuppressLint("StaticFieldLeak")
    public class EventoRegistroTask extends AsyncTask<Void, Void, Boolean> {
        EventoRegistroTask() {

        }

        @Override
        protected Boolean doInBackground(Void... params) {

            HttpClient mhttpRequest = new DefaultHttpClient();
            try {
                // SetEventoRegistro
                String APIURL = "https://api.jobportal.example/ApiRest/App/SetEventoRegistro";
                HttpPost mhttpPost = new HttpPost(APIURL);
                mhttpPost.setHeader("content-type", "application/json; charset=UTF-8");

                JSONObject jsonBody = new JSONObject();
                // Unlike the other requests on this screen, this body carries no Key field.
                jsonBody.put("IdCandidato", obregistroExtraModel.Get_IdCandidato());
                jsonBody.put("IdEventoRegistro", obregistroExtraModel.Get_EventoRegistro());
                StringEntity stringEntity = new StringEntity(jsonBody.toString(), HTTP.UTF_8);
                mhttpPost.setEntity(stringEntity);

                HttpResponse mhttpResponse = mhttpRequest.execute(mhttpPost);
                HttpEntity mhttpEntity = mhttpResponse.getEntity();
                String strResult = EntityUtils.toString(mhttpEntity);
            } catch (Exception e) {
                return false;
            } finally {
                mhttpRequest.getConnectionManager().shutdown();
            }

            return true;
        }

        @Override
        protected void onPostExecute(final Boolean resultado) {
            mEventoRegistroTask = null;

            // Resetting the event to 0, the value IniciarObjetos treats as no event, means the
            // model forwarded in "registrodata" no longer carries it.
            if(resultado)
                obregistroExtraModel.Set_EventoRegistro(0);
        }

        @Override
        protected void onCancelled() {
            mEventoRegistroTask = null;
        }
    }

    /* Onclick ----------------------------------------------------------------------------------------------------------------------- */

    public void SetGeneroHombre(View view) {
        AsignarGenero(clsGenero.HOMBRE);
    }

    public void SetGeneroMujer(View view) {
        AsignarGenero(clsGenero.MUJER);
    }

    public void MostrarFechaNacimiento(View v) {
        // Hides the soft keyboard first so it does not cover the date dialog.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

        FragmentManager fm = getSupportFragmentManager();
        // The dialog writes its result through the static AsignarFecha, so it needs no reference
        // back to this activity.
        dDialogFechaNacimientoActivity dateDialog = new dDialogFechaNacimientoActivity();
        dateDialog.show(fm, "Fecha Nacimiento");
    }

    public void AdjuntarDocumento(View v) {
        analyticsFirebase.setEvent(mApplication.mFirebase, "registro_util", "alta_cvadjunto", "");

        // When the permission check does not pass, nothing opens here; the picker opens later from
        // onRequestPermissionsResult if request 0 is granted.
        if(clsUtil.checkPermission(this)) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("application/pdf");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(intent, 7);
        }
    }

    public void EliminarArchivoAdjunto(View v) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage(R.string.text_aviso_eliminar_archivo);
        alertDialog.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        alertDialog.setPositiveButton("Eliminar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Hides the attachment panel and drops the bytes, so the next save skips the
                // upload entirely.
                MostrarAdjunto(false);
                ArrayAdjunto = null;
                dialog.cancel();
            }
        });

        AlertDialog dialogEliminarArchivo = alertDialog.create();
        dialogEliminarArchivo.show();
        dialogEliminarArchivo.getButton(dialogEliminarArchivo.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.Green));
        dialogEliminarArchivo.getButton(dialogEliminarArchivo.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.Green));
    }

    public void VerArchivoAdjunto(View v) {

    }
}
