/*
 * Edits a CV's education section through six month-and-year picker dialogs: an end date for BUP,
 * start and end dates for FP and for the degree (Carrera), and a start date for the master's.
 * Every dialog builds the same two spinners and pre-selects them from the text of its target
 * TextView. On accept, it writes the chosen month and year back into that TextView as "Month
 * Year". It also stores a value built by clsUtil.FechaAPI in one of the two static fields,
 * FechaInicio or FechaFin. The TextViews and those fields are static and shared by all dialogs, so
 * each dialog reads and writes the same objects the activity holds.
 */
package com.brivonix.brivonix.controladores;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import com.brivonix.brivonix.R;
import com.brivonix.brivonix.comun.clsUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Hosts the date fields and the nested dialog fragments; the fragments are static nested classes,
 * so they reach the activity's views only through the static fields below.
 */
public class EditFormacionActivity extends AppCompatActivity {

    /**
     * Date TextViews that the dialogs both read, to pre-select the spinners, and overwrite on
     * accept; they must be non-null before any dialog's onCreateDialog runs, since every dialog
     * dereferences its TextView there.
     */
    private static TextView tvEditFormacionBupFechaFin, tvEditFormacionFPFechaInicio, tvEditFormacionFPFechaFin,
            tvEditFormacionCarreraFechaInicio, tvEditFormacionCarreraFechaFin, tvEditFormacionMasterFechaInicio;

    /**
     * Shared results of the dialogs: every start dialog (FP, Carrera, Master) writes FechaInicio
     * and every end dialog (BUP, FP, Carrera) writes FechaFin, so after several dialogs each field
     * holds only the last confirmed value, whatever section it came from.
     */
    private static String FechaInicio, FechaFin;

    /*
     * Date-picker dialog fragments used to set the start and end dates of the
     * education entries (BUP, FP, career and master).
     */
    public static class dDialogFechaFinBup extends DialogFragment {

        /**
         * Month and year spinners of this dialog, kept as fields so the accept listener can read
         * their final selections.
         */
        private Spinner spFechaMesFin, spFechaAnioFin;
        /**
         * Stays null unless the TextView held a real date, in which case it holds the month name
         * at index 0 and the year at index 1.
         */
        String[] arFecha;
        /**
         * Last month and year confirmed in this dialog instance; they are filled only in the
         * accept handler.
         */
        String MesFin, AnioFin;

        /**
         * Builds the BUP end-date picker; it is also called again if the fragment is recreated,
         * which re-reads the TextView so the spinners show the latest accepted date.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            LayoutInflater inflater = getActivity().getLayoutInflater();

            // The same layout serves all six dialogs, so the spinner ids below carry "Inicio" in
            // their names even when they pick an end date.
            View dialogo = inflater.inflate(R.layout.activity_dialog_fecha_experiencia, null);

            spFechaMesFin = dialogo.findViewById(R.id.spFechaMesInicio);
            spFechaAnioFin = dialogo.findViewById(R.id.spFechaAnioInicio);
            // The year list runs from the current year down to 1901 inclusive, newest first,
            // because the loop stops once iAnio reaches 1900; with current year Y it holds Y -
            // 1900 entries, and the spinner's default first item is the current year.
            int iAnio = Calendar.getInstance().get(Calendar.YEAR);

            // Month names must match the month word written into the TextView on accept, since
            // pre-selection looks the word up in this adapter.
            String[] Meses = new String[]{"Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio", "Julio", "Agosto", "Septiembre", "Octubre", "Noviembre", "Diciembre"};
            List<String> listAnios = new ArrayList<String>();
            while (iAnio > 1900) {
                listAnios.add(Integer.toString(iAnio));
                iAnio = iAnio - 1;
            }

            // The adapters wrap the month array and the year list; clsUtil.SetSelected is given
            // these same adapters so it can turn a stored text value into a spinner position.
            ArrayAdapter<String> adapterMeses = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, Meses);
            ArrayAdapter<String> adapterAnios = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, listAnios);

            spFechaMesFin.setAdapter(adapterMeses);
            spFechaAnioFin.setAdapter(adapterAnios);

            // The TextView is parsed only when it holds a chosen date: empty text, the "fecha fin"
            // placeholder string and the literal "Actualmente" are skipped, so the spinners then
            // keep their defaults (Enero and the current year).
            if (!tvEditFormacionBupFechaFin.getText().toString().equals("") && !tvEditFormacionBupFechaFin.getText().toString().equals(getString(R.string.subtitle_formacion_fecha_fin)) && !tvEditFormacionBupFechaFin.getText().toString().equals("Actualmente")) {
                // Splitting on a space reverses the "Month Year" format written on accept, so
                // "Marzo 2010" yields ["Marzo", "2010"].
                arFecha = tvEditFormacionBupFechaFin.getText().toString().split(" ");
            }
            // Selection is restored only after both adapters are set, since setSelection needs
            // items to point at.
            if (arFecha != null) {
                spFechaMesFin.setSelection(clsUtil.SetSelected(adapterMeses, arFecha[0]));
                spFechaAnioFin.setSelection(clsUtil.SetSelected(adapterAnios, arFecha[1]));
            }

            builder.setTitle(R.string.title_cv_fecha_fin);

            // Only a positive button is added, so leaving the dialog any other way changes neither
            // the TextView nor FechaFin.
            builder.setView(dialogo).setPositiveButton(R.string.title_button_aceptar, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    // The spinners are read at click time, so the values reflect whatever the user
                    // picked last, not the pre-selection.
                    AnioFin = spFechaAnioFin.getSelectedItem().toString();
                    MesFin = spFechaMesFin.getSelectedItem().toString();

                    // The value clsUtil.FechaAPI builds from the month name and year text is what
                    // goes into the shared FechaFin; the TextView gets the readable form instead.
                    FechaFin = clsUtil.FechaAPI(MesFin, AnioFin);

                    clsUtil.SetValueTextView(MesFin + " " + AnioFin, tvEditFormacionBupFechaFin);

                    dialog.cancel();
                }
            });

            AlertDialog dialogoFechas = builder.create();
            // The dialog is shown here, before being returned, because an AlertDialog's buttons
            // exist only after it has been shown; without this, getButton on the next line would
            // return null.
            dialogoFechas.show();

            // Colours the accept button green; it is looked up after show() for the reason above.
            dialogoFechas.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.Green));

            return dialogoFechas;

        }
    }

    /**
     * FP start-date picker; the same flow as the BUP end dialog, but it targets
     * tvEditFormacionFPFechaInicio and stores its result in FechaInicio.
     */
    public static class dDialogFechaInicioFP extends DialogFragment {

        /**
         * Spinners read by the accept listener; they are instance fields so the anonymous listener
         * can reach them.
         */
        private Spinner spFechaMes, spFechaAnio;
        String[] arFecha;
        String MesInicio, AnioInicio;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            LayoutInflater inflater = getActivity().getLayoutInflater();

            View dialogo = inflater.inflate(R.layout.activity_dialog_fecha_experiencia, null);

            spFechaMes = dialogo.findViewById(R.id.spFechaMesInicio);
            spFechaAnio = dialogo.findViewById(R.id.spFechaAnioInicio);
            int iAnio = Calendar.getInstance().get(Calendar.YEAR);

            String[] Meses = new String[]{"Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio", "Julio", "Agosto", "Septiembre", "Octubre", "Noviembre", "Diciembre"};
            List<String> listAnios = new ArrayList<String>();
            while (iAnio > 1900) {
                listAnios.add(Integer.toString(iAnio));
                iAnio = iAnio - 1;
            }

            ArrayAdapter<String> adapterMeses = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, Meses);
            ArrayAdapter<String> adapterAnios = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, listAnios);

            spFechaMes.setAdapter(adapterMeses);
            spFechaAnio.setAdapter(adapterAnios);

            // Start dates are parsed unless the text is empty or the "fecha inicio" placeholder;
            // unlike the end dialogs, "Actualmente" is not excluded here.
            if (!tvEditFormacionFPFechaInicio.getText().toString().equals("") && !tvEditFormacionFPFechaInicio.getText().toString().equals(getString(R.string.subtitle_formacion_fecha_inicio))) {
                arFecha = tvEditFormacionFPFechaInicio.getText().toString().split(" ");
            }
            // With arFecha still null, for example on first use, both spinners stay on their first
            // items.
            if (arFecha != null) {
                spFechaMes.setSelection(clsUtil.SetSelected(adapterMeses, arFecha[0]));
                spFechaAnio.setSelection(clsUtil.SetSelected(adapterAnios, arFecha[1]));
            }

            // Title uses the start-date string, while the BUP and FP end dialogs use
            // title_cv_fecha_fin.
            builder.setTitle(R.string.title_cv_fecha_inico);

            builder.setView(dialogo).setPositiveButton(R.string.title_button_aceptar, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    AnioInicio = spFechaAnio.getSelectedItem().toString();
                    MesInicio = spFechaMes.getSelectedItem().toString();

                    // Overwrites the shared FechaInicio, which the Carrera and Master start
                    // dialogs also write.
                    FechaInicio = clsUtil.FechaAPI(MesInicio, AnioInicio);

                    clsUtil.SetValueTextView(MesInicio + " " + AnioInicio, tvEditFormacionFPFechaInicio);

                    dialog.cancel();
                }
            });

            AlertDialog dialogoFechas = builder.create();
            // Shown before returning so the positive button below exists.
            dialogoFechas.show();

            dialogoFechas.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.Green));

            return dialogoFechas;

        }
    }

    /**
     * FP end-date picker; it reads and writes tvEditFormacionFPFechaFin and stores its result in
     * FechaFin.
     */
    public static class dDialogFechaFinFP extends DialogFragment {

        private Spinner spFechaMesFin, spFechaAnioFin;
        String[] arFecha;
        String MesFin, AnioFin;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            LayoutInflater inflater = getActivity().getLayoutInflater();

            View dialogo = inflater.inflate(R.layout.activity_dialog_fecha_experiencia, null);

            spFechaMesFin = dialogo.findViewById(R.id.spFechaMesInicio);
            spFechaAnioFin = dialogo.findViewById(R.id.spFechaAnioInicio);
            int iAnio = Calendar.getInstance().get(Calendar.YEAR);

            String[] Meses = new String[]{"Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio", "Julio", "Agosto", "Septiembre", "Octubre", "Noviembre", "Diciembre"};
            List<String> listAnios = new ArrayList<String>();
            while (iAnio > 1900) {
                listAnios.add(Integer.toString(iAnio));
                iAnio = iAnio - 1;
            }

            ArrayAdapter<String> adapterMeses = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, Meses);
            ArrayAdapter<String> adapterAnios = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, listAnios);

            spFechaMesFin.setAdapter(adapterMeses);
            spFechaAnioFin.setAdapter(adapterAnios);

            // Skips empty text, the end-date placeholder and "Actualmente", the same three cases
            // as the BUP end dialog.
            if (!tvEditFormacionFPFechaFin.getText().toString().equals("") && !tvEditFormacionFPFechaFin.getText().toString().equals(getString(R.string.subtitle_formacion_fecha_fin)) && !tvEditFormacionFPFechaFin.getText().toString().equals("Actualmente")) {
                arFecha = tvEditFormacionFPFechaFin.getText().toString().split(" ");
            }
            if (arFecha != null) {
                // Index 0 is the month name and index 1 is the year, matching the order used when
                // the text was written.
                spFechaMesFin.setSelection(clsUtil.SetSelected(adapterMeses, arFecha[0]));
                spFechaAnioFin.setSelection(clsUtil.SetSelected(adapterAnios, arFecha[1]));
            }

            builder.setTitle(R.string.title_cv_fecha_fin);

            builder.setView(dialogo).setPositiveButton(R.string.title_button_aceptar, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    AnioFin = spFechaAnioFin.getSelectedItem().toString();
                    MesFin = spFechaMesFin.getSelectedItem().toString();

                    // FechaFin is shared with the BUP and Carrera end dialogs, so this replaces
                    // any value they stored.
                    FechaFin = clsUtil.FechaAPI(MesFin, AnioFin);

                    // Replaces the placeholder or the earlier date with the newly chosen one.
                    clsUtil.SetValueTextView(MesFin + " " + AnioFin, tvEditFormacionFPFechaFin);

                    dialog.cancel();
                }
            });

            AlertDialog dialogoFechas = builder.create();
            dialogoFechas.show();

            dialogoFechas.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.Green));

            return dialogoFechas;

        }
    }

    /**
     * Degree start-date picker bound to tvEditFormacionCarreraFechaInicio; the accepted value goes
     * to FechaInicio.
     */
    public static class dDialogFechaInicioCarrera extends DialogFragment {

        private Spinner spFechaMes, spFechaAnio;
        String[] arFecha;
        String MesInicio, AnioInicio;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            LayoutInflater inflater = getActivity().getLayoutInflater();

            View dialogo = inflater.inflate(R.layout.activity_dialog_fecha_experiencia, null);

            spFechaMes = dialogo.findViewById(R.id.spFechaMesInicio);
            spFechaAnio = dialogo.findViewById(R.id.spFechaAnioInicio);
            int iAnio = Calendar.getInstance().get(Calendar.YEAR);

            String[] Meses = new String[]{"Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio", "Julio", "Agosto", "Septiembre", "Octubre", "Noviembre", "Diciembre"};
            List<String> listAnios = new ArrayList<String>();
            // Same year range as the other dialogs: current year down to 1901.
            while (iAnio > 1900) {
                listAnios.add(Integer.toString(iAnio));
                iAnio = iAnio - 1;
            }

            ArrayAdapter<String> adapterMeses = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, Meses);
            ArrayAdapter<String> adapterAnios = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, listAnios);

            spFechaMes.setAdapter(adapterMeses);
            spFechaAnio.setAdapter(adapterAnios);

            // Empty text or the start placeholder leaves arFecha null, so no pre-selection
            // happens.
            if (!tvEditFormacionCarreraFechaInicio.getText().toString().equals("") && !tvEditFormacionCarreraFechaInicio.getText().toString().equals(getString(R.string.subtitle_formacion_fecha_inicio))) {
                arFecha = tvEditFormacionCarreraFechaInicio.getText().toString().split(" ");
            }
            if (arFecha != null) {
                spFechaMes.setSelection(clsUtil.SetSelected(adapterMeses, arFecha[0]));
                spFechaAnio.setSelection(clsUtil.SetSelected(adapterAnios, arFecha[1]));
            }

            builder.setTitle(R.string.title_cv_fecha_inico);

            builder.setView(dialogo).setPositiveButton(R.string.title_button_aceptar, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    AnioInicio = spFechaAnio.getSelectedItem().toString();
                    MesInicio = spFechaMes.getSelectedItem().toString();

                    // Stored in FechaInicio, which the FP and Master start dialogs also overwrite.
                    FechaInicio = clsUtil.FechaAPI(MesInicio, AnioInicio);

                    // Writes the readable "Month Year" form back, keeping it parseable on reopen.
                    clsUtil.SetValueTextView(MesInicio + " " + AnioInicio, tvEditFormacionCarreraFechaInicio);

                    dialog.cancel();
                }
            });

            AlertDialog dialogoFechas = builder.create();
            dialogoFechas.show();

            dialogoFechas.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.Green));

            return dialogoFechas;

        }
    }

    /**
     * Degree end-date picker bound to tvEditFormacionCarreraFechaFin; the accepted value goes to
     * FechaFin.
     */
    public static class dDialogFechaFinCarrera extends DialogFragment {

        private Spinner spFechaMesFin, spFechaAnioFin;
        String[] arFecha;
        String MesFin, AnioFin;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            LayoutInflater inflater = getActivity().getLayoutInflater();

            View dialogo = inflater.inflate(R.layout.activity_dialog_fecha_experiencia, null);

            spFechaMesFin = dialogo.findViewById(R.id.spFechaMesInicio);
            spFechaAnioFin = dialogo.findViewById(R.id.spFechaAnioInicio);
            int iAnio = Calendar.getInstance().get(Calendar.YEAR);

            String[] Meses = new String[]{"Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio", "Julio", "Agosto", "Septiembre", "Octubre", "Noviembre", "Diciembre"};
            List<String> listAnios = new ArrayList<String>();
            while (iAnio > 1900) {
                listAnios.add(Integer.toString(iAnio));
                iAnio = iAnio - 1;
            }

            ArrayAdapter<String> adapterMeses = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, Meses);
            ArrayAdapter<String> adapterAnios = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, listAnios);

            spFechaMesFin.setAdapter(adapterMeses);
            spFechaAnioFin.setAdapter(adapterAnios);

            // The three excluded texts match the BUP and FP end dialogs, so "Actualmente" is never
            // split.
            if (!tvEditFormacionCarreraFechaFin.getText().toString().equals("") && !tvEditFormacionCarreraFechaFin.getText().toString().equals(getString(R.string.subtitle_formacion_fecha_fin)) && !tvEditFormacionCarreraFechaFin.getText().toString().equals("Actualmente")) {
                arFecha = tvEditFormacionCarreraFechaFin.getText().toString().split(" ");
            }
            if (arFecha != null) {
                spFechaMesFin.setSelection(clsUtil.SetSelected(adapterMeses, arFecha[0]));
                spFechaAnioFin.setSelection(clsUtil.SetSelected(adapterAnios, arFecha[1]));
            }

            builder.setTitle(R.string.title_cv_fecha_fin);

            builder.setView(dialogo).setPositiveButton(R.string.title_button_aceptar, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    AnioFin = spFechaAnioFin.getSelectedItem().toString();
                    MesFin = spFechaMesFin.getSelectedItem().toString();

                    // Shares FechaFin with the other two end dialogs; the last one confirmed wins.
                    FechaFin = clsUtil.FechaAPI(MesFin, AnioFin);

                    clsUtil.SetValueTextView(MesFin + " " + AnioFin, tvEditFormacionCarreraFechaFin);

                    dialog.cancel();
                }
            });

            AlertDialog dialogoFechas = builder.create();
            // Must run before getButton, which needs the shown dialog.
            dialogoFechas.show();

            dialogoFechas.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.Green));

            return dialogoFechas;

        }
    }

    /**
     * Master's start-date picker bound to tvEditFormacionMasterFechaInicio; its accepted value
     * goes to FechaInicio, and there is no matching end-date dialog.
     */
    public static class dDialogFechaInicioMaster extends DialogFragment {

        private Spinner spFechaMes, spFechaAnio;
        String[] arFecha;
        String MesInicio, AnioInicio;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            LayoutInflater inflater = getActivity().getLayoutInflater();

            View dialogo = inflater.inflate(R.layout.activity_dialog_fecha_experiencia, null);

            spFechaMes = dialogo.findViewById(R.id.spFechaMesInicio);
            spFechaAnio = dialogo.findViewById(R.id.spFechaAnioInicio);
            int iAnio = Calendar.getInstance().get(Calendar.YEAR);

            String[] Meses = new String[]{"Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio", "Julio", "Agosto", "Septiembre", "Octubre", "Noviembre", "Diciembre"};
            List<String> listAnios = new ArrayList<String>();
            while (iAnio > 1900) {
                listAnios.add(Integer.toString(iAnio));
                iAnio = iAnio - 1;
            }

            ArrayAdapter<String> adapterMeses = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, Meses);
            ArrayAdapter<String> adapterAnios = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, listAnios);

            spFechaMes.setAdapter(adapterMeses);
            spFechaAnio.setAdapter(adapterAnios);

            // Same start-date test as the FP and Carrera start dialogs: only empty text and the
            // start placeholder are skipped.
            if (!tvEditFormacionMasterFechaInicio.getText().toString().equals("") && !tvEditFormacionMasterFechaInicio.getText().toString().equals(getString(R.string.subtitle_formacion_fecha_inicio))) {
                arFecha = tvEditFormacionMasterFechaInicio.getText().toString().split(" ");
            }
            if (arFecha != null) {
                spFechaMes.setSelection(clsUtil.SetSelected(adapterMeses, arFecha[0]));
                spFechaAnio.setSelection(clsUtil.SetSelected(adapterAnios, arFecha[1]));
            }

            builder.setTitle(R.string.title_cv_fecha_inico);

            builder.setView(dialogo).setPositiveButton(R.string.title_button_aceptar, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    AnioInicio = spFechaAnio.getSelectedItem().toString();
                    MesInicio = spFechaMes.getSelectedItem().toString();

                    // Last writer of FechaInicio wins among the three start dialogs, including
                    // this one.
                    FechaInicio = clsUtil.FechaAPI(MesInicio, AnioInicio);

                    clsUtil.SetValueTextView(MesInicio + " " + AnioInicio, tvEditFormacionMasterFechaInicio);

                    dialog.cancel();
                }
            });

            AlertDialog dialogoFechas = builder.create();
            dialogoFechas.show();

            // Colours the accept button once the shown dialog has created it.
            dialogoFechas.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.Green));

            return dialogoFechas;

        }
    }
}
