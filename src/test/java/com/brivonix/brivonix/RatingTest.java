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

import com.brivonix.brivonix.comun.clsUtil;
import com.brivonix.brivonix.comun.dialogoValoracion;
import com.brivonix.brivonix.views.ofertas.DetalleOfertaView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

@RunWith(RobolectricTestRunner.class)
public class RatingTest {

    @BeforeClass
    public static void server() {
        AppRunner.startServer();
    }

    private static AlertDialog shown(DetalleOfertaView detalle, String tag) {
        assertTrue(tag, AppRunner.waitFor(() -> detalle.getSupportFragmentManager().findFragmentByTag(tag) != null));
        return (AlertDialog) ((DialogFragment) detalle.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    private static DetalleOfertaView offer() {
        return Robolectric.buildActivity(DetalleOfertaView.class, new Intent().putExtra("idoferta", 500101)
                .putExtra("FechaPublicacionFormateada", "").putExtra("Inscrito", 0).putExtra("textoExtra", "")).setup().get();
    }

    @Test
    public void theOfferAsksForARatingOnlyFifteenDaysAfterTheDateItKeeps() {
        AppRunner.logIn();
        Context context = RuntimeEnvironment.getApplication();
        String prefs = "com.brivonix.preference.valoracion";
        assertTrue(AppRunner.waitFor(() -> !clsUtil.getPreferences(context, prefs, "MostrarPantallaValoracion").isEmpty()));
        clsUtil.setPreferences(context, prefs, "MostrarPantallaValoracion", "1");
        // Fewer than 15 days ago, in the previous month whenever today's date allows it.
        LocalDate today = LocalDate.now();
        LocalDate recent = today.minusDays(Math.min(today.getDayOfMonth(), 14));
        clsUtil.setPreferences(context, prefs, "MostrarPantallaValoracionFecha", recent.format(DateTimeFormatter.BASIC_ISO_DATE));
        DetalleOfertaView detalle = offer();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(detalle.getSupportFragmentManager().findFragmentByTag("Valoracion"));

        clsUtil.setPreferences(context, prefs, "MostrarPantallaValoracionFecha", today.minusDays(20).format(DateTimeFormatter.BASIC_ISO_DATE));
        assertNotNull(shown(offer(), "Valoracion"));
    }

    @Test
    public void aLowRatingAsksForACommentAndThenThanks() {
        DetalleOfertaView detalle = offer();
        dialogoValoracion stars = new dialogoValoracion();
        Bundle arguments = new Bundle();
        arguments.putInt("idCandidato", 0);
        arguments.putString("idRegistroCGM", "");
        arguments.putString("activity", "detalle");
        stars.setArguments(arguments);
        stars.show(detalle.getSupportFragmentManager(), "Valoracion");

        AlertDialog rating = shown(detalle, "Valoracion");
        ((RatingBar) rating.findViewById(R.id.ratingBar)).setRating(2);
        rating.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        AlertDialog comment = shown(detalle, "ValoracionComentario");
        ((EditText) comment.findViewById(R.id.etRatingComent)).setText("Faltan ofertas en mi provincia");
        comment.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        assertNotNull(shown(detalle, "ValoracionFin"));
    }
}
