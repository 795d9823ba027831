/*
 * Collects the account step of a candidate sign-up (name, surname, phone, email and password, each
 * confirmed where asked, plus two consent checkboxes) and posts it to a REST endpoint. The button
 * click copies the trimmed inputs into a registroDatosCuentaModel, ValidarForm checks every field
 * and marks errors, and only then, if a connection exists, GrabarDatosCuentaTask sends the model
 * off the UI thread. The task writes the returned candidate id or a server error into that same
 * shared model, and onPostExecute reads it back on the UI thread to either move on to
 * Registro_DatosPersonales or show a dialog. Offer ids and the cargarMain flag arrive as intent
 * extras and are passed on to whichever screen comes next.
 */
package com.brivonix.brivonix.controladores.registroCandidato;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.brivonix.brivonix.MainActivity;
import com.brivonix.brivonix.R;
import com.brivonix.brivonix.comun.analyticsFirebase;
import com.brivonix.brivonix.comun.clsAnalytics;
import com.brivonix.brivonix.comun.clsUtil;
import com.brivonix.brivonix.controladores.ErrorActivity;
import com.brivonix.brivonix.dialog.AvisoDatos;
import com.brivonix.brivonix.dialog.ProgressDialogCustom;
import com.brivonix.brivonix.modelos.clsError;
import com.brivonix.brivonix.modelos.registro.registroDatosCuentaModel;
import com.brivonix.brivonix.modelos.registro.registroExtraModel;
import com.brivonix.brivonix.views.login.LoginView;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class Registro_DatosCuenta extends AppCompatActivity {

    /**
     * Shared by the task, which serializes the request model, and by onPostExecute, which
     * serializes the extra model into the next screen's intent.
     */
    Gson gson = new Gson();

    /**
     * Set in IniciarObjetos; showProgress uses it to look up the progress dialog by its tag.
     */
    FragmentManager fragmentManager;

    /**
     * A single dialog instance reused for every save; showProgress shows and dismisses it under
     * the tag "registrodatoscuenta".
     */
    private ProgressDialogCustom mProgress;

    /**
     * The application object cast to clsAnalytics; it supplies the mFirebase handle for every
     * analytics event and the UTM entry sent with the request.
     */
    private clsAnalytics mApplication;

    /**
     * Filled from the form on each click, then changed on a background thread by the task
     * (IdCandidato, Error) and read back in onPostExecute.
     */
    private registroDatosCuentaModel obregistroDatosCuentaModel;
    /**
     * Non-null only while a save is running; onDestroy cancels it, and onPostExecute and
     * onCancelled clear it.
     */
    private GrabarDatosCuentaTask mGrabarDatosCuentaTask = null;
    /**
     * One clsError instance reused across attempts; the task fills it from the server's Error
     * object and attaches it to the model.
     */
    clsError Error;

    /**
     * Offer context read from the extras; each one stays 0 when its extra is absent and is copied
     * into obregistroExtraModel.
     */
    private int idOferta = 0;
    private int idPais = 0;
    private int idProvincia = 0;
    private int idAreaFuncional = 0;
    private int idCategoria = 0;
    /**
     * When true, backing out opens MainActivity, and the flag is forwarded to LoginView or to the
     * next registration step.
     */
    private boolean cargarMain;

    /**
     * Carries the offer ids, and after a successful save the candidate data, to
     * Registro_DatosPersonales as JSON.
     */
    private registroExtraModel obregistroExtraModel;

    private Toolbar toolbar;

    private NestedScrollView RegistroDatosCuentaNestedScrollView;
    /**
     * Error banner that stays hidden until validation fails; mostrarNotificacion shows it.
     */
    private ConstraintLayout llError;

    private TextInputLayout tilRegistroNombre;
    private EditText etRegistroNombre;
    private TextInputLayout tilRegistroApellidos;
    private EditText etRegistroApellidos;

    private TextInputLayout tilRegistroTelefono;
    private EditText etRegistroTelefono;
    private TextInputLayout tilRegistroEmal;
    private EditText etRegistroEmail;

    private TextInputLayout tilRegistroConfirmaEmal;
    private EditText etRegistroConfirmaEmail;

    private TextInputLayout tilRegistroContrasenia;
    private EditText etRegistroContrasenia;
    private TextInputLayout tilRegistroConfirmaContrasenia;
    private EditText etRegistroConfirmaContrasenia;

    private CheckBox chkRegistroAceptarNewsLetter;
    private CheckBox chkRegistroInformacionComercial;

    private Button btnRegistroDatosCuenta;
    private TextView tvRegistroPoliticaPrivacidad;
    private TextView tvSubTextInformacionComercial2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before IniciarObjetos, because every findViewById there depends
        // on it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registro__datos_cuenta);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Objects and views are bound first, so the click listener set afterwards never sees
        // unbound fields.
        IniciarObjetos();
        IniciarListener();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs on every resume, so the two screen-view events are logged again each time the user
        // returns to this screen.
        Analytics();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel(true) means onCancelled runs in place of onPostExecute, so no navigation or
        // dialog follows once the activity is gone.
        if (mGrabarDatosCuentaTask != null) {
            mGrabarDatosCuentaTask.cancel(true);
        }
        obregistroDatosCuentaModel = null;
        mGrabarDatosCuentaTask = null;
        obregistroExtraModel = null;
        Error = null;
    }

    @Override
    public void onBackPressed() {

        // Without cargarMain the activity just finishes and the user lands on whatever screen
        // opened it.
        if(cargarMain)
        {
            startActivity(new Intent().setClass(this, MainActivity.class));
        }
        finish();
    }

    private void IniciarObjetos() {

        cargarMain = false;
        // Each extra is read only if its key is present, otherwise the default is used. An
        // exception resets cargarMain to false but keeps any ids already read.
        if(getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            try {
                cargarMain = extras.get("cargarMain") != null ? extras.getBoolean("cargarMain") : false;
                idOferta = extras.get("idOferta") != null ? extras.getInt("idOferta") : 0;
                idPais = extras.get("idPais") != null ? extras.getInt("idPais") : 0;
                idProvincia = extras.get("idProvincia") != null ? extras.getInt("idProvincia") : 0;
                idAreaFuncional = extras.get("idAreaFuncional") != null ? extras.getInt("idAreaFuncional") : 0;
                idCategoria = extras.get("idCategoria") != null ? extras.getInt("idCategoria") : 0;
            }
            catch(Exception e){
                cargarMain = false;
            }
        }

        mProgress = new ProgressDialogCustom();
        mApplication = (clsAnalytics) getApplication();
        fragmentManager = getSupportFragmentManager();

        toolbar = findViewById(R.id.toolbarRegistroDatosCuenta);
        // The navigation icon is removed and home-as-up is disabled below, so only the system back
        // button leaves this screen, through onBackPressed.
        toolbar.setNavigationIcon(null);

        RegistroDatosCuentaNestedScrollView = findViewById(R.id.RegistroDatosCuentaNestedScrollView);
        llError = findViewById(R.id.clCustomError);

        tilRegistroNombre = findViewById(R.id.tilRegistroNombre);
        tilRegistroApellidos = findViewById(R.id.tilRegistroApellidos);
        tilRegistroEmal = findViewById(R.id.tilRegistroEmal);
        tilRegistroConfirmaEmal = findViewById(R.id.tilRegistroConfirmaEmal);
        tilRegistroContrasenia = findViewById(R.id.tilRegistroContrasenia);
        tilRegistroConfirmaContrasenia = findViewById(R.id.tilRegistroConfirmaContrasenia);
        tilRegistroTelefono = findViewById(R.id.tilRegistroTelefono);

        etRegistroNombre = findViewById(R.id.etRegistroNombre);
        etRegistroApellidos = findViewById(R.id.etRegistroApellidos);
        etRegistroTelefono = findViewById(R.id.etRegistroTelefono);
        etRegistroEmail = findViewById(R.id.etRegistroEmail);
        etRegistroConfirmaEmail = findViewById(R.id.etRegistroConfirmaEmail);
        etRegistroContrasenia = findViewById(R.id.etRegistroContrasenia);
        etRegistroConfirmaContrasenia = findViewById(R.id.etRegistroConfirmaContrasenia);

        chkRegistroAceptarNewsLetter = findViewById(R.id.chkRegistroAceptarNewsLetter);
        chkRegistroInformacionComercial = findViewById(R.id.chkRegistroInformacionComercial);

        btnRegistroDatosCuenta = findViewById(R.id.btnRegistroDatosCuenta);
        tvRegistroPoliticaPrivacidad = findViewById(R.id.tvRegistroPoliticaPrivacidad);
        tvSubTextInformacionComercial2 = findViewById(R.id.tvSubTextInformacionComercial2);

        // The HTML is rendered by Html.fromHtml, and LinkMovementMethod on the next line makes its
        // anchors tappable.
        tvRegistroPoliticaPrivacidad.setText(Html.fromHtml("El responsable del tratamiento de los datos personales facilitados en el presente formulario es Portal Laboral, S.L. quien los tratará, en el marco de la ejecución del contrato entre las partes y de tu consentimiento, con las siguientes finalidades respectivamente:(i) prestarte los servicios solicitados siendo la base legal para este tratamiento la relación contractual que nos vincula y (ii) remitirle comunicaciones comerciales cuando y en los términos que los haya aceptado a través de las correspondientes casillas. Tus datos podrán ser compartidos con prestadores de servicios que deban tener acceso a estos datos en virtud de la prestación de servicios así como a terceros cuyos servicios nos solicites y a otras entidades del Corporación Nortemedia para fines administrativos internos. Tienes derecho a acceder, rectificar y suprimir tus datos, así como otros derechos, como se explica en la <a href=\"https://www.jobportal.example/politicaprivacidad/\"><font color=\"#6ba539\">información adicional sobre privacidad.</font></a> </br></br><p>Al hacer click en el botón \"Continuar\" declaras conocer y enternder la <a href=\"https://www.jobportal.example/politicaprivacidad/\"><font color=\"#6ba539\">política de privacidad</font></a> de Portal Laboral, S.L.</p>"));
        tvRegistroPoliticaPrivacidad.setMovementMethod(LinkMovementMethod.getInstance());
        tvRegistroPoliticaPrivacidad.setLinkTextColor(getResources().getColor(R.color.Green));

        tvSubTextInformacionComercial2.setText(Html.fromHtml("Consulta los sectores en nuestra <a href=\"https://www.jobportal.example/politicaprivacidad/\"><font color=\"#6ba539\">política de privacidad</font></a>"));
        tvSubTextInformacionComercial2.setMovementMethod(LinkMovementMethod.getInstance());
        tvSubTextInformacionComercial2.setLinkTextColor(getResources().getColor(R.color.Green));

        obregistroDatosCuentaModel = new registroDatosCuentaModel();

        // Seeded with the offer context now; onPostExecute adds the candidate fields after a
        // successful save.
        obregistroExtraModel = new registroExtraModel();
        obregistroExtraModel.Set_IdOferta(idOferta);
        obregistroExtraModel.setIdAreaFuncionalOfertaInscripcion(idAreaFuncional);
        obregistroExtraModel.setIdPaisOfertaInscripcion(idPais);
        obregistroExtraModel.setIdProvinciaOfertaInscripcion(idProvincia);
        obregistroExtraModel.setIdCategoriaOfertaInscripcion(idCategoria);


        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        Error = new clsError();
    }

    private void IniciarListener() {

        btnRegistroDatosCuenta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every tap starts a new validate-and-send cycle; the button is not disabled here.
                GrabarDatosCuenta();
            }
        });
    }

    private void Analytics() {
        analyticsFirebase.setEvent(mApplication.mFirebase,"pantallavista","","");
        analyticsFirebase.setEvent(mApplication.mFirebase,"PV_registro_util_datosdelacuenta","","");
    }

    /**
     * Builds the model before validating, and ValidarForm reads the model rather than the views
     * for every field except the two confirmations.
     */
    private void GrabarDatosCuenta() {

        obregistroDatosCuentaModel.Set_Apellidos(etRegistroApellidos.getText().toString().trim());
        obregistroDatosCuentaModel.Set_Contrasennia(etRegistroContrasenia.getText().toString().trim());
        obregistroDatosCuentaModel.Set_Email(etRegistroEmail.getText().toString().toLowerCase().trim());
        // Sent as 0; the task then overwrites it with the IdCandidato value from the response.
        obregistroDatosCuentaModel.Set_IdCandidato(0);
        obregistroDatosCuentaModel.Set_IdTipoApp(1000);
        obregistroDatosCuentaModel.Set_Nombre(etRegistroNombre.getText().toString().trim());
        obregistroDatosCuentaModel.Set_AceptaInformacionComercial(chkRegistroInformacionComercial.isChecked());
        obregistroDatosCuentaModel.Set_Telefono(etRegistroTelefono.getText().toString().trim());
        obregistroDatosCuentaModel.Set_AceptaNewsLetter(chkRegistroAceptarNewsLetter.isChecked());

        if (ValidarForm()) {
            if (clsUtil.HayConexion(getApplicationContext())) {
                analyticsFirebase.setEvent(mApplication.mFirebase,"registro_util","alta_datoscuenta","");
                // Clears any error left from an earlier attempt, so a failure with no server error
                // leads to ErrorActivity and not to a stale message.
                obregistroDatosCuentaModel.Set_Error(null);
                mGrabarDatosCuentaTask = new GrabarDatosCuentaTask();
                // The task's constructor has already shown the progress dialog on the UI thread
                // before execute is called.
                mGrabarDatosCuentaTask.execute((Void) null);
            } else {
                DialogoAvisoError(getResources().getString(R.string.subtitulo_aviso_no_conexion));
            }
        }
        else
        {
            analyticsFirebase.setEvent(mApplication.mFirebase,"registro_util","alta_fail_datoscuenta","");
        }
    }

    /**
     * Shows the AvisoDatos dialog with the text under the "mensaje" argument; here it is used for
     * the no-connection case.
     */
    private void DialogoAvisoError(String mensaje)
    {
        // An empty message falls back to the title_error string, so the dialog never opens blank.
        mensaje = mensaje.equals("") ? getResources().getString(R.string.title_error) : mensaje;
        FragmentManager fm = getSupportFragmentManager();
        AvisoDatos mostrarAviso = new AvisoDatos();
        Bundle bundle = new Bundle();
        bundle.putString("mensaje", mensaje);
        mostrarAviso.setArguments(bundle);
        mostrarAviso.show(fm, "dialogoerrorregistrodatocuenta");
    }

    private void MostrarMensaje(String mensaje) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(mensaje);
        builder.setPositiveButton("Entendido", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Tapping the button logs a failure event before the dialog closes.
                analyticsFirebase.setEvent(mApplication.mFirebase,"registro_util","alta_fail_datospersonales","");
                dialog.cancel();
            }
        });
        AlertDialog alert11 = builder.create();
        alert11.show();


        // getButton returns null until the dialog has been created, so the colour can only be set
        // after show().
        Button buttonbackground = alert11.getButton(DialogInterface.BUTTON_POSITIVE);

        buttonbackground.setTextColor(getResources().getColor(R.color.Green));
    }

    /**
     * Used when the server reports that the email already has an account; it offers going to login
     * or staying on this form.
     */
    private void MostrarMensajeEmail(String mensaje) {
        // This event is logged when the dialog opens and again when Aceptar is tapped.
        analyticsFirebase.setEvent(mApplication.mFirebase,"registro_util","popup_yaexistelacuenta_aceptar","");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(mensaje);
        builder.setNegativeButton("iniciar sesión", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                analyticsFirebase.setEvent(mApplication.mFirebase,"registro_util","ya_existelacuenta_iniciar","");

                Intent intent = new Intent().setClass(Registro_DatosCuenta.this, LoginView.class);
                // LoginView receives the same cargarMain flag, so what happens after login matches
                // what back would have done here.
                intent.putExtra("cargarMain", cargarMain);
                startActivity(intent);
                dialog.cancel();
                // Finishing removes this form, so backing out of login does not return to it.
                finish();
            }
        });
        builder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                analyticsFirebase.setEvent(mApplication.mFirebase,"registro_util","popup_yaexistelacuenta_aceptar","");

                dialog.cancel();
            }
        });
        AlertDialog alert11 = builder.create();
        alert11.show();

        Button positiveButton = alert11.getButton(AlertDialog.BUTTON_POSITIVE);
        Button negativeButton = alert11.getButton(AlertDialog.BUTTON_NEGATIVE);

        positiveButton.setTextColor(getResources().getColor(R.color.Green));
        negativeButton.setTextColor(getResources().getColor(R.color.Green));
    }

    /**
     * Uses the tag lookup to avoid showing the dialog twice. If show is true and one is already
     * attached it is dismissed instead, and any exception falls back to dismissing it if present.
     */
    private void showProgress(final boolean show) {
        try {
            if (show) {
                if (fragmentManager.findFragmentByTag("registrodatoscuenta") == null) {
                    mProgress.show(fragmentManager, "registrodatoscuenta");
                } else {
                    mProgress.dismiss();
                }
            } else {
                if (fragmentManager.findFragmentByTag("registrodatoscuenta") != null) {
                    mProgress.dismiss();
                }
            }
        } catch (Exception ex) {
            if (fragmentManager.findFragmentByTag("registrodatoscuenta") != null) {
                mProgress.dismiss();
            }
        }
    }

    /**
     * Scrolling to the top makes sure the banner is visible even when the failing field was lower
     * down.
     */
    public void mostrarNotificacion(){
        llError.setVisibility(View.VISIBLE);
        RegistroDatosCuentaNestedScrollView.scrollTo(0,0);
    }

    /**
     * Every check runs, with no early return, so all invalid fields are marked in one pass.
     * Returns false if any check failed and also shows the banner.
     */
    private Boolean ValidarForm() {

        // Spanish mobile (6...) or landline (71-74...) numbers, or international numbers with a + / 00 prefix
        final String regExpPhone = "^(?:(((\\+|00)? ?34(-| )?)?6(((-| )?\\d){8}))|(((\\+|00)? ?34(-| )?)?(71|72|73|74)(((-| )?\\d){7}))|((?!((\\+|00)?(-| )?34))((\\+|00)(-| )?[1-9]{1}(-| )?)(((-| |.)?\\d){5,18})))\\s*$";

        Boolean resultado = true;

        // Errors from the previous attempt are cleared first, so only the problems in the current
        // input stay marked.
        tilRegistroNombre.setErrorEnabled(false);
        tilRegistroApellidos.setErrorEnabled(false);
        tilRegistroEmal.setErrorEnabled(false);
        tilRegistroConfirmaEmal.setErrorEnabled(false);
        tilRegistroContrasenia.setErrorEnabled(false);
        tilRegistroConfirmaContrasenia.setErrorEnabled(false);
        tilRegistroTelefono.setErrorEnabled(false);

        llError.setVisibility(View.GONE);

        if (obregistroDatosCuentaModel.Get_Nombre().equals("")) {
            tilRegistroNombre.setErrorEnabled(true);
            tilRegistroNombre.setError(getString(R.string.text_error_generico));
            resultado = false;
        } else if(!obregistroDatosCuentaModel.Get_Nombre().toString().matches("^[a-zA-ZÀ-ſ]+(['. -]?[A-Za-zÀ-ſ]*)*$")){
            tilRegistroNombre.setErrorEnabled(true);
            tilRegistroNombre.setError(getString(R.string.text_error_nombre_no_valido));
            resultado = false;
        }

        if (obregistroDatosCuentaModel.Get_Apellidos().equals("")) {
            tilRegistroApellidos.setErrorEnabled(true);
            tilRegistroApellidos.setError(getString(R.string.text_error_generico));
            resultado = false;
        } else if(!obregistroDatosCuentaModel.Get_Apellidos().toString().matches("^[a-zA-ZÀ-ſ]+(['. -]?[A-Za-zÀ-ſ]*)*$")){
            tilRegistroApellidos.setErrorEnabled(true);
            tilRegistroApellidos.setError(getString(R.string.text_error_nombre_no_valido));
            resultado = false;
        }

        // Empty and malformed phones get different messages; the format check uses regExpPhone on
        // the trimmed text.
        if (obregistroDatosCuentaModel.Get_Telefono().equals("")) {
            tilRegistroTelefono.setErrorEnabled(true);
            tilRegistroTelefono.setError(getString(R.string.text_error_generico));
            resultado = false;
        } else if(!obregistroDatosCuentaModel.Get_Telefono().toString().matches(regExpPhone)){
            tilRegistroTelefono.setErrorEnabled(true);
            tilRegistroTelefono.setError(getString(R.string.text_error_telefono_incorrecto));
            resultado = false;
        }

        if (obregistroDatosCuentaModel.Get_Contrasennia().equals("")) {
            tilRegistroContrasenia.setErrorEnabled(true);
            tilRegistroContrasenia.setError(getString(R.string.text_error_generico));
            resultado = false;
        } else if (!obregistroDatosCuentaModel.Get_Contrasennia().toString().matches("^(?i)(?=.*[0-9])(?=.*[a-z])(?=.*[@#*€%&=;:_,<>·¡!¿?(){}\\[\\]\\-+.|/\\\\$])[a-z0-9ñáéíóúüçÇ@#*€%&=;:_,<>·¡!¿?(){}\\[\\]\\-+.|/\\\\$]{8,15}$") ){
            tilRegistroContrasenia.setErrorEnabled(true);
            tilRegistroContrasenia.setError(getString(R.string.text_error_contrasenia_incorrecta));
            resultado = false;
        }

        // Only emptiness is checked here; whether the two passwords match is checked in the next
        // step.
        if (etRegistroConfirmaContrasenia.getText().toString().equals("")) {
            tilRegistroConfirmaContrasenia.setErrorEnabled(true);
            tilRegistroConfirmaContrasenia.setError(getString(R.string.text_error_generico));
            resultado = false;
        }

        // The mismatch check runs only when both fields are non-empty, so an empty field shows
        // just the generic error and not a mismatch error too. The confirmation is trimmed
        // before being compared against the trimmed password.
        if(!obregistroDatosCuentaModel.Get_Contrasennia().equals("") && !etRegistroConfirmaContrasenia.getText().toString().equals("") && !obregistroDatosCuentaModel.Get_Contrasennia().equals(etRegistroConfirmaContrasenia.getText().toString().trim())){
            tilRegistroContrasenia.setErrorEnabled(true);
            tilRegistroContrasenia.setError(getString(R.string.text_error_contrasenia_no_coincide));
            tilRegistroConfirmaContrasenia.setErrorEnabled(true);
            tilRegistroConfirmaContrasenia.setError(getString(R.string.text_error_contrasenia_no_coincide));
            resultado = false;
        }

        if (obregistroDatosCuentaModel.Get_Email().equals("")) {
            tilRegistroEmal.setErrorEnabled(true);
            tilRegistroEmal.setError(getString(R.string.text_error_generico));
            resultado = false;
        } else if (!android.util.Patterns.EMAIL_ADDRESS.matcher(obregistroDatosCuentaModel.Get_Email()).matches()) {
            tilRegistroEmal.setErrorEnabled(true);
            tilRegistroEmal.setError(getString(R.string.text_error_email));
            resultado = false;
        }

        if (etRegistroConfirmaEmail.getText().toString().toLowerCase().trim().equals("")) {
            tilRegistroConfirmaEmal.setErrorEnabled(true);
            tilRegistroConfirmaEmal.setError(getString(R.string.text_error_generico));
            resultado = false;
        }

        // As with the passwords, the mismatch is checked only when both sides are non-empty, and
        // it marks both fields.
        if(!obregistroDatosCuentaModel.Get_Email().equals("") && !etRegistroConfirmaEmail.getText().toString().toLowerCase().trim().equals("") && !obregistroDatosCuentaModel.Get_Email().equals(etRegistroConfirmaEmail.getText().toString().toLowerCase().trim())){
            tilRegistroEmal.setErrorEnabled(true);
            tilRegistroEmal.setError(getString(R.string.text_error_email_no_coincide));
            tilRegistroConfirmaEmal.setErrorEnabled(true);
            tilRegistroConfirmaEmal.setError(getString(R.string.text_error_email_no_coincide));
            resultado = false;
        }

        if(!resultado){
            mostrarNotificacion();
        }

        return resultado;
    }

    /**
     * Logs "on" or "off" only for the commercial-information checkbox; clicks on any other view
     * passed in are ignored.
     */
    public void onCheckboxClicked(View view) {

        boolean checked = ((CheckBox) view).isChecked();

        if(view.getId() == R.id.chkRegistroInformacionComercial)
            analyticsFirebase.setEvent(mApplication.mFirebase,"registro_util","alta_comercial",checked ? "on" : "off");
    }

    /**
     * Shows the progress dialog when constructed, posts the account data in doInBackground, and
     * turns the outcome into navigation or a dialog in onPostExecute. Returns true only when the
     * response has no Error.
     */
    public class GrabarDatosCuentaTask extends AsyncTask<Void, Void, Boolean> {
        GrabarDatosCuentaTask() {
            showProgress(true);
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            // The value from clsUtil.EncriptaMd5 is sent in the body under "Key".
            String Key = clsUtil.EncriptaMd5();

            HttpClient httpClient = new DefaultHttpClient();

            try {

                HttpPost httpPost = new HttpPost("https://api.jobportal.example/ApiRest/App/AltaCandidatoDatosCuenta");

                httpPost.setHeader("content-type", "application/json; charset=UTF-8");

                JSONObject dato = new JSONObject();

                // The model and the UTM entry are nested as JSON strings inside the outer object,
                // not as nested objects.
                dato.put("jsonDatosCuentaModel", gson.toJson(obregistroDatosCuentaModel));
                dato.put("Key",Key);
                dato.put("jsonEntryUTM",gson.toJson(mApplication.getEntryUTM()));
                dato.put("validar","N");

                StringEntity entity = new StringEntity(dato.toString(), HTTP.UTF_8);
                httpPost.setEntity(entity);

                HttpResponse response = httpClient.execute(httpPost);

                HttpEntity m_entity = response.getEntity();
                String respStr = EntityUtils.toString(m_entity);
                JSONObject respJSON = new JSONObject(respStr);

                // Read before the error check, so the id is stored even when an Error follows; if
                // the field is missing, getInt throws and the task returns false.
                obregistroDatosCuentaModel.Set_IdCandidato(respJSON.getInt("IdCandidato"));

                // Through getString, a JSON null Error reads as the text "null", which means no
                // error. Any other value is parsed as a JSON object describing the error.
                if(!"null".equals(respJSON.getString("Error"))) {

                    JSONObject jsonError  = new JSONObject(respJSON.getString("Error").toString());

                    Error.Set_ClassName(jsonError.getString("ClassName"));
                    Error.Set_Message(jsonError.getString("Message"));
                    Error.Set_MethodName(jsonError.getString("MethodName"));
                    Error.Set_StackTrace(jsonError.getString("StackTrace"));

                    // Attaching the error makes onPostExecute show its message instead of opening
                    // ErrorActivity.
                    obregistroDatosCuentaModel.Set_Error(Error);

                    return false;

                }

            } catch (Exception ex) {
                // Network, parsing and JSON failures all end here with no Error attached, and
                // onPostExecute then opens ErrorActivity.
                return false;
            } finally {
                // Runs on every path, including both early returns, so the client's connections
                // are always released.
                httpClient.getConnectionManager().shutdown();
            }

            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {

            // Cleared first so that a later onDestroy does not try to cancel a task that has
            // already finished.
            mGrabarDatosCuentaTask = null;
            showProgress(false);

            if (success) {
                // Copies the new id, the UUID, the email, the password and the commercial consent
                // into the extra model; Validado starts at 0.
                obregistroExtraModel.Set_IdCandidato(obregistroDatosCuentaModel.Get_IdCandidato());
                obregistroExtraModel.Set_Identificador(obregistroDatosCuentaModel.Get_UUID());
                obregistroExtraModel.Set_Email(obregistroDatosCuentaModel.Get_Email());
                obregistroExtraModel.Set_Validado(0);
                obregistroExtraModel.Set_Password(obregistroDatosCuentaModel.Get_Contrasennia());
                obregistroExtraModel.Set_AceptaInformacionComercial(obregistroDatosCuentaModel.Get_AceptaInformacionComercial());

                Intent intent = new Intent().setClass(Registro_DatosCuenta.this, Registro_DatosPersonales.class);
                // The next step receives the whole extra model as JSON under "registrodata",
                // together with cargarMain.
                intent.putExtra("registrodata", gson.toJson(obregistroExtraModel));
                intent.putExtra("cargarMain", cargarMain);
                startActivity(intent);
                finish();
            } else {
                if(obregistroDatosCuentaModel.Get_Error() != null){
                    if(obregistroDatosCuentaModel.Get_Error().Get_Message() != null) {
                        // A message containing this phrase gets the dialog that also offers login;
                        // any other server message gets the plain dialog.
                        if( obregistroDatosCuentaModel.Get_Error().Get_Message().contains("Ya hay una cuenta con este email")){
                            MostrarMensajeEmail(obregistroDatosCuentaModel.Get_Error().Get_Message());
                        }
                        else {
                            MostrarMensaje(obregistroDatosCuentaModel.Get_Error().Get_Message());
                        }
                    } else {
                        MostrarMensaje("Ocurrió un error, por favor inténtelo más tarde");
                    }
                } else {
                    // Reached only when no Error was attached, which means an exception in
                    // doInBackground; the form is closed and ErrorActivity is shown.
                    Intent intent = new Intent().setClass(getApplicationContext(), ErrorActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }

        @Override
        protected void onCancelled() {
            // Runs after onDestroy's cancel(true) and clears the same state as onPostExecute, but
            // without navigating or showing a message.
            mGrabarDatosCuentaTask = null;
            showProgress(false);
        }
    }
}
