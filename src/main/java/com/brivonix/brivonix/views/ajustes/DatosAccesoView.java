/*
 * Shows the candidate's nickname and current email read-only and lets them submit a new email
 * typed twice. onCreate builds the view and asks the presenter for the candidate through
 * ResultadoCandidato. Each onResume then either closes the screen for candidate id 0 or requests
 * the access data, which arrives in ResultadoGetDatosAcceso and fills the fields. On a valid
 * submit, the new email is written into that same DatosAcceso object, which is then passed back to
 * the presenter. Every presenter callback first hides the progress dialog, then shows data, a
 * closing dialog, a warning or the error screen.
 */
package com.brivonix.brivonix.views.ajustes;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;
import com.brivonix.brivonix.R;
import com.brivonix.brivonix.clases.candidato.Candidato;
import com.brivonix.brivonix.clases.candidato.DatosAcceso;
import com.brivonix.brivonix.comun.analyticsFirebase;
import com.brivonix.brivonix.comun.clsAnalytics;
import com.brivonix.brivonix.comun.clsUtil;
import com.brivonix.brivonix.controladores.ErrorActivity;
import com.brivonix.brivonix.dialog.AvisoDatos;
import com.brivonix.brivonix.dialog.AvisoDatosCerrar;
import com.brivonix.brivonix.dialog.ProgressDialogCustom;
import com.brivonix.brivonix.interfaces.ajustes.DatosAccesoInterface;
import com.brivonix.brivonix.presenter.ajustes.DatosAccesoPresenter;

public class DatosAccesoView extends AppCompatActivity implements DatosAccesoInterface.View,
																  AvisoDatosCerrar.CerrarActividad {

	private Context mContext;
	private clsAnalytics mApplication;
	private ProgressDialogCustom mProgress;

	private DatosAccesoInterface.Presenter mPresenter;
	private Candidato mCandidato;
	/**
	 * Holds the access data from the presenter; GrabarDatosAcceso edits and resends this object,
	 * so a save assumes a load has already succeeded.
	 */
	private DatosAcceso mDatosAcceso;

	private Toolbar toolbar;
	private TextInputLayout tilAjustesDatosAccesoNickname;
	private TextInputLayout tilAjustesDatosAccesoEmailActual;
	private TextInputLayout tilAjustesDatosAccesoEmailNuevo;
	private TextInputLayout tilAjustesDatosAccesoEmailNuevoRepite;
	private EditText etAjustesDatosAccesoNickname;
	private EditText etAjustesDatosAccesoEmailActual;
	private EditText etAjustesDatosAccesoEmailNuevo;
	private EditText etAjustesDatosAccesoEmailNuevoRepite;
	private Button btnAjustesDatosAcceso;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ajustes_datosacceso);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		ConfigView();
		ConfigListener();
		GetCandidato();
	}

	@Override
	public void onResume() {
		super.onResume();
		Analytics();

		if (mCandidato.get_IdCandidato() == 0) {
			finish();
		} else {
			// Access data is requested on every resume, not just the first, so returning to the
			// screen reloads the fields.
			GetDatosAcceso();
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
	public void ResultadoGetDatosAcceso(DatosAcceso pDatosAcceso) {
		showProgress(false);
		// Stored before AsignarValores runs, because that method reads from this field.
		mDatosAcceso = pDatosAcceso;
		AsignarValores();
	}

	@Override
	public void ResultadoGetDatosAccesoError(String mTextMessage) {
		showProgress(false);
		DialogoAviso(mTextMessage);
	}

	@Override
	public void ResultadoGetDatosAccesoErrorApp() {
		showProgress(false);
		// Application-level load failures replace this screen with ErrorActivity.
		IntentError();
	}

	@Override
	public void ResultadoGrabarDatosAcceso(String mTextMessage) {
		showProgress(false);
		// A successful save shows the closing dialog, which can end the screen through
		// onCerrarActividad.
		DialogoResultadoCerrar(mTextMessage);
	}

	@Override
	public void ResultadoGrabarDatosAccesoError(String mTextMessage) {
		showProgress(false);
		// A save error only warns and leaves the form open for another try.
		DialogoAviso(mTextMessage);
	}

	@Override
	public void ResultadoGrabarDatosAccesoErrorApp() {
		showProgress(false);
		IntentError();
	}

	@Override
	public void onCerrarActividad(boolean bResultado) {
		// Only a true result finishes the activity.
		if (bResultado) {
			finish();
		}
	}

	private void ConfigView() {

		mContext = getApplicationContext();
		mApplication = (clsAnalytics) getApplication();
		mProgress = new ProgressDialogCustom();

		// Enlazamos el Presenter
		mPresenter = new DatosAccesoPresenter(this, mContext);

		//Configuración del Toolbar
		toolbar = findViewById(R.id.toolbarAjustesDatosAccesoView);
		// Title and navigation icon are set on the toolbar before setSupportActionBar makes it the
		// activity's action bar at the end of this method.
		toolbar.setTitle(R.string.title_ajustes_datos_acceso);
		toolbar.setNavigationIcon(R.drawable.ic_clear_white_24dp1);

		tilAjustesDatosAccesoNickname = (TextInputLayout) findViewById(R.id.tilAjustesDatosAccesoNickname);
		tilAjustesDatosAccesoEmailActual = (TextInputLayout) findViewById(R.id.tilAjustesDatosAccesoEmailActual);
		tilAjustesDatosAccesoEmailNuevo = (TextInputLayout) findViewById(R.id.tilAjustesDatosAccesoEmailNuevo);
		tilAjustesDatosAccesoEmailNuevoRepite = (TextInputLayout) findViewById(R.id.tilAjustesDatosAccesoEmailNuevoRepite);
		etAjustesDatosAccesoNickname = (EditText) findViewById(R.id.etAjustesDatosAccesoNickname);
		etAjustesDatosAccesoEmailActual = (EditText) findViewById(R.id.etAjustesDatosAccesoEmailActual);
		etAjustesDatosAccesoEmailNuevo = (EditText) findViewById(R.id.etAjustesDatosAccesoEmailNuevo);
		etAjustesDatosAccesoEmailNuevoRepite = (EditText) findViewById(R.id.etAjustesDatosAccesoEmailNuevoRepite);
		btnAjustesDatosAcceso = (Button) findViewById(R.id.btnAjustesDatosAcceso);

		// Both fields are filled from the loaded data and only displayed, so the user cannot edit
		// the nickname or the current email.
		etAjustesDatosAccesoNickname.setEnabled(false);
		etAjustesDatosAccesoEmailActual.setEnabled(false);

		setSupportActionBar(toolbar);
	}

	private void ConfigListener() {

		// Validation happens here in the listener, after the connection check and before saving,
		// so GrabarDatosAcceso itself does not validate.
		btnAjustesDatosAcceso.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Logged before any check, so the event counts taps even when nothing is saved.
				analyticsFirebase.setEvent(mApplication.mFirebase, "ajustes","cambiarmail","");

				if(clsUtil.HayConexion(mContext)) {
					if (ValidarForm()) {
						GrabarDatosAcceso();
					}
				} else {
					DialogoAviso(getResources().getString(R.string.subtitulo_aviso_no_conexion));
				}
			}
		});

		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Called from onResume, so both events are sent on every return to the screen.
	 */
	private void Analytics() {
		analyticsFirebase.setEvent(mApplication.mFirebase, "pantallavista","","");
		analyticsFirebase.setEvent(mApplication.mFirebase, "PV_cambiar_mail", "","");
	}

	private void GrabarDatosAcceso() {

		// Progress is shown before the presenter call and is hidden by whichever save callback
		// answers.
		showProgress(true);

		// Only the email is replaced; the object's other values, such as the nickname, stay as
		// they were loaded.
		mDatosAcceso.setCorreoElectronico(etAjustesDatosAccesoEmailNuevo.getText().toString());
		mPresenter.GrabarDatosAcceso(mDatosAcceso);

	}

	private void GetCandidato() {
		mPresenter.GetCandidato();
	}

	private void GetDatosAcceso() {

		// Without a connection, no request is made and no progress is shown, so the fields stay
		// empty until a later resume succeeds.
		if (clsUtil.HayConexion(mContext)) {
			showProgress(true);
			mPresenter.GetDatosAcceso(mCandidato.get_IdCandidato());
		} else {
			DialogoAviso(getResources().getString(R.string.subtitulo_aviso_no_conexion));
		}

	}

	private void AsignarValores() {

		// When the data says the nickname should not be shown, its whole layout is hidden, but its
		// text is still set below.
		if (!mDatosAcceso.isMostrarNickname()) {
			tilAjustesDatosAccesoNickname.setVisibility(View.GONE);
		}

		etAjustesDatosAccesoNickname.setText(mDatosAcceso.getNickname());
		etAjustesDatosAccesoEmailActual.setText(mDatosAcceso.getCorreoElectronico());

	}

	private void IntentError() {
		startActivity(new Intent().setClass(DatosAccesoView.this, ErrorActivity.class));
		DatosAccesoView.this.finish();
	}

	// Progress
	private void showProgress(boolean show) {

		// The isAdded checks keep repeated show or hide calls from adding or removing the dialog
		// twice.
		if (show) {
			FragmentManager fm = getSupportFragmentManager();
			if (!mProgress.isAdded()) {
				mProgress.show(fm, "");
			}
		} else {
			if (mProgress.isAdded()) {
				// Uses a plain dismiss rather than the state-loss variant, so it must run before
				// the activity state is saved.
				mProgress.dismiss();
			}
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

	private boolean ValidarForm() {

		boolean bValido = true;

		// Clears errors from the previous attempt, including the nickname layout, which no check
		// below sets.
		tilAjustesDatosAccesoNickname.setErrorEnabled(false);
		tilAjustesDatosAccesoEmailActual.setErrorEnabled(false);
		tilAjustesDatosAccesoEmailNuevo.setErrorEnabled(false);
		tilAjustesDatosAccesoEmailNuevoRepite.setErrorEnabled(false);

		// The current email field is read-only and filled from the loaded data, so it is empty
		// only when no data has been loaded.
		if(etAjustesDatosAccesoEmailActual.getText().toString().equals("")){
			tilAjustesDatosAccesoEmailActual.setErrorEnabled(true);
			tilAjustesDatosAccesoEmailActual.setError(getResources().getString(R.string.text_error_generico));
			bValido = false;

		}

		if(etAjustesDatosAccesoEmailNuevo.getText().toString().equals("")){
			tilAjustesDatosAccesoEmailNuevo.setErrorEnabled(true);
			tilAjustesDatosAccesoEmailNuevo.setError(getResources().getString(R.string.text_error_generico));
			bValido = false;
		} else if (!Patterns.EMAIL_ADDRESS.matcher(etAjustesDatosAccesoEmailNuevo.getText().toString()).matches()) {
			tilAjustesDatosAccesoEmailNuevo.setErrorEnabled(true);
			tilAjustesDatosAccesoEmailNuevo.setError(getResources().getString(R.string.text_error_email));
			bValido = false;
		}

		if (etAjustesDatosAccesoEmailNuevoRepite.getText().toString().equals("")) {
			tilAjustesDatosAccesoEmailNuevoRepite.setErrorEnabled(true);
			tilAjustesDatosAccesoEmailNuevoRepite.setError(getResources().getString(R.string.text_error_generico));
			bValido = false;
		} else if (!Patterns.EMAIL_ADDRESS.matcher(etAjustesDatosAccesoEmailNuevoRepite.getText().toString()).matches()) {
			tilAjustesDatosAccesoEmailNuevoRepite.setErrorEnabled(true);
			tilAjustesDatosAccesoEmailNuevoRepite.setError(getResources().getString(R.string.text_error_email));
			bValido = false;
		}

		if (!etAjustesDatosAccesoEmailNuevo.getText().toString().equals(etAjustesDatosAccesoEmailNuevoRepite.getText().toString()) && bValido) {
			tilAjustesDatosAccesoEmailNuevo.setErrorEnabled(true);
			tilAjustesDatosAccesoEmailNuevo.setError(getResources().getString(R.string.text_error_email_no_coincide));

			tilAjustesDatosAccesoEmailNuevoRepite.setErrorEnabled(true);
			tilAjustesDatosAccesoEmailNuevoRepite.setError(getResources().getString(R.string.text_error_email_no_coincide));

			bValido = false;
		}

		return bValido;
	}
}
