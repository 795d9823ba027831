/*
 * Walks candidate sign-up through its screens against StubServer under Robolectric: account data,
 * personal data, experience with a job alert, education, and a final step that waits for the
 * mailed validation link. The helpers build on each other. createAccount fills step 1,
 * signUpToTheEducationStep goes through steps 2 and 3, and signUpToTheFinalStep adds an empty
 * education step; next checks each screen started along the way. Results are checked on screen, in
 * the intents started, in the mails the server records and in the CV it stores, which is read back
 * through the API and decrypted with EncryptedAES. Several tests destroy a screen while its
 * requests run and check that nothing more is started.
 */
package com.brivonix.brivonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.brivonix.brivonix.controladores.registroCandidato.Registro_Cambio_EmailActivity;
import com.brivonix.brivonix.controladores.registroCandidato.Registro_DatosCuenta;
import com.brivonix.brivonix.controladores.registroCandidato.Registro_DatosPersonales;
import com.brivonix.brivonix.controladores.registroCandidato.Registro_Experiencia;
import com.brivonix.brivonix.controladores.registroCandidato.Registro_Final;
import com.brivonix.brivonix.controladores.registroCandidato.Registro_Formacion;
import com.brivonix.brivonix.controladores.registroCandidato.Registro_Link_Caducado_Activity;
import com.brivonix.brivonix.gestores.GestorCandidato;
import com.brivonix.brivonix.utilities.EncryptedAES;
import com.brivonix.brivonix.views.login.LoginView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    /**
     * Address registered by most tests here; the duplicate-address test uses the seeded account's
     * address instead.
     */
    private static final String EMAIL = "marta.gil@example.com";
    /**
     * Password typed into both password fields; one test adds a trailing space to it in both.
     */
    private static final String PASSWORD = "Clave#2024";

    @Before
    public void freshServer() throws Exception {
        // Several tests register the same address, so the server is reset before each test.
        AppRunner.startServer();
        StubServer.reset();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Only ever switches on. A button that is already checked stays checked, and the listener does
     * not fire again.
     */
    private static void check(Activity screen, int id) {
        ((CompoundButton) screen.findViewById(id)).setChecked(true);
    }

    /** Waits until the spinner's list has loaded and picks the entry with that id (GetId). */
    private static void select(Spinner spinner, String id) {
        // Polls because the lists fill asynchronously. On failure the message names the id that is
        // missing and the spinner's view id.
        assertTrue("no " + id + " in spinner " + spinner.getId(), AppRunner.waitFor(() -> position(spinner, id) >= 0));
        spinner.setSelection(position(spinner, id));
        AppRunner.waitFor(() -> true);
    }

    private static int position(Spinner spinner, String id) {
        SpinnerAdapter adapter = spinner.getAdapter();
        // Compares the argument with the String returned by each item's public GetId method,
        // called by reflection. A null adapter gives -1, and an item without GetId fails the test
        // with an AssertionError.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            try {
                if (id.equals(adapter.getItem(i).getClass().getMethod("GetId").invoke(adapter.getItem(i)))) {
                    return i;
                }
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        return -1;
    }

    /** Step 1: the account form, as SplashViewFlypperActivity opens it. */
    private static Registro_DatosCuenta createAccount(String email) {
        return createAccount(email, PASSWORD);
    }

    private static Registro_DatosCuenta createAccount(String email, String password) {
        // Builds step 1 with cargarMain set and fills all seven fields, giving both email fields
        // and both password fields the same values so their confirmation checks match.
        Registro_DatosCuenta cuenta = Robolectric.buildActivity(Registro_DatosCuenta.class,
                new Intent().putExtra("cargarMain", true)).setup().get();
        type(cuenta, R.id.etRegistroNombre, "Marta");
        type(cuenta, R.id.etRegistroApellidos, "Gil Soto");
        type(cuenta, R.id.etRegistroTelefono, "612345678");
        type(cuenta, R.id.etRegistroEmail, email);
        type(cuenta, R.id.etRegistroConfirmaEmail, email);
        type(cuenta, R.id.etRegistroContrasenia, password);
        type(cuenta, R.id.etRegistroConfirmaContrasenia, password);
        cuenta.findViewById(R.id.btnRegistroDatosCuenta).performClick();
        return cuenta;
    }

    /**
     * Fails with the sending screen's name if nothing was started, then checks the class before
     * follow turns the intent into the running screen.
     */
    private static Activity next(Activity from, Class<?> expected) throws Exception {
        Intent next = AppRunner.nextStarted(from);
        assertNotNull("nothing started after " + from.getClass().getSimpleName(), next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return AppRunner.follow(next);
    }

    /** The mails the server has sent to that address, newest first (POST /ApiRest/Stub/Correos). */
    private static int sentTo(String address) {
        // Checked exceptions are rethrown as AssertionError so this can run inside a waitFor
        // lambda.
        try {
            return mailsTo(address).size();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static JsonArray mailsTo(String address) throws Exception {
        // Posts straight to the Stub mail endpoint with HttpURLConnection rather than
        // AppRunner.post, and parses the reply with Gson. A non-2xx status makes getInputStream
        // throw IOException.
        HttpURLConnection post = (HttpURLConnection) new URL("https://api.jobportal.example/ApiRest/Stub/Correos").openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.setRequestProperty("content-type", "application/json; charset=UTF-8");
        try (OutputStream out = post.getOutputStream()) {
            out.write(("{\"Para\":\"" + address + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        try (InputStreamReader in = new InputStreamReader(post.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonArray();
        }
    }

    /** The CV the stand-in holds for the candidate, as the CV tab reads it (AppPersonalData/GetCurriculum). */
    private static JSONObject storedCv(int idCandidato) throws Exception {
        EncryptedAES aes = new EncryptedAES();
        // The candidate id is sent encrypted as param, and the reply's dataCode field is decrypted
        // back into the CV's JSON.
        String reply = AppRunner.post("AppPersonalData/GetCurriculum", "{\"param\":\"" + aes.encrypt(String.valueOf(idCandidato)) + "\"}");
        return new JSONObject(aes.decrypt(new JSONObject(reply).getString("dataCode")));
    }

    /** Taps the date row and accepts its month-and-year dialog with January of that many years back. */
    private static void pickDate(Activity screen, int row, String tag, int yearsBack) {
        // Clicking the row opens a dialog fragment under the tag. Position yearsBack of the
        // start-year spinner picks that year, and the dialog supplies January. For example, 6
        // gives January six years before the current one, stored as 01/01/ followed by that year.
        screen.findViewById(row).performClick();
        assertTrue(AppRunner.waitFor(() -> ((AppCompatActivity) screen).getSupportFragmentManager().findFragmentByTag(tag) != null));
        AlertDialog fecha = (AlertDialog) ((DialogFragment) ((AppCompatActivity) screen).getSupportFragmentManager()
                .findFragmentByTag(tag)).getDialog();
        ((Spinner) fecha.findViewById(R.id.spFechaAnioInicio)).setSelection(yearsBack);
        fecha.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRunner.waitFor(() -> true);
    }

    /** Steps 1 to 4 (no experience, no education); returns what the education step starts. */
    private static Intent signUpToTheFinalStep(String email) throws Exception {
        Activity formacion = signUpToTheEducationStep(email);

        // Step 4: no education.
        check(formacion, R.id.swRegistroTieneFormacion);
        formacion.findViewById(R.id.btnRegistroDatosFormacion).performClick();
        // The intent for Registro_Final is returned without starting it, so callers can build the
        // screen with a controller of their own.
        Intent next = AppRunner.nextStarted(formacion);
        assertEquals(Registro_Final.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Steps 1 to 3 (a CV picked and removed, no experience); returns the education step. */
    private static Activity signUpToTheEducationStep(String email) throws Exception {
        Activity personales = next(createAccount(email), Registro_DatosPersonales.class);

        // Step 2: personal data.
        personales.findViewById(R.id.tvRegistroDatosPersonalesGeneroMujer).performClick();
        // Opens the birth-date dialog and accepts position 30 of its year spinner; this test does
        // not check the resulting date.
        personales.findViewById(R.id.tvRegistroDatosPersonalesFechaNacimiento).performClick();
        assertTrue(AppRunner.waitFor(() -> ((AppCompatActivity) personales).getSupportFragmentManager().findFragmentByTag("Fecha Nacimiento") != null));
        AlertDialog fecha = (AlertDialog) ((DialogFragment) ((AppCompatActivity) personales).getSupportFragmentManager()
                .findFragmentByTag("Fecha Nacimiento")).getDialog();
        ((Spinner) fecha.findViewById(R.id.spFechaAnioNacimiento)).setSelection(30);
        fecha.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Country 80 is chosen before province 28, and each is looked up by id once its list has
        // loaded.
        select(personales.findViewById(R.id.spRegistroDatosPersonalesPais), "80");
        select(personales.findViewById(R.id.spRegistroDatosPersonalesProvincia), "28");
        type(personales, R.id.etRegistroDatosPersonalesLocalidad, "Madrid");
        check(personales, R.id.rb_visibilidad_completa);
        // A picked CV can be removed: its row's delete control, confirmed, brings "Adjuntar" back.
        personales.findViewById(R.id.llRegistroDatosPersonalesSinAdjunto).performClick();
        // pickPdf supplies a file to the chooser that the empty-attachment row opens; the row with
        // the attachment must then be shown.
        AppRunner.pickPdf(personales);
        View adjunto = personales.findViewById(R.id.llRegistroDatosPersonalesConAdjunto);
        assertTrue(adjunto.isShown());
        // The delete control is found by its content description, and the latest dialog's positive
        // button confirms the removal.
        AppRunner.descendants(adjunto).stream().filter(v -> "Eliminar CV adjunto".equals(String.valueOf(v.getContentDescription())))
                .findFirst().get().performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(AppRunner.waitFor(personales.findViewById(R.id.llRegistroDatosPersonalesSinAdjunto)::isShown));
        personales.findViewById(R.id.btnRegistroDatosPersonales).performClick();
        Activity experiencia = next(personales, Registro_Experiencia.class);

        // Step 3: no experience yet, with an alert for the area and province wanted. The screen
        // reads every list of the experience form too, so it is used once they have loaded.
        for (int id : new int[] {R.id.spRegistroAreaFuncional, R.id.spRegistroPuestoCodificado, R.id.spRegistroSector,
                R.id.spRegistroExperienciaPais, R.id.spRegistroExperienciaProvincia}) {
            Spinner list = experiencia.findViewById(id);
            // A selected item is taken to mean the list has loaded.
            assertTrue(AppRunner.waitFor(() -> list.getSelectedItem() != null));
        }
        // The alert summary shows the level of the area and position chosen.
        select(experiencia.findViewById(R.id.spRegistroAreaFuncional), "3");
        select(experiencia.findViewById(R.id.spRegistroPuestoCodificado), "7");
        TextView nivel = experiencia.findViewById(R.id.tvAlertaNivelPuesto);
        assertTrue(AppRunner.waitFor(() -> nivel.getText().toString().equals("Técnico/a")));
        // This switch turned on is the no-experience choice; the alert fields below it are filled
        // instead.
        check(experiencia, R.id.swRegistroTieneExperiencia);
        select(experiencia.findViewById(R.id.spRegistroAlertaExperienciaPais), "80");
        select(experiencia.findViewById(R.id.spRegistroAlertaAreaGeografica), "28");
        Spinner area = experiencia.findViewById(R.id.spRegistroAlertaAreaFuncional);
        // The alert's area list counts as loaded once it has more than one entry, and position 1,
        // the first after position 0, is picked.
        assertTrue(AppRunner.waitFor(() -> area.getAdapter() != null && area.getAdapter().getCount() > 1));
        area.setSelection(1);
        experiencia.findViewById(R.id.btnRegistroDatosExperiencia).performClick();
        return next(experiencia, Registro_Formacion.class);
    }

    /** Opens the newest link the server mailed to that address, as Android would. */
    private static Intent openValidationLink(String email) throws Exception {
        // Waits for at least one mail to the address, then opens the first mail's Enlace in
        // ProcesoRegistroActivity as a view intent and returns what it starts.
        assertTrue(AppRunner.waitFor(() -> {
            try {
                return mailsTo(email).size() > 0;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }));
        String link = mailsTo(email).get(0).getAsJsonObject().get("Enlace").getAsString();
        Activity proceso = Robolectric.buildActivity(ProcesoRegistroActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        return AppRunner.nextStarted(proceso);
    }

    private static void assertLoggedInOnTheCvTab(Intent main, String email) {
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // menuseleccionado 4 is the CV tab; a missing extra reads as 0 and fails the check.
        assertEquals(4, main.getIntExtra("menuseleccionado", 0));
        // The candidate stored on the device after the link must carry this email.
        assertEquals(email, new GestorCandidato(RuntimeEnvironment.getApplication()).GetCandidato().get_Email());
    }

    @Test
    public void fourStepsThenTheValidationLinkLogTheNewCandidateIn() throws Exception {
        Activity fin = AppRunner.follow(signUpToTheFinalStep(EMAIL));

        // The final step asks to validate the address the server has mailed.
        assertEquals(EMAIL, ((TextView) fin.findViewById(R.id.tvRegistroFinalEmail)).getText().toString());
        // Opening the link validates the e-mail and logs the new candidate in on the CV tab.
        assertLoggedInOnTheCvTab(openValidationLink(EMAIL), EMAIL);
    }

    @Test
    public void aFinishedLineIsStoredWithItsEndDateAndTheRemovedCvIsNotSent() throws Exception {
        Activity formacion = signUpToTheEducationStep(EMAIL);
        select(formacion.findViewById(R.id.spRegistroFormacionNivelFormacion), "400");
        pickDate(formacion, R.id.tvRegistroFormacionGraduadoFechaInicio, "Fecha Inicio", 10);
        pickDate(formacion, R.id.tvRegistroFormacionGraduadoFechaFin, "Fecha Fin", 6);
        formacion.findViewById(R.id.btnRegistroDatosFormacion).performClick();
        assertEquals(Registro_Final.class.getName(), AppRunner.nextStarted(formacion).getComponent().getClassName());

        // The candidate id comes from the registrodata JSON that the education screen was started
        // with.
        JSONObject cv = storedCv(new JSONObject(formacion.getIntent().getStringExtra("registrodata")).getInt("IdCandidato"));
        // An empty Documento shows that the CV removed in step 2 was not sent.
        assertEquals("", cv.getString("Documento"));
        JSONObject linea = cv.getJSONArray("lstFormacion").getJSONObject(0);
        // Cursando 2 marks a finished line. Its FechaFin is day/month/year from the end picked 6
        // years back, so it is 01/01/ followed by the current year minus 6.
        assertEquals(2, linea.getInt("Cursando"));
        assertEquals("01/01/" + (Calendar.getInstance().get(Calendar.YEAR) - 6), linea.getString("FechaFin"));
    }

    @Test
    public void aLineMarkedAsStillStudyingAfterPickingAnEndDateIsStoredAsCurrent() throws Exception {
        Activity formacion = signUpToTheEducationStep(EMAIL);
        select(formacion.findViewById(R.id.spRegistroFormacionNivelFormacion), "400");
        pickDate(formacion, R.id.tvRegistroFormacionGraduadoFechaInicio, "Fecha Inicio", 10);
        pickDate(formacion, R.id.tvRegistroFormacionGraduadoFechaFin, "Fecha Fin", 6);
        // Turning on the still-studying switch after an end date was picked must give Cursando 1
        // and an empty FechaFin.
        check(formacion, R.id.swRegistroCursandoGraduado);
        formacion.findViewById(R.id.btnRegistroDatosFormacion).performClick();
        assertEquals(Registro_Final.class.getName(), AppRunner.nextStarted(formacion).getComponent().getClassName());

        JSONObject cv = storedCv(new JSONObject(formacion.getIntent().getStringExtra("registrodata")).getInt("IdCandidato"));
        JSONObject linea = cv.getJSONArray("lstFormacion").getJSONObject(0);
        assertEquals(1, linea.getInt("Cursando"));
        assertEquals("", linea.getString("FechaFin"));
    }

    @Test
    public void anFpLineShownAgainAndMarkedFinishedAsksForItsEndDate() throws Exception {
        Activity formacion = signUpToTheEducationStep(EMAIL);
        Spinner nivel = formacion.findViewById(R.id.spRegistroFormacionNivelFormacion);
        Spinner area = formacion.findViewById(R.id.spRegistroFormacionAreaFP);
        // Level 20 shows the FP fields, which get a start date three years back and the
        // still-studying switch on.
        select(nivel, "20");
        pickDate(formacion, R.id.tvRegistroFormacionFPFechaInicio, "Fecha Inicio", 3);
        check(formacion, R.id.swRegistroCursandoFP);
        assertTrue(AppRunner.waitFor(() -> area.getSelectedItem() != null));
        // Continuing without a title only asks for it.
        formacion.findViewById(R.id.btnRegistroDatosFormacion).performClick();
        // Another level, then FP again: the line as typed shows again.
        select(nivel, "400");
        // Choosing level 400 and then 20 again must bring back the FP line as it was typed; the
        // wait for the area list confirms it has reloaded.
        select(nivel, "20");
        assertTrue(AppRunner.waitFor(() -> area.getSelectedItem() != null));
        ((CompoundButton) formacion.findViewById(R.id.swRegistroCursandoFP)).setChecked(false);
        type(formacion, R.id.etRegistroFormacionTituloFP, "Técnico en Actividades Comerciales");
        formacion.findViewById(R.id.btnRegistroDatosFormacion).performClick();

        AppRunner.waitFor(() -> true);
        assertNull(shadowOf(formacion).getNextStartedActivity());
        assertEquals(formacion.getString(R.string.text_error_generico),
                ((TextView) formacion.findViewById(R.id.tvErrorRegistroDatosFormacionFPFecha)).getText().toString());
    }

    @Test
    public void leavingTheFinalStepWhileItReportsTheStepOpensNothingMore() throws Exception {
        // The final step is built from the intent the education step started, through a controller
        // so it can be destroyed.
        ActivityController<Registro_Final> controller = Robolectric.buildActivity(Registro_Final.class,
                signUpToTheFinalStep(EMAIL)).setup();
        // The requests have been answered; the user leaves before the screen takes the replies.
        while (!AppRunner.tasksDone()) {
            Thread.sleep(20);
        }
        // Tears the screen down only after the background tasks report done, before the main
        // looper has delivered their replies.
        controller.pause().stop().destroy();

        assertTrue(AppRunner.waitFor(AppRunner::tasksDone));
        shadowOf(Looper.getMainLooper()).idle();
        // Draining the looper after destroy delivers those replies; none of them may start another
        // screen.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void theEmailChangedOnTheFinalStepGetsTheValidationLink() throws Exception {
        String nuevo = "marta.gil.soto@example.com";
        ActivityController<Registro_Final> controller = Robolectric.buildActivity(Registro_Final.class,
                signUpToTheFinalStep(EMAIL)).setup();
        Registro_Final fin = controller.get();
        // Clicks every touchable TextView whose text is exactly "Cambiar el email"; if none
        // matches, the next call fails.
        for (View v : fin.getWindow().getDecorView().getTouchables()) {
            if (v instanceof TextView && "Cambiar el email".contentEquals(((TextView) v).getText())) {
                v.performClick();
            }
        }
        Activity cambio = next(fin, Registro_Cambio_EmailActivity.class);
        type(cambio, R.id.etRegistroCambioEmail_email, nuevo);
        type(cambio, R.id.etRegistroCambioEmail_repiteemail, nuevo);
        cambio.findViewById(R.id.btnRegistroCambioEmail).performClick();
        // The change screen finishes itself once the new address is saved.
        assertTrue(AppRunner.waitFor(cambio::isFinishing));

        // Back on the final step: the new address is shown, saved and sent the link.
        controller.pause().resume();
        assertEquals(nuevo, ((TextView) fin.findViewById(R.id.tvRegistroFinalEmail)).getText().toString());
        // Exactly one mail must go to the new address.
        assertTrue(AppRunner.waitFor(() -> sentTo(nuevo) == 1));
        // Coming back to the screen later (from the mail app, say) saves and mails nothing more.
        controller.pause().resume();
        assertTrue(AppRunner.waitFor(AppRunner::tasksDone));
        // After the second resume the count is still one.
        assertEquals(1, sentTo(nuevo));
        // The link mailed to the new address must log the candidate in with that address.
        assertLoggedInOnTheCvTab(openValidationLink(nuevo), nuevo);
    }

    @Test
    public void anEmailAlreadyRegisteredIsRefusedWithTheServersMessage() throws Exception {
        // Registers the address of the account already seeded on the server, so the server refuses
        // it.
        Registro_DatosCuenta cuenta = createAccount("lucia.martinez@example.com");

        // The refusal arrives as an AlertDialog whose message text comes from the server, and no
        // next screen may start.
        assertTrue(AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = shown.findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains("Ya hay una cuenta con este email"));
        assertNull(shadowOf(cuenta).getNextStartedActivity());

        // Its "log in" shortcut opens the login screen.
        shown.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(LoginView.class.getName(), AppRunner.nextStarted(cuenta).getComponent().getClassName());
    }

    @Test
    public void anAccountLeftAfterTheFirstStepResumesAtPersonalDataOnLogin() throws Exception {
        // Finishing only step 1 creates the account. Logging in with it must reopen personal data,
        // with the account's JSON in registrodata.
        next(createAccount(EMAIL), Registro_DatosPersonales.class);

        LoginView login = Robolectric.buildActivity(LoginView.class, new Intent().putExtra("cargarMain", true)).setup().get();
        type(login, R.id.email, EMAIL);
        type(login, R.id.password, PASSWORD);
        login.findViewById(R.id.email_sign_in_button).performClick();
        Activity personales = next(login, Registro_DatosPersonales.class);
        assertTrue(personales.getIntent().getStringExtra("registrodata").contains("\"Email\":\"" + EMAIL + "\""));
    }

    @Test
    public void theSamePasswordWithATrailingSpaceInBothFieldsIsAccepted() throws Exception {
        // The trailing space is in both fields, so the two still match and step 2 opens.
        next(createAccount(EMAIL, PASSWORD + " "), Registro_DatosPersonales.class);
    }

    @Test
    public void leavingTheExperienceStepWhileItsListsLoadOpensNothingMore() {
        // Waits for earlier background tasks first, so that only this screen's list loading is
        // pending when it is built.
        assertTrue(AppRunner.waitFor(AppRunner::tasksDone));
        ActivityController<Registro_Experiencia> controller = Robolectric.buildActivity(Registro_Experiencia.class,
                new Intent().putExtra("registrodata", "{\"IdCandidato\":1001}")).setup();
        // Going back and then destroying the screen while its lists load; once the tasks end and
        // the looper idles, nothing may have been started.
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        assertTrue(AppRunner.waitFor(AppRunner::tasksDone));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void anUnknownValidationLinkSaysItHasExpired() {
        // A validation link with an unknown process and token must lead to
        // Registro_Link_Caducado_Activity.
        Activity proceso = Robolectric.buildActivity(ProcesoRegistroActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.jobsite.example/registro/validar/otro-proceso/otro-token"))).setup().get();
        assertEquals(Registro_Link_Caducado_Activity.class.getName(),
                AppRunner.nextStarted(proceso).getComponent().getClassName());
    }
}
