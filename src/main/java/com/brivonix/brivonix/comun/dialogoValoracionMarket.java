/*
 * Asks the user to rate the app in the store, opening the store listing for this app's own package
 * when they agree. The positive button logs an event and tries a market: URI first, falling back
 * to the web listing. The negative button only logs and closes. No arguments, preferences or
 * listener are involved, so any host can show it.
 */
package com.brivonix.brivonix.comun;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.brivonix.brivonix.R;

public class dialogoValoracionMarket extends DialogFragment {
    clsAnalytics application;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        application = (clsAnalytics) getActivity().getApplication();

        builder.setTitle(getResources().getString(R.string.mensaje_dialogo_valoracion_app_coment));
        builder.setMessage(getResources().getString(R.string.mensaje_dialogo_valoracion_app_market_subtitulo));

        builder.setNegativeButton(getResources().getString(R.string.btn_dialog_ahorano), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                analyticsFirebase.setEvent(application.mFirebase, "valorar", "ahora_no", "market");
                dialog.cancel();
            }
        });

        builder.setPositiveButton(getResources().getString(R.string.btn_dialog_market), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                analyticsFirebase.setEvent(application.mFirebase, "valorar", "enviar", "market");
                // getPackageName() makes the link follow whichever package this build runs as, so
                // no app id is written into the code.
                Uri uri = Uri.parse("market://details?id=" + getContext().getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY keeps the store screen off the back stack once the user leaves it.
                // NEW_DOCUMENT with MULTIPLE_TASK opens it as a separate task rather than inside
                // this app's task.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    // When no installed app handles the market: scheme, startActivity throws
                    // ActivityNotFoundException, and the same listing is opened as a web page
                    // instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getContext().getPackageName())));
                }
                dialog.cancel();
            }
        });

        //mostramos el dialogo
        // Create the AlertDialog object and return it
        AlertDialog dialog = builder.create();
        dialog.show();
        (dialog.getButton(AlertDialog.BUTTON_POSITIVE)).setTextColor(getResources().getColor(R.color.Green));
        (dialog.getButton(AlertDialog.BUTTON_NEGATIVE)).setTextColor(getResources().getColor(R.color.Green));

        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
}
