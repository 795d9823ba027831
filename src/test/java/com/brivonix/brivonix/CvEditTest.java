/*
 * Covers editing the candidate's CV. Each test opens the main screen on the CV tab (menu index 4),
 * taps one edit control and follows the editor activity it starts. It then changes a field, saves,
 * builds a fresh CV tab and checks the texts shown there. Two tests remove a line through a direct
 * encrypted request to the stub server before saving, and expect the editor to start
 * ErrorActivity. Other tests cover lifecycle cases: a preferences screen that resumes and loads
 * again, and an education editor destroyed while it loads. The helpers keep no state and read
 * views or started intents only from the activity passed in.
 */
package com.brivonix.brivonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.brivonix.brivonix.controladores.EditExperienciaActivity;
import com.brivonix.brivonix.controladores.EditFormacionActivity;
import com.brivonix.brivonix.controladores.EditHabilidadesActivity;
import com.brivonix.brivonix.controladores.EditIdiomasActivity;
import com.brivonix.brivonix.controladores.EditPerfilActivity;
import com.brivonix.brivonix.controladores.ErrorActivity;
import com.brivonix.brivonix.controladores.cv.PreferenciasLaboralesActivity;
import com.brivonix.brivonix.modelos.clsHabilidades;
import com.brivonix.brivonix.utilities.EncryptedAES;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CvEditTest extends LoggedInTest {

    /** The CV tab, once it shows the CV. */
    private static MainActivity cvTab() {
        // Menu index 4 selects the CV tab. Each call builds a new MainActivity that loads the CV
        // again, which is how the tests see what a save stored.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("menuseleccionado", 4)).setup().get();
        // The seeded candidate's first name appearing among the tab's texts marks the CV as
        // loaded; if it never shows, the assertion fails.
        assertTrue(AppRunner.waitFor(() -> cvTexts(main).stream().anyMatch(t -> t.contains("Lucía"))));
        return main;
    }

    private static List<String> cvTexts(MainActivity main) {
        // Only texts that are visible under the fragment container are gathered, so hidden
        // sections do not count.
        return AppRunner.visibleTexts(main.findViewById(R.id.frame_container));
    }

    private static boolean loaded(Spinner spinner) {
        // A spinner counts as loaded once it has an adapter with at least one item; a null adapter
        // means its list has not arrived yet.
        return spinner.getAdapter() != null && spinner.getAdapter().getCount() > 0;
    }

    /** The screens the editor started, in order. */
    private static List<String> started(android.app.Activity editor) {
        List<String> started = new ArrayList<>();
        // Each getNextStartedActivity call removes one intent from the shadow's queue, so this
        // drains it. A second call on the same editor returns an empty list, and an intent without
        // a component is recorded as the text null.
        for (Intent i; (i = shadowOf(editor).getNextStartedActivity()) != null; ) {
            started.add(String.valueOf(i.getComponent()));
        }
        return started;
    }

    /** The editor opened no ErrorActivity (it finishes into one when a request fails). */
    private static void assertNoErrorScreen(android.app.Activity editor) {
        List<String> started = started(editor);
        // Checking the joined string catches an ErrorActivity anywhere in the list, and the
        // failure message names every screen that was started.
        assertFalse(started.toString(), started.toString().contains(ErrorActivity.class.getName()));
    }

    /** Ticks "Viajes frecuentes" among the travel choices shown and saves the job preferences. */
    private static void chooseFrequentTravelAndSave(PreferenciasLaboralesActivity editor, View choices) {
        // Clicks every radio button with that label under the given view. If none matches, nothing
        // is clicked, and the later check on the tab fails.
        for (View v : AppRunner.descendants(choices)) {
            if (v instanceof RadioButton && ((RadioButton) v).getText().toString().equals("Viajes frecuentes")) {
                v.performClick();
            }
        }
        editor.findViewById(R.id.btPreferenciasLaboralesGrabar).performClick();
        // The editor finishing is taken as the sign that the save went through; the caller
        // rebuilds the CV tab afterwards.
        assertTrue(AppRunner.waitFor(editor::isFinishing));
    }

    /** The editor of the seeded FP line (7002), once the line and its lists have loaded. */
    private static EditFormacionActivity educationEditor(MainActivity main) throws Exception {
        main.findViewById(R.id.imgEditarFormacion).performClick();
        EditFormacionActivity editor = (EditFormacionActivity) AppRunner.follow(AppRunner.nextStarted(main));
        // Before the test edits anything, the line's title, the FP area list and AppRunner's task
        // check must all be ready, and the fragment manager must hold no fragments.
        assertTrue(AppRunner.waitFor(() -> AppRunner.tasksDone() && loaded(editor.findViewById(R.id.spEditFormacionAreaFP))
                && ((TextView) editor.findViewById(R.id.tvEditFormacionTituloFP)).getText().length() > 0
                && editor.getSupportFragmentManager().getFragments().isEmpty()));
        return editor;
    }

    private static List<String> skills(ListView list) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // The null check in the loop condition gives an empty list before any adapter is set.
        // Every item is cast to clsHabilidades, so an item of another type would throw.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            names.add(((clsHabilidades) adapter.getItem(i)).Get_Habilidad());
        }
        return names;
    }

    @Test
    public void aSavedExperienceLineShowsOnTheCvTab() throws Exception {
        MainActivity main = cvTab();
        main.findViewById(R.id.imgEditarExperiencia).performClick();
        Intent next = AppRunner.nextStarted(main);
        assertEquals(EditExperienciaActivity.class.getName(), next.getComponent().getClassName());
        EditExperienciaActivity editor = (EditExperienciaActivity) AppRunner.follow(next);
        EditText empresa = editor.findViewById(R.id.etEditNombreEmpresa);
        // The selections asserted next are read only after the company name and all three spinner
        // lists have arrived, and after a province is selected.
        assertTrue(AppRunner.waitFor(() -> empresa.getText().toString().equals("Moda Centro S.L.")
                && loaded(editor.findViewById(R.id.spEditPuestoCodificado)) && loaded(editor.findViewById(R.id.spEditSector))
                && loaded(editor.findViewById(R.id.spEditProvincia))
                && ((Spinner) editor.findViewById(R.id.spEditProvincia)).getSelectedItem() != null));
        assertEquals("Dependiente/a", ((Spinner) editor.findViewById(R.id.spEditPuestoCodificado)).getSelectedItem().toString());
        assertEquals("Diciembre 2023", ((TextView) editor.findViewById(R.id.tvEditFechaFin)).getText().toString());

        // Two fields are changed, so the checks on the tab can tell the new values apart from the
        // seeded ones.
        empresa.setText("Moda Norte S.L.");
        ((EditText) editor.findViewById(R.id.etEditNombrePuesto)).setText("Encargada de tienda");
        editor.findViewById(R.id.btnExperienciaGrabar).performClick();
        assertTrue(AppRunner.waitFor(editor::isFinishing));
        assertNoErrorScreen(editor);

        // A fresh tab reads the line back. The old company name must be gone, which shows that the
        // line was updated in place rather than added.
        List<String> shown = cvTexts(cvTab());
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.contains("Moda Norte S.L.")));
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.contains("Encargada de tienda")));
        assertFalse(shown.stream().anyMatch(t -> t.contains("Moda Centro")));
    }

    @Test
    public void savingAnExperienceLineRemovedMeanwhileShowsTheErrorScreen() throws Exception {
        MainActivity main = cvTab();
        main.findViewById(R.id.imgEditarExperiencia).performClick();
        Intent next = AppRunner.nextStarted(main);
        EditExperienciaActivity editor = (EditExperienciaActivity) AppRunner.follow(next);
        // Waiting for a selected province means the editor has loaded the line before it is
        // removed underneath it.
        assertTrue(AppRunner.waitFor(() -> ((Spinner) editor.findViewById(R.id.spEditProvincia)).getSelectedItem() != null));
        // The line is removed elsewhere (as from another device) before this screen saves it.
        AppRunner.post("AppPersonalData/RemoveExperienceCandidate", "{\"param\":\"" + new EncryptedAES()
                .encrypt("{\"idCandidato\":1001,\"idLinea\":" + next.getStringExtra("idlinea") + "}") + "\"}");

        editor.findViewById(R.id.btnExperienciaGrabar).performClick();
        assertTrue(AppRunner.waitFor(editor::isFinishing));
        List<String> started = started(editor);
        // The failed save still finishes the editor; the error shows up as an ErrorActivity
        // started from it.
        assertTrue(started.toString(), started.toString().contains(ErrorActivity.class.getName()));
    }

    @Test
    public void anAddedAndARemovedSkillShowOnTheCvTab() throws Exception {
        MainActivity main = cvTab();
        main.findViewById(R.id.ivPerfilFragmentHabilidadesEdit).performClick();
        Intent next = AppRunner.nextStarted(main);
        assertEquals(EditHabilidadesActivity.class.getName(), next.getComponent().getClassName());
        EditHabilidadesActivity editor = (EditHabilidadesActivity) AppRunner.follow(next);
        ListView list = editor.findViewById(R.id.lvEditHabilidades);
        // The seeded skill appearing in the list marks the list as loaded.
        assertTrue(AppRunner.waitFor(() -> skills(list).contains("Gestión de caja")));

        ((EditText) editor.findViewById(R.id.etAddHabilidad)).setText("Excel avanzado");
        editor.findViewById(R.id.btnHabilidadesGrabar).performClick();
        // The list is waited on rather than the editor finishing, because after adding a skill the
        // same editor is used again for the removal.
        assertTrue(AppRunner.waitFor(() -> skills(list).contains("Excel avanzado")));

        // The skill is found by name, so the click does not depend on list order. The confirmation
        // that follows is taken as the latest dialog shown.
        int at = skills(list).indexOf("Gestión de caja");
        list.performItemClick(null, at, list.getAdapter().getItemId(at));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The non-empty check stops an empty list, which also lacks the skill, from passing.
        assertTrue(AppRunner.waitFor(() -> !skills(list).isEmpty() && !skills(list).contains("Gestión de caja")));

        List<String> shown = cvTexts(cvTab());
        assertTrue(shown.toString(), shown.contains("Excel avanzado"));
        // The other seeded skill must still be shown, which proves that only the chosen skill was
        // removed.
        assertTrue(shown.toString(), shown.contains("Atención al cliente"));
        assertFalse(shown.toString(), shown.contains("Gestión de caja"));
    }

    @Test
    public void anAddedLanguageShowsOnTheCvTab() throws Exception {
        MainActivity main = cvTab();
        assertFalse(cvTexts(main).stream().anyMatch(t -> t.contains("Francés")));
        main.findViewById(R.id.tvAddIdiomasPerfilFragment).performClick();
        Intent next = AppRunner.nextStarted(main);
        assertEquals(EditIdiomasActivity.class.getName(), next.getComponent().getClassName());
        EditIdiomasActivity editor = (EditIdiomasActivity) AppRunner.follow(next);
        Spinner idioma = editor.findViewById(R.id.spEditIdiomasIdioma);
        assertTrue(AppRunner.waitFor(() -> loaded(idioma)));
        // Selects the item reading Francés. If none matches, the selection stays where it was and
        // the check on the tab fails.
        for (int i = 0; i < idioma.getAdapter().getCount(); i++) {
            if (idioma.getAdapter().getItem(i).toString().equals("Francés")) {
                idioma.setSelection(i);
            }
        }
        AppRunner.waitFor(() -> true);
        ((android.widget.SeekBar) editor.findViewById(R.id.sbHablado)).setProgress(2);
        editor.findViewById(R.id.btnIdiomasGrabar).performClick();
        assertTrue(AppRunner.waitFor(editor::isFinishing));

        List<String> shown = cvTexts(cvTab());
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.contains("Francés")));
    }

    @Test
    public void changedJobPreferencesShowOnTheCvTab() throws Exception {
        MainActivity main = cvTab();
        // The value must be absent before the edit, so its presence afterwards can only come from
        // this save.
        assertFalse(cvTexts(main).stream().anyMatch(t -> t.contains("Viajes frecuentes")));
        main.findViewById(R.id.imgEditarPreferenciasLaborales).performClick();
        Intent next = AppRunner.nextStarted(main);
        assertEquals(PreferenciasLaboralesActivity.class.getName(), next.getComponent().getClassName());
        PreferenciasLaboralesActivity editor = (PreferenciasLaboralesActivity) AppRunner.follow(next);
        RadioGroup viajar = editor.findViewById(R.id.rgPreferenciasLaboralesViajar);
        // A checked travel button shows that the stored preference has been applied to the group
        // before the test changes it.
        assertTrue(AppRunner.waitFor(() -> AppRunner.descendants(viajar).stream()
                .anyMatch(v -> v instanceof RadioButton && ((RadioButton) v).isChecked())));
        chooseFrequentTravelAndSave(editor, viajar);

        List<String> shown = cvTexts(cvTab());
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.contains("Viajes frecuentes")));
    }

    @Test
    public void jobPreferencesChosenAfterTheScreenResumesAreSaved() throws Exception {
        MainActivity main = cvTab();
        main.findViewById(R.id.imgEditarPreferenciasLaborales).performClick();
        ActivityController<PreferenciasLaboralesActivity> controller =
                Robolectric.buildActivity(PreferenciasLaboralesActivity.class, AppRunner.nextStarted(main)).setup();
        PreferenciasLaboralesActivity editor = controller.get();
        RadioGroup viajar = editor.findViewById(R.id.rgPreferenciasLaboralesViajar);
        assertTrue(AppRunner.waitFor(() -> viajar.getChildCount() > 0));
        // Keeps the first loaded child so the test can tell later when the group has been filled
        // again.
        View firstLoad = viajar.getChildAt(0);
        // Back from another screen: the preferences load again.
        controller.pause().resume();
        // Waits until the group's last child is a different view from the first load. Only radio
        // buttons under that child are then clicked, so the choice lands on the buttons built by
        // the second load.
        assertTrue(AppRunner.waitFor(() -> viajar.getChildAt(viajar.getChildCount() - 1) != firstLoad));
        chooseFrequentTravelAndSave(editor, viajar.getChildAt(viajar.getChildCount() - 1));

        List<String> shown = cvTexts(cvTab());
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.contains("Viajes frecuentes")));
    }

    @Test
    public void aPdfAttachedOnTheCvTabIsKeptAndShown() throws Exception {
        // The seeded file is removed as its viewer does (the viewer's PdfRenderer can't run here).
        AppRunner.post("AppPersonalData/RemoveDocument", "{\"param\":\""
                + new EncryptedAES().encrypt("{\"IdCandidato\":1001}") + "\"}");
        MainActivity tab = cvTab();
        // With the seeded file gone, the tab shows the no-CV text, so any file name shown
        // afterwards comes from the pick.
        assertTrue(cvTexts(tab).toString(), cvTexts(tab).contains("No has adjuntado ningún CV."));
        tab.findViewById(R.id.llPerfilFragmentAddCv).performClick();
        // The expected name cv_1001.pdf carries the seeded candidate id 1001.
        AppRunner.pickPdf(tab);
        assertTrue(AppRunner.waitFor(() -> cvTexts(tab).contains("cv_1001.pdf")));
    }

    @Test
    public void changedPersonalDataShowOnTheCvTab() throws Exception {
        MainActivity main = cvTab();
        main.findViewById(R.id.ivPerfilFragmenEditar).performClick();
        Intent next = AppRunner.nextStarted(main);
        assertEquals(EditPerfilActivity.class.getName(), next.getComponent().getClassName());
        EditPerfilActivity editor = (EditPerfilActivity) AppRunner.follow(next);
        EditText telefono = editor.findViewById(R.id.tvEditPerfilTelefono);
        // The field is compared with the stored phone to know the profile has loaded, and both
        // location lists must be loaded as well before saving.
        assertTrue(AppRunner.waitFor(() -> telefono.getText().toString().equals("600123456")));
        assertTrue(AppRunner.waitFor(() -> loaded(editor.findViewById(R.id.spEditPerfilPais))
                && loaded(editor.findViewById(R.id.spEditPerfilProvincia))));

        telefono.setText("611222333");
        editor.findViewById(R.id.btnEditPerfilGrabar).performClick();
        assertTrue(AppRunner.waitFor(editor::isFinishing));
        assertNoErrorScreen(editor);

        List<String> shown = cvTexts(cvTab());
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.contains("611222333")));
    }

    @Test
    public void anEducationLineMarkedAsStillStudyingAfterItsEndDateIsSavedAsCurrent() throws Exception {
        MainActivity main = cvTab();
        // The word must be absent at first, so it appearing later comes only from the switch set
        // below.
        assertFalse(cvTexts(main).toString(), cvTexts(main).stream().anyMatch(t -> t.contains("Actualmente")));
        EditFormacionActivity editor = educationEditor(main);
        ((Switch) editor.findViewById(R.id.swCursandoFP)).setChecked(true);
        editor.findViewById(R.id.btnFormacionGrabar).performClick();
        assertTrue(AppRunner.waitFor(editor::isFinishing));
        assertNoErrorScreen(editor);

        List<String> shown = cvTexts(cvTab());
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.contains("Actualmente")));
    }

    @Test
    public void savingAnEducationLineRemovedMeanwhileShowsTheErrorScreen() throws Exception {
        EditFormacionActivity editor = educationEditor(cvTab());
        // The line is removed elsewhere (as from another device) before this screen saves it.
        AppRunner.post("AppPersonalData/RemoveEducationCandidate", "{\"param\":\"" + new EncryptedAES()
                .encrypt("{\"idCandidato\":1001,\"idLinea\":7002}") + "\"}");

        editor.findViewById(R.id.btnFormacionGrabar).performClick();
        assertTrue(AppRunner.waitFor(editor::isFinishing));
        List<String> started = started(editor);
        assertTrue(started.toString(), started.toString().contains(ErrorActivity.class.getName()));
    }

    @Test
    public void leavingTheEducationEditorWhileItLoadsOpensNothingMore() {
        MainActivity main = cvTab();
        main.findViewById(R.id.imgEditarFormacion).performClick();
        ActivityController<EditFormacionActivity> controller =
                Robolectric.buildActivity(EditFormacionActivity.class, AppRunner.nextStarted(main)).setup();
        // The editor is paused, stopped and destroyed right after setup, while its loads may still
        // be running.
        controller.pause().stop().destroy();

        // Waits until AppRunner reports its tasks done, then idles the main looper so that any
        // result posted back runs against the destroyed editor; that result must start no
        // ErrorActivity.
        assertTrue(AppRunner.waitFor(AppRunner::tasksDone));
        shadowOf(Looper.getMainLooper()).idle();
        assertNoErrorScreen(controller.get());
    }
}
