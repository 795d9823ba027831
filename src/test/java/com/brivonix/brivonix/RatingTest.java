/*
 * Tests when the app shows its rating prompt and where each answer leads, running under
 * Robolectric as the logged-in user that LoggedInTest sets up. Each test sets the prompt's stored
 * preferences under PREFS, builds either the main screen or an offer-detail screen, and looks up
 * dialog fragments by tag to see whether the prompt appeared. The first two tests build the same
 * screen twice and change only the stored date between builds: once under fifteen days, then
 * twenty. The third test shows the prompt directly and follows a two-star answer through its
 * comment and closing dialogs.
 */
package com.brivonix.brivonix;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.brivonix.brivonix.comun.clsUtil;
import com.brivonix.brivonix.comun.dialogoValoracion;
import com.brivonix.brivonix.views.ofertas.DetalleOfertaView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

@RunWith(RobolectricTestRunner.class)
public class RatingTest extends LoggedInTest {

    /**
     * Preference file holding the MostrarPantallaValoracion flag and the
     * MostrarPantallaValoracionFecha date that the helpers below write.
     */
    private static final String PREFS = "com.brivonix.preference.valoracion";

    /**
     * Fails with the tag as the message if no fragment with that tag appears. Otherwise it returns
     * that fragment's dialog, and the casts throw ClassCastException unless it is a DialogFragment
     * holding an AlertDialog.
     */
    private static AlertDialog shown(FragmentActivity detalle, String tag) {
        assertTrue(tag, AppRunner.waitFor(() -> detalle.getSupportFragmentManager().findFragmentByTag(tag) != null));
        return (AlertDialog) ((DialogFragment) detalle.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    private static DetalleOfertaView offer() {
        // Each call builds and sets up a new offer-detail activity for offer 500101, with empty
        // date and extra text and Inscrito 0.
        return Robolectric.buildActivity(DetalleOfertaView.class, new Intent().putExtra("idoferta", 500101)
                .putExtra("FechaPublicacionFormateada", "").putExtra("Inscrito", 0).putExtra("textoExtra", "")).setup().get();
    }

    /** Turns the rating prompt on, as the server does for the seeded candidate, and returns the context. */
    private static Context promptOn() {
        Context context = RuntimeEnvironment.getApplication();
        // Waits until the key holds a non-empty value before forcing it to "1", so the override
        // comes after that value has been written rather than before it.
        assertTrue(AppRunner.waitFor(() -> !clsUtil.getPreferences(context, PREFS, "MostrarPantallaValoracion").isEmpty()));
        clsUtil.setPreferences(context, PREFS, "MostrarPantallaValoracion", "1");
        return context;
    }

    private static void daysAgo(Context context, int days) {
        // BASIC_ISO_DATE stores the date as eight digits, year then month then day, so a gap of 20
        // days is written as today minus 20 in that form.
        clsUtil.setPreferences(context, PREFS, "MostrarPantallaValoracionFecha", LocalDate.now().minusDays(days).format(DateTimeFormatter.BASIC_ISO_DATE));
    }

    @Test
    public void theMainScreenAsksForARatingAfterFifteenDaysAndFiveStarsOpenTheStore() {
        Context context = promptOn();
        // Three days is below the fifteen-day threshold, so once the main looper is idled no
        // Valoracion fragment may exist.
        daysAgo(context, 3);
        MainActivity early = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(early.getSupportFragmentManager().findFragmentByTag("Valoracion"));

        daysAgo(context, 20);
        // A fresh MainActivity is built so the prompt is checked again, now against a date 20 days
        // back.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog rating = shown(main, "Valoracion");
        ((RatingBar) rating.findViewById(R.id.ratingBar)).setRating(5);
        // Five stars and the positive button must lead to ValoracionMarket, not to the comment
        // dialog that the low-rating test reaches.
        rating.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(AppRunner.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("ValoracionMarket") != null));
        // Once rated, the server no longer asks for a rating.
        assertTrue(AppRunner.waitFor(() -> AppRunner.post("App/getActivarDialogoValoracion", "{\"idCandidato\":1001}").contains("false")));
    }

    @Test
    public void theOfferAsksForARatingOnlyFifteenDaysAfterTheDateItKeeps() {
        Context context = promptOn();
        // Fewer than 15 days ago, in the previous month whenever today's date allows it.
        daysAgo(context, Math.min(LocalDate.now().getDayOfMonth(), 14));
        DetalleOfertaView detalle = offer();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(detalle.getSupportFragmentManager().findFragmentByTag("Valoracion"));

        daysAgo(context, 20);
        // A second, newly built offer screen sees the 20-day-old date and must show the prompt.
        assertNotNull(shown(offer(), "Valoracion"));
    }

    @Test
    public void aLowRatingAsksForACommentAndThenThanks() {
        DetalleOfertaView detalle = offer();
        // The dialog is shown by hand with candidate id 0, an empty registry id and "detalle" as
        // the activity argument, so this test does not depend on the flag or the date.
        dialogoValoracion stars = new dialogoValoracion();
        Bundle arguments = new Bundle();
        arguments.putInt("idCandidato", 0);
        arguments.putString("idRegistroCGM", "");
        arguments.putString("activity", "detalle");
        stars.setArguments(arguments);
        stars.show(detalle.getSupportFragmentManager(), "Valoracion");

        AlertDialog rating = shown(detalle, "Valoracion");
        ((RatingBar) rating.findViewById(R.id.ratingBar)).setRating(2);
        // Two stars and the positive button must open ValoracionComentario, and sending a typed
        // comment there must lead on to ValoracionFin.
        rating.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        AlertDialog comment = shown(detalle, "ValoracionComentario");
        ((EditText) comment.findViewById(R.id.etRatingComent)).setText("Faltan ofertas en mi provincia");
        comment.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        assertNotNull(shown(detalle, "ValoracionFin"));
    }
}
