/*
 * Lets a user replace the email entered during registration. IniciarObjetos decodes the
 * "registrodata" extra into the static obregistroExtraModel and shows its current email. On
 * submit, the connection is checked first and then ValidarForm runs. A valid form writes the new
 * address into the model, and GetEmailEnUsoTask then POSTs it to the server and reads a boolean
 * "Resultado". If the address is taken, the model's email is reverted and a dialog offers to log
 * in. Otherwise the IniciarResumen flag is set on rf, rf's email text is updated, and the activity
 * closes.
 */
package com.brivonix.brivonix.controladores.registroCandidato;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.brivonix.brivonix.R;
import com.brivonix.brivonix.comun.analyticsFirebase;
import com.brivonix.brivonix.comun.clsAnalytics;
import com.brivonix.brivonix.comun.clsUtil;
import com.brivonix.brivonix.dialog.AvisoDatos;
import com.brivonix.brivonix.dialog.ProgressDialogCustom;
import com.brivonix.brivonix.modelos.clsRespuestaGenerica;
import com.brivonix.brivonix.modelos.registro.registroExtraModel;
import com.brivonix.brivonix.views.login.LoginView;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class Registro_Cambio_EmailActivity extends AppCompatActivity {

    /**
     * Static, so it is shared by every instance of this activity. IniciarObjetos overwrites it,
     * ValidarForm writes the new email into it, and the background task reads it.
     */
    private static registroExtraModel obregistroExtraModel;
    private Button btnRegistroCambioEmail;
    private LinearLayout llRegistroCambioEmail;
    private EditText etRegistroCambioEmail_email;
    private EditText etRegistroCambioEmail_repiteemail;
    private TextInputLayout tiRegistroCambioEmail_email;
    private TextInputLayout tiRegistroCambioEmail_repiteemail;
    private TextView tvRegistroCambioEmail_email;
    private Toolbar toolbar;
    /**
     * Holds the running task. onPostExecute and onCancelled both reset it to null.
     */
    private GetEmailEnUsoTask mGetEmailEnUsoTask;
    private View RegistroCambioEmail_progress;
    /**
     * Created in IniciarObjetos. Its IniciarResumen is set to false when the user closes through
     * the toolbar and to true when the new email turns out to be free.
     */
    Registro_Final rf;
    Gson gson = new Gson();
    /**
     * A single dialog fragment is reused for every request. showProgress checks isAdded before
     * showing or dismissing it.
     */
    private ProgressDialogCustom mProgress;
    private clsAnalytics mApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registro__cambio__email);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        IniciarObjetos();
        btnRegistroCambioEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                analyticsFirebase.setEvent(mApplication.mFirebase,"registro_util", "alta_cambiamail_envia", "");
                // Connectivity is checked before validation, so without a connection the fields
                // are not validated and only the no-connection notice appears.
                if (clsUtil.HayConexion(getApplicationContext())) {
                    if (ValidarForm()) {
                        // A new task is built on each submit because an AsyncTask instance can be
                        // executed only once.
                        mGetEmailEnUsoTask = new GetEmailEnUsoTask();
                        mGetEmailEnUsoTask.execute((Void) null);
                    }
                } else {
                    DialogoAvisoError(getResources().getString(R.string.subtitulo_aviso_no_conexion));
                }
            }
        });

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                analyticsFirebase.setEvent(mApplication.mFirebase,"registro_util", "alta_cambiamail_cierra", "");
                rf.IniciarResumen = false;
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void IniciarObjetos() {

        this.mProgress = new ProgressDialogCustom();
        mApplication = (clsAnalytics) this.getApplication();

        toolbar = findViewById(R.id.toolbarRegistroCambioEmail);
        toolbar.setNavigationIcon(R.drawable.ic_clear_white_24dp1);

        RegistroCambioEmail_progress = (View)findViewById(R.id.RegistroCambioEmail_progress);
        llRegistroCambioEmail = (LinearLayout)findViewById(R.id.llRegistroCambioEmail);
        tvRegistroCambioEmail_email = (TextView)findViewById(R.id.tvRegistroCambioEmail_email);
        etRegistroCambioEmail_email =(EditText)findViewById(R.id.etRegistroCambioEmail_email);
        etRegistroCambioEmail_repiteemail =(EditText)findViewById(R.id.etRegistroCambioEmail_repiteemail);
        btnRegistroCambioEmail = (Button)findViewById(R.id.btnRegistroCambioEmail);
        tiRegistroCambioEmail_email = (TextInputLayout)findViewById(R.id.tiRegistroCambioEmail_email);
        tiRegistroCambioEmail_repiteemail = (TextInputLayout)findViewById(R.id.tiRegistroCambioEmail_repiteemail);

        rf = new Registro_Final();

        if (getIntent().getExtras()!=null) {
            Bundle bundle = getIntent().getExtras();

            try {
                // If the extra has no "registrodata" string, Gson yields null, Get_Email throws
                // inside this try, and the catch leaves the model null.
                obregistroExtraModel = gson.fromJson(bundle.getString("registrodata"), registroExtraModel.class);
                tvRegistroCambioEmail_email.setText(obregistroExtraModel.Get_Email());
            } catch (Exception ex) {
                obregistroExtraModel = null;
            }
        }

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void Analytics() {
        analyticsFirebase.setEvent(this.mApplication.mFirebase,"pantallavista","","");
        analyticsFirebase.setEvent(this.mApplication.mFirebase,"PV_registro_util_cambiodeemail","","");
    }

    private void MostrarMensaje()
    {
        // Logged as a failed email change, because this dialog is only reached when the server
        // reports the address as in use.
        analyticsFirebase.setEvent(mApplication.mFirebase,"registro_util", "alta_fail_cambiamail_envia", "");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.text_Aviso_Email_existe));
        // The negative button opens LoginView and closes this screen. The positive button only
        // dismisses the dialog, so the user can type another address.
        builder.setNegativeButton("iniciar sesión", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();

                Intent intent2 = new Intent().setClass(Registro_Cambio_EmailActivity.this, LoginView.class);
                startActivity(intent2);

                finish();
            }
        });
        builder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog DialogMostrarMensaje = builder.create();
        DialogMostrarMensaje.show();
        // The buttons exist only after show(), which is why the recolouring comes after it.
        DialogMostrarMensaje.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.Green));
        DialogMostrarMensaje.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.Green));
    }

    private void DialogoAvisoError(String Mensaje) {
        // onPostExecute passes "" on failure, and that is replaced here by the generic error
        // title.
        if (Mensaje.equals("")) { Mensaje = getResources().getString(R.string.title_error); }

        FragmentManager fm = getSupportFragmentManager();
        AvisoDatos DialogoAvisoDatos = new AvisoDatos();
        Bundle args = new Bundle();
        args.putString("mensaje", Mensaje);
        DialogoAvisoDatos.setArguments(args);
        DialogoAvisoDatos.show(fm, "");
    }

    /**
     * Cargar Progress
     */
    private void showProgress(final boolean show) {
        if (show) {
            FragmentManager fm = getSupportFragmentManager();
            if(!this.mProgress.isAdded()) {
                this.mProgress.show(fm, "");
            }
        } else {
            if (this.mProgress.isAdded()) {
                this.mProgress.dismiss();
            }
        }
    }

    private boolean ValidarForm() {

        boolean resultado = true;
        // Clears the error state left by the previous attempt, so only this run's messages show.
        tiRegistroCambioEmail_email.setErrorEnabled(false);
        tiRegistroCambioEmail_repiteemail.setErrorEnabled(false);

        // A field holding only spaces counts as blank. Both fields are flagged and validation
        // stops here.
        if (etRegistroCambioEmail_email.getText().toString().trim().equals("") || etRegistroCambioEmail_repiteemail.getText().toString().trim().equals("")) {
            tiRegistroCambioEmail_repiteemail.setError(getString(R.string.text_error_generico));
            tiRegistroCambioEmail_email.setError(getString(R.string.text_error_generico));
            return false;
        } else {
            if (!etRegistroCambioEmail_email.getText().toString().equals(etRegistroCambioEmail_repiteemail.getText().toString())) {
                tiRegistroCambioEmail_repiteemail.setError(getString(R.string.text_error_email_no_coincide));
                resultado = false;
            }

            // Entering the current email returns false right away, before any format checks.
            if (etRegistroCambioEmail_email.getText().toString().equals(obregistroExtraModel.Get_Email())) {
                tiRegistroCambioEmail_email.setError(getString(R.string.text_error_email_igual));
                return false;
            } else {
                if (etRegistroCambioEmail_email.getText().equals("")) {
                    tiRegistroCambioEmail_email.setError(getString(R.string.text_error_generico));
                    resultado = false;
                } else if (!Patterns.EMAIL_ADDRESS.matcher(etRegistroCambioEmail_email.getText()).matches()) {
                    tiRegistroCambioEmail_email.setError(getString(R.string.text_error_email));
                    resultado = false;
                }

                if (etRegistroCambioEmail_repiteemail.getText().equals("")) {
                    tiRegistroCambioEmail_repiteemail.setError(getString(R.string.text_error_generico));
                    resultado = false;
                } else if (!Patterns.EMAIL_ADDRESS.matcher(etRegistroCambioEmail_repiteemail.getText()).matches()) {
                    tiRegistroCambioEmail_repiteemail.setError(getString(R.string.text_error_email));
                    resultado = false;
                }

                if (resultado) {
                    // Written only when every check passed. The background task sends this value.
                    obregistroExtraModel.Set_Email(etRegistroCambioEmail_email.getText().toString());
                }


                return resultado;
            }
        }
    }
    /**
     *  Asyntask
     */
    public class GetEmailEnUsoTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Filled in doInBackground and read in onPostExecute once the request has completed.
         */
        clsRespuestaGenerica obRespuesta =  new clsRespuestaGenerica();

        /**
         * The constructor runs on the thread that creates the task, here the click handler, so the
         * progress dialog is shown before execute() starts the background work.
         */
        GetEmailEnUsoTask() {
            showProgress(true);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            String strKey = clsUtil.EncriptaMd5();
            HttpClient httpClient = new DefaultHttpClient();
            try {
                HttpPost post = new HttpPost("https://api.jobportal.example/ApiRest/App/GetEmailEnUso");
                post.setHeader("content-type", "application/json; charset=UTF-8");
                JSONObject dato = new JSONObject();
                // This is the new address that ValidarForm stored, not the one displayed on
                // screen.
                dato.put("Email", obregistroExtraModel.Get_Email());
                dato.put("Key", strKey);

                StringEntity entity = new StringEntity(dato.toString(), "UTF-8");
                post.setEntity(entity);
                HttpResponse resp = null;
                resp = httpClient.execute(post);
                String respStr = EntityUtils.toString(resp.getEntity());
                JSONObject respJSON = new JSONObject(respStr);

                // getBoolean throws if "Resultado" is missing or not a boolean, and the catch
                // turns that into a false return.
                obRespuesta.Set_Resultado(respJSON.getBoolean("Resultado"));
            }
            catch (Exception ex) {
                // Any network or JSON failure ends with false, and onPostExecute then hides the
                // progress dialog and shows an error.
                return false;
            } finally {
                // Runs on both the success and the failure path, releasing the client's
                // connections.
                httpClient.getConnectionManager().shutdown();
            }

            // true means only that the request was sent and the reply parsed; whether the address
            // is free is held in obRespuesta.
            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {

            showProgress(false);
            mGetEmailEnUsoTask = null;
            if (success) {
                // El email ya está en uso
                if (obRespuesta.Get_Resultado()) {
                    // Restores the email shown on screen, so the rejected address does not stay in
                    // the shared model.
                    obregistroExtraModel.Set_Email(tvRegistroCambioEmail_email.getText().toString());
                    MostrarMensaje();
                }
               else {
                    // The new address is free, so rf gets the flag and the new email text, and
                    // this screen closes.
                    rf.IniciarResumen = true;
                    rf.tvRegistroFinalEmail.setText(etRegistroCambioEmail_email.getText().toString());
                    finish();
                }
            } else {
                // A failed request also restores the previous email before showing the generic
                // error.
                obregistroExtraModel.Set_Email(tvRegistroCambioEmail_email.getText().toString());
                DialogoAvisoError("");
            }
        }

        @Override
        protected void onCancelled() {
            // Cancelling cleans up the same way as completion: it hides the progress dialog and
            // drops the task reference.
            showProgress(false);
            mGetEmailEnUsoTask = null;
        }
    }
}
