/*
 * Lets a candidate change their password from settings. The form checks the typed current password
 * against the one in the loaded Candidato. It then validates the new password twice against a
 * strength pattern and only after that passes the id, the current password and the new password to
 * the presenter. onCreate builds the view, wires the listeners and asks the presenter for the
 * candidate, which arrives through ResultadoCandidato; onResume closes the screen when that
 * candidate has id 0. The presenter answers a save through one of three callbacks, each of which
 * hides the progress dialog before showing a closing dialog, a warning or the error screen.
 */
package com.brivonix.brivonix.views.ajustes;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;
import com.brivonix.brivonix.R;
import com.brivonix.brivonix.clases.candidato.Candidato;
import com.brivonix.brivonix.comun.analyticsFirebase;
import com.brivonix.brivonix.comun.clsAnalytics;
import com.brivonix.brivonix.comun.clsUtil;
import com.brivonix.brivonix.controladores.ErrorActivity;
import com.brivonix.brivonix.dialog.AvisoDatos;
import com.brivonix.brivonix.dialog.AvisoDatosCerrar;
import com.brivonix.brivonix.dialog.ProgressDialogCustom;
import com.brivonix.brivonix.interfaces.ajustes.CambiarContraseniaInterface;
import com.brivonix.brivonix.presenter.ajustes.CambiarContraseniaPresenter;

/**
 * Implements the presenter's view callbacks and the AvisoDatosCerrar callback interface, so
 * onCerrarActividad can end this screen.
 */
public class CambiarContraseniaView extends AppCompatActivity implements CambiarContraseniaInterface.View,
																		 AvisoDatosCerrar.CerrarActividad {

	private Context mContext;
	private clsAnalytics mApplication;
	/**
	 * One dialog instance is reused for every show and hide, which lets showProgress use isAdded
	 * to avoid adding it twice.
	 */
	private ProgressDialogCustom mProgress;

	private CambiarContraseniaInterface.Presenter mPresenter;
	/**
	 * Set only in ResultadoCandidato; onResume and ValidarForm read its id and password, so it
	 * must be filled before the screen resumes.
	 */
	private Candidato mCandidato;

	private Toolbar toolbar;
	private TextInputLayout tilAjustesContraseniaActual;
	private TextInputLayout tilAjustesNuevaContrasenia;
	private TextInputLayout tilAjustesNuevaContraseniaRepite;
	private EditText etAjustesContraseniaActual;
	private EditText etAjustesNuevaContrasenia;
	private EditText etAjustesNuevaContraseniaRepite;
	private Button btnAjustesCambioContrasenia;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ajustes_cambiar_contrasenia);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		ConfigView();
		ConfigListener();
		GetCandidato();
	}

	@Override
	public void onResume() {
		super.onResume();
		Analytics();

		// An id of 0 is treated as no candidate, so the screen closes instead of offering a form
		// it could not save.
		if (mCandidato.get_IdCandidato() == 0) {
			finish();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void ResultadoCandidato(Candidato pCandidato) {
		mCandidato = pCandidato;
	}

	@Override
	public void ResultadoGrabarDatos(String mTextMessage) {
		// Each presenter answer hides the spinner first, because GrabarDatos showed it before
		// sending the request.
		showProgress(false);
		// Success uses the closing dialog, which can end the screen through onCerrarActividad; the
		// error callbacks below keep the form open.
		DialogoResultadoCerrar(mTextMessage);
	}

	@Override
	public void ResultadoGrabarDatosError(String mTextMessage) {
		showProgress(false);
		DialogoAviso(mTextMessage);
	}

	@Override
	public void ResultadoGrabarDatosErrorApp() {
		showProgress(false);
		// An application-level failure replaces this screen with ErrorActivity instead of leaving
		// the form open.
		IntentError();
	}

	@Override
	public void onCerrarActividad(boolean bResultado) {
		// Only a true result closes the screen; false leaves it open.
		if (bResultado) {
			finish();
		}
	}

	private void ConfigView() {

		mContext = getApplicationContext();
		mApplication = (clsAnalytics) getApplication();
		mProgress = new ProgressDialogCustom();

		// Enlazamos el Presenter
		mPresenter = new CambiarContraseniaPresenter(this, mContext);

		//Configuración del Toolbar
		toolbar = findViewById(R.id.toolbarAjustesCambiarContraseniaView);
		toolbar.setTitle(R.string.title_ajustes_cambio_contrasenia);
		toolbar.setNavigationIcon(R.drawable.ic_clear_white_24dp1);

		tilAjustesContraseniaActual = (TextInputLayout) findViewById(R.id.tilAjustesContraseniaActual);
		tilAjustesNuevaContrasenia = (TextInputLayout) findViewById(R.id.tilAjustesNuevaContrasenia);
		tilAjustesNuevaContraseniaRepite = (TextInputLayout) findViewById(R.id.tilAjustesNuevaContraseniaRepite);
		etAjustesContraseniaActual = (EditText) findViewById(R.id.etAjustesContraseniaActual);
		etAjustesNuevaContrasenia = (EditText) findViewById(R.id.etAjustesNuevaContrasenia);
		etAjustesNuevaContraseniaRepite = (EditText) findViewById(R.id.etAjustesNuevaContraseniaRepite);
		btnAjustesCambioContrasenia = (Button) findViewById(R.id.btnAjustesCambioContrasenia);

	}

	private void ConfigListener() {

		// Acción al pulsar el botón de Cambiar Contraseña
		btnAjustesCambioContrasenia.setOnClickListener(new View.OnClickListener() {
			// The click is logged before the connection check, so it is recorded even when no
			// request is sent.
			@Override
			public void onClick(View v) {

				analyticsFirebase.setEvent(mApplication.mFirebase, "cambiar","contrasena","");

				// Without a connection only a warning appears, and both validation and saving are
				// skipped.
				if(clsUtil.HayConexion(mContext)) {
					GrabarDatos();
				} else {
					DialogoAviso(getResources().getString(R.string.subtitulo_aviso_no_conexion));
				}
			}
		});

		// Acción al pulsar el icono de atrás en el Toolbar
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				finish();

			}
		});
	}

	/**
	 * Runs from onResume, so both events are sent every time the screen returns to the front, not
	 * only on first creation.
	 */
	private void Analytics() {
		analyticsFirebase.setEvent(mApplication.mFirebase, "pantallavista","","");
		analyticsFirebase.setEvent(mApplication.mFirebase, "PV_cambiar_contrasenia", "","");
	}

	private void GetCandidato() {
		mPresenter.GetCandidato();
	}

	private void GrabarDatos() {

		if (ValidarForm()) {
			showProgress(true);
			// Sends the current password as typed and the first new-password field; the repeat
			// field is used only for validation.
			mPresenter.GrabarDatos(mCandidato.get_IdCandidato(),
					etAjustesContraseniaActual.getText().toString(),
					etAjustesNuevaContrasenia.getText().toString());
		}

	}

	private void DialogoAviso(String pTextMessage) {
		FragmentManager fm = getSupportFragmentManager();
		Bundle args = new Bundle();
		AvisoDatos mAvisoDatos = new AvisoDatos();
		args.putString("mensaje", pTextMessage);
		mAvisoDatos.setArguments(args);
		mAvisoDatos.show(fm, "");
	}

	private void DialogoResultadoCerrar(String pTextMessage) {
		FragmentManager fm = getSupportFragmentManager();
		Bundle args = new Bundle();
		AvisoDatosCerrar mAvisoDatos = new AvisoDatosCerrar();
		args.putString("mensaje", pTextMessage);
		mAvisoDatos.setArguments(args);
		mAvisoDatos.show(fm, "");
	}

	// Progress
	private void showProgress(boolean show) {

		// Showing is skipped if the dialog is already added, and hiding is skipped if it is not,
		// so repeated calls do nothing extra.
		if (show) {
			FragmentManager fm = getSupportFragmentManager();
			if (!mProgress.isAdded()) {
				mProgress.show(fm, "");
			}
		} else {
			if (mProgress.isAdded()) {
				// dismissAllowingStateLoss lets the dismiss go ahead even after the activity state
				// has been saved, where a plain dismiss would throw.
				mProgress.dismissAllowingStateLoss();
			}
		}
	}

	//ERROR
	private void IntentError() {
		startActivity(new Intent().setClass(CambiarContraseniaView.this, ErrorActivity.class));
		// Finishing removes this screen, so leaving ErrorActivity does not return to the form.
		CambiarContraseniaView.this.finish();
	}

	/**
	 * Runs every check and marks each failing field instead of stopping at the first failure; it
	 * returns true only when nothing failed.
	 */
	private boolean ValidarForm() {

		boolean bValido = true;

		// Clears errors left by a previous attempt before checking again.
		tilAjustesContraseniaActual.setErrorEnabled(false);
		tilAjustesNuevaContrasenia.setErrorEnabled(false);
		tilAjustesNuevaContraseniaRepite.setErrorEnabled(false);

		// The current password is compared locally with the one held in mCandidato, exactly and
		// case-sensitively, without asking the presenter.
		if (!mCandidato.get_Password().equals(etAjustesContraseniaActual.getText().toString())) {
			tilAjustesContraseniaActual.setErrorEnabled(true);
			tilAjustesContraseniaActual.setError(getResources().getString(R.string.text_error_contrasenia_actual_incorrecta));
			bValido = false;
		}

		if (etAjustesNuevaContrasenia.getText().toString().equals("")){
			tilAjustesNuevaContrasenia.setErrorEnabled(true);
			tilAjustesNuevaContrasenia.setError(getResources().getString(R.string.text_error_generico));
			bValido = false;
		} else if (!etAjustesNuevaContrasenia.getText().toString().matches("^(?i)(?=.*[0-9])(?=.*[a-z])(?=.*[@#*€%&=;:_,<>·¡!¿?(){}\\[\\]\\-+.|/\\\\$])[a-z0-9ñáéíóúüçÇ@#*€%&=;:_,<>·¡!¿?(){}\\[\\]\\-+.|/\\\\$]{8,15}$")){
			tilAjustesNuevaContrasenia.setErrorEnabled(true);
			tilAjustesNuevaContrasenia.setError(getString(R.string.text_error_contrasenia_incorrecta));
			bValido = false;
		}

		if (etAjustesNuevaContraseniaRepite.getText().toString().equals("")) {
			tilAjustesNuevaContraseniaRepite.setErrorEnabled(true);
			tilAjustesNuevaContraseniaRepite.setError(getResources().getString(R.string.text_error_generico));
			bValido = false;
		} else if (!etAjustesNuevaContraseniaRepite.getText().toString().matches("^(?i)(?=.*[0-9])(?=.*[a-z])(?=.*[@#*€%&=;:_,<>·¡!¿?(){}\\[\\]\\-+.|/\\\\$])[a-z0-9ñáéíóúüçÇ@#*€%&=;:_,<>·¡!¿?(){}\\[\\]\\-+.|/\\\\$]{8,15}$")){
			tilAjustesNuevaContraseniaRepite.setErrorEnabled(true);
			tilAjustesNuevaContraseniaRepite.setError(getString(R.string.text_error_contrasenia_incorrecta));
			bValido = false;
		}

		// Runs only when every earlier check passed. For example, two valid but different values
		// such as "Clave12!" and "Clave13!" put the no-match error on both fields, while an
		// invalid first field shows only its own error.
		if (!etAjustesNuevaContrasenia.getText().toString().equals(etAjustesNuevaContraseniaRepite.getText().toString()) && bValido) {
			tilAjustesNuevaContrasenia.setErrorEnabled(true);
			tilAjustesNuevaContrasenia.setError(getString(R.string.text_error_contrasenia_no_coincide));

			tilAjustesNuevaContraseniaRepite.setErrorEnabled(true);
			tilAjustesNuevaContraseniaRepite.setError(getString(R.string.text_error_contrasenia_no_coincide));

			bValido = false;
		}

		return bValido;
	}

}
