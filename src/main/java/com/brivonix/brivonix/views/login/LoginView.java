/*
 * Runs the login screen: it reads the nickname and password, hands them to a LoginPresenter built
 * with this activity as its view, and reacts to whichever LoginInterface.View callback the
 * presenter invokes. Every callback hides the progress indicator, then either shows an error
 * dialog or starts another screen and finishes this one. The cargarMain flag and the offer and
 * location ids come from the launching Intent's extras. The flag decides whether MainActivity is
 * reopened when the user leaves, and the ids are passed only to the registration screen.
 */
package com.brivonix.brivonix.views.login;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.brivonix.brivonix.MainActivity;
import com.brivonix.brivonix.R;
import com.brivonix.brivonix.clases.candidato.Candidato;
import com.brivonix.brivonix.clases.login.Login;
import com.brivonix.brivonix.comun.analyticsFirebase;
import com.brivonix.brivonix.comun.clsAnalytics;
import com.brivonix.brivonix.comun.clsUtil;
import com.brivonix.brivonix.controladores.PoliticaPrivacidadActivity;
import com.brivonix.brivonix.controladores.login.Recuperar_Clave;
import com.brivonix.brivonix.controladores.registroCandidato.Registro_DatosCuenta;
import com.brivonix.brivonix.dialog.AvisoDatos;
import com.brivonix.brivonix.dialog.NotificationDialog;
import com.brivonix.brivonix.interfaces.login.LoginInterface;
import com.brivonix.brivonix.presenter.login.LoginPresenter;

public class LoginView extends AppCompatActivity implements LoginInterface.View, NotificationDialog.NotificationDialogListener {

    private LoginInterface.Presenter presenter;
    private Context context;
    private clsAnalytics mApplication;

    private AutoCompleteTextView mEmail;
    private EditText mPassword;
    private Button mEmailSignInButton;

    private View mLoginFormView;
    private View mProgressView;

    /**
     * When true, back, successful login and Cerrar start MainActivity before finishing. It is also
     * passed to the presenter and the privacy-policy screen, and stays false when the extra is
     * absent.
     */
    private Boolean cargarMain = false;
    /**
     * These ids stay 0 unless the launching Intent supplies them, and only Register forwards them.
     */
    private int idOferta = 0;
    private int idPais = 0;
    private int idProvincia = 0;
    private int idAreaFuncional = 0;
    private int idCategoria = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // ConfigView must run first because it creates the presenter, mApplication and the view
        // references that ConfigListener and Analytics use.
        ConfigView();
        ConfigParam();
        ConfigListener();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Logging from onResume records the screen views again each time the user returns here,
        // not only on first creation.
        Analytics();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed()
    {
        // Back behaves like Cerrar without its analytics event.
        if (cargarMain){
            startActivity(new Intent().setClass(LoginView.this, MainActivity.class));
        }
        finish();
    }

    @Override
    public void GetLogin() {
        // Hides the progress indicator that SetLogin showed before the request was sent.
        showProgress(false);
        if (cargarMain){
            startActivity(new Intent().setClass(LoginView.this, MainActivity.class));
        }
        finish();
    }

    @Override
    public void GetLoginError(String mensaje) {

        showProgress(false);

        // The presenter's message goes to AvisoDatos through the "mensaje" argument, and the login
        // form is visible again behind the dialog.
        FragmentManager fm = getSupportFragmentManager();
        AvisoDatos alertDialog = new AvisoDatos();
        Bundle args = new Bundle();
        args.putString("mensaje", mensaje);
        alertDialog.setArguments(args);
        alertDialog.show(fm, "");
    }

    @Override
    public void GetLoginContinuarRegistro(String datos, Boolean r, Class class1) {

        showProgress(false);

        // The presenter picks the target class, and its flag r is forwarded as cargarMain in place
        // of this activity's own field.
        Intent mainActivity = new Intent().setClass(LoginView.this, class1);
        mainActivity.putExtra("registrodata", datos);
        mainActivity.putExtra("cargarMain", r);
        startActivity(mainActivity);
        finish();

    }

    @Override
    public void GetLoginAceptarPolitica(Candidato _candidato) {

        showProgress(false);

        Intent mainActivity = new Intent().setClass(LoginView.this, PoliticaPrivacidadActivity.class);
        // The candidate's id, nickname and password go to the policy screen as extras, along with
        // this screen's current cargarMain value.
        mainActivity.putExtra("IdCandidato", _candidato.get_IdCandidato());
        mainActivity.putExtra("Nickname", _candidato.get_Nickname());
        mainActivity.putExtra("Password", _candidato.get_Password());
        mainActivity.putExtra("cargarMain", cargarMain);
        startActivity(mainActivity);
        finish();

    }


    private void ConfigView() {

        context = getApplicationContext();
        // The cast throws ClassCastException unless the application class is clsAnalytics, and
        // mFirebase is read from it for every event.
        mApplication  = ((clsAnalytics)getApplication());

        presenter = new LoginPresenter(this, context);

        mEmailSignInButton = findViewById(R.id.email_sign_in_button);
        mEmail = findViewById(R.id.email);
        mPassword = findViewById(R.id.password);
        mLoginFormView = findViewById(R.id.login_form);
        mProgressView = findViewById(R.id.login_progress);

    }

    private void ConfigParam() {

        // getExtras returns null when the Intent carries no extras, and then every field keeps its
        // default.
        if (getIntent().getExtras() != null) {

            Bundle bundle = getIntent().getExtras();

            try{
                // Each key is checked with get() first, so an absent key keeps false or 0 instead
                // of reading a stored value.
                cargarMain = (bundle.get("cargarMain") != null ? bundle.getBoolean("cargarMain"):false);
                idOferta = (bundle.get("idOferta") != null ? bundle.getInt("idOferta"):0);
                idPais = (bundle.get("idPais") != null ? bundle.getInt("idPais"):0);
                idProvincia = (bundle.get("idProvincia") != null ? bundle.getInt("idProvincia"):0);
                idAreaFuncional = (bundle.get("idAreaFuncional") != null ? bundle.getInt("idAreaFuncional"):0);
                idCategoria = (bundle.get("idCategoria") != null ? bundle.getInt("idCategoria"):0);
            }catch (Exception e){
                // Only cargarMain is reset here, so any ids assigned before the exception keep
                // their values.
                cargarMain = false;
            }

        }
    }

    private void ConfigListener() {

        mEmailSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click is logged before the request, so it counts even if the login later
                // fails.
                analyticsFirebase.setEvent(mApplication.mFirebase, "login", "entrar", "");
                SetLogin();
            }
        });

    }

    private void SetLogin() {

        // The progress indicator stays up until one of the presenter callbacks calls
        // showProgress(false).
        showProgress(true);

        Login login = new Login();
        // The text is sent exactly as typed, with no trimming or empty check here.
        login.setNickname(mEmail.getText().toString());
        login.setPassword(mPassword.getText().toString());

        presenter.SetLogin(login, cargarMain);
    }


    private void Analytics(){
        // Each resume logs two events: a generic screen-view event and one specific to this login
        // screen.
        analyticsFirebase.setEvent(mApplication.mFirebase, "pantallavista", "", "");
        analyticsFirebase.setEvent(mApplication.mFirebase, "PV_login", "", "");
    }

    /**
     * Shows the progress UI and hides the login form.
     */
    private void showProgress(final boolean show) {

        // Visibility switching is delegated to clsUtil, which receives both the progress view and
        // the form view.
        clsUtil.showProgres (getApplicationContext(), show, mProgressView, mLoginFormView);

    }

    public void RememberPass(View view){

        analyticsFirebase.setEvent(mApplication.mFirebase, "login", "recordarpasword", "");

        // Unlike Cerrar, this path finishes without starting MainActivity, whatever cargarMain
        // holds.
        startActivity(new Intent().setClass(LoginView.this, Recuperar_Clave.class));
        finish();

    }

    public void Register(View view){

        analyticsFirebase.setEvent(mApplication.mFirebase, "login", "registrate", "");

        // All five ids are forwarded so registration keeps the context this screen was opened
        // with, but cargarMain is not passed on.
        Intent registro = new Intent().setClass(LoginView.this, Registro_DatosCuenta.class);
        registro.putExtra("idOferta",this.idOferta);
        registro.putExtra("idPais",this.idPais);
        registro.putExtra("idProvincia",this.idProvincia);
        registro.putExtra("idAreaFuncional",this.idAreaFuncional);
        registro.putExtra("idCategoria",this.idCategoria);
        startActivity(registro);
        finish();

    }

    private void showNoticeDialog() {
        // Create an instance of the dialog fragment and show it
        DialogFragment dialog = new NotificationDialog();
        // Creando los parámetros
        Bundle args = new Bundle();
        // The dialog gets an empty message and title, and this activity implements
        // NotificationDialog.NotificationDialogListener, whose two handlers follow.
        args.putString("mensaje","");
        args.putString("titulo","");
        dialog.setArguments(args);

        dialog.show(getSupportFragmentManager(), "showNoticeDialog");
    }



    @Override
    public void onDialogPositiveClick(DialogFragment dialog) {
        // User touched the dialog's positive button
    }

    @Override
    public void onDialogNegativeClick(DialogFragment dialog) {
        // User touched the dialog's negative button
    }

    public void Cerrar(View view){

        analyticsFirebase.setEvent(mApplication.mFirebase, "login", "cerrar", "");

        // Closing mirrors onBackPressed, adding a "cerrar" analytics event first.
        if (cargarMain){
            startActivity(new Intent().setClass(LoginView.this, MainActivity.class));
        }

        finish();

    }


}
