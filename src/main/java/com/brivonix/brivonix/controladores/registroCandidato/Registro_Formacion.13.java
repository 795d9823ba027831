/*
 * Offers five month-and-year pickers for the education step of candidate registration: the
 * master's end date, the doctorate start and end dates, and the start and end dates of other
 * courses. Each picker is a DialogFragment that fills two spinners with Spanish month names and
 * with years from the current one down to 1901. It pre-selects the date already shown in its
 * target TextView. On confirmation it writes "Month Year" back into that TextView and stores
 * clsUtil.FechaAPI of the same pair in the shared static FechaInicio or FechaFin. All dialogs
 * reach the activity's static TextViews directly, so those fields must be assigned before any
 * dialog is created.
 */
package com.brivonix.brivonix.controladores.registroCandidato;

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
 * Holds the state the nested dialog classes share. The dialogs are static nested classes and
 * cannot reach instance members, which is why everything they touch here is static.
 */
public class Registro_Formacion extends AppCompatActivity {

    /**
     * FechaInicio holds the last value produced by clsUtil.FechaAPI in any start-date dialog, and
     * FechaFin the last from any end-date dialog. The master, doctorate and other-course dialogs
     * all write these same two fields, so each confirmation overwrites whatever an earlier dialog
     * stored.
     */
    private static String FechaInicio, FechaFin;

    /**
     * These are the display targets the dialogs read to pre-select a date and write after
     * confirmation. None is assigned in this code, and a dialog opened while its field is null
     * fails at the first getText call.
     */
    private static TextView tvRegistroFormacionDoctoradoFechaInicio;
    private static TextView tvRegistroFormacionDoctoradoFechaFin;
    private static TextView tvRegistroFormacionMasterFechaFin;
    private static TextView tvRegistroFormacionOtrosCursosFechaInicio;
    private static TextView tvRegistroFormacionOtrosCursosFechaFin;

    /**
     * Clase static que crea y muestra el dialog con la fecha de finalización del master
     */
    public static class dDialogFechaFinMaster extends DialogFragment {

        /**
         * MesFin and AnioFin are filled only inside the positive-button handler. arFecha holds the
         * split text of the TextView and stays null when that text is not a chosen date.
         */
        String MesFin, AnioFin;
        String[] arFecha;

        private Spinner spFechaMesFin;
        private Spinner spFechaAnioFin;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View view = inflater.inflate(R.layout.activity_dialog_fecha_experiencia, null);

            // Both spinners are looked up with the start-date ids because every dialog here
            // inflates the same layout, activity_dialog_fecha_experiencia, and uses its two
            // spinners for whichever date it edits.
            spFechaMesFin = (Spinner) view.findViewById(R.id.spFechaMesInicio);
            spFechaAnioFin = (Spinner) view.findViewById(R.id.spFechaAnioInicio);

            // Years are generated each time the dialog is created, so the list always starts with
            // the current calendar year.
            Calendar calendar = Calendar.getInstance();
            int CurrentYear = calendar.get(Calendar.YEAR);

            String Meses[] = {"Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio", "Julio", "Agosto", "Septiembre", "Octubre", "Noviembre", "Diciembre"};
            List<String> giveMeTheYears = new ArrayList<String>();

            // Años desde el actual hasta 1901
            while (CurrentYear > 1900) {
                // Adds years newest first and ends at 1901, because the loop stops once the
                // counter reaches 1900. The list therefore has current year minus 1900 entries,
                // with the current year at position 0.
                giveMeTheYears.add(Integer.toString(CurrentYear));
                CurrentYear = CurrentYear - 1;
            }

            // These are raw ArrayAdapters over the fixed month array and the year list. The
            // spinners show these strings, and the positive button later reads the same strings
            // back with getSelectedItem.
            ArrayAdapter adapterMeses =
                    new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, Meses);

            ArrayAdapter aAdapter =
                    new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, giveMeTheYears);

            spFechaMesFin.setAdapter(adapterMeses);

            spFechaAnioFin.setAdapter(aAdapter);

            // Only real dates are parsed. An empty text, the subtitle_formacion_fecha_fin
            // placeholder and "Actualmente" are all skipped, leaving arFecha null so the spinners
            // open on their first entries, Enero and the current year.
            if (!tvRegistroFormacionMasterFechaFin.getText().toString().equals("") &&
                    !tvRegistroFormacionMasterFechaFin.getText().toString().equals(getString(R.string.subtitle_formacion_fecha_fin)) &&
                    !tvRegistroFormacionMasterFechaFin.getText().toString().equals("Actualmente")) {
                // The text has the "Month Year" form that the positive button writes. Splitting on
                // a single space gives the month name at index 0 and the year at index 1; for
                // example "Mayo 1990" becomes ["Mayo", "1990"].
                arFecha = tvRegistroFormacionMasterFechaFin.getText().toString().split(" ");
            }

            if (arFecha != null) {
                // clsUtil.SetSelected looks up each part against its adapter, and the result
                // becomes the spinner position, restoring the earlier choice when the dialog is
                // reopened.
                spFechaMesFin.setSelection(clsUtil.SetSelected(adapterMeses, arFecha[0]));
                spFechaAnioFin.setSelection(clsUtil.SetSelected(aAdapter, arFecha[1]));
            }


            builder.setTitle(R.string.title_cv_fecha_fin);

            // Only a positive button is added, so closing the dialog any other way leaves the
            // TextView and FechaFin as they were.
            builder.setView(view)

                    // Add action buttons
                    .setPositiveButton(R.string.title_button_aceptar, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            AnioFin = spFechaAnioFin.getSelectedItem().toString();
                            MesFin = spFechaMesFin.getSelectedItem().toString();
                            // FechaFin keeps the form clsUtil.FechaAPI builds from the month name
                            // and year, separate from the display text written next.
                            FechaFin = clsUtil.FechaAPI(MesFin, AnioFin);

                            // Writes month and year joined by one space, the exact form the check
                            // above splits when this dialog is opened again.
                            clsUtil.SetValueTextView(MesFin + " " + AnioFin, tvRegistroFormacionMasterFechaFin);
                            dialog.cancel();
                        }
                    });

            AlertDialog alertDialog = builder.create();
            // The dialog is shown before styling because AlertDialog.getButton returns null until
            // the dialog's buttons have been set up, which happens when it is shown.
            alertDialog.show();

            // Recolors the accept button using the Green colour resource.
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.Green));

            return alertDialog;
        }

    }

    /**
     * Clase static que muestra el dialog con la fecha de inicio del docotrado
     */
    public static class dDialogFechaInicioDoctorado extends DialogFragment {

        /**
         * These fields play the same roles as in the master dialog, but the confirmed value goes
         * to FechaInicio and the doctorate start TextView.
         */
        String MesInicio, AnioInicio;
        String[] arFecha;

        private Spinner spFechaMes;
        private Spinner spFechaAnio;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View view = inflater.inflate(R.layout.activity_dialog_fecha_experiencia, null);

            spFechaMes = (Spinner) view.findViewById(R.id.spFechaMesInicio);
            spFechaAnio = (Spinner) view.findViewById(R.id.spFechaAnioInicio);

            Calendar calendar = Calendar.getInstance();
            int CurrentYear = calendar.get(Calendar.YEAR);

            String Meses[] = {"Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio", "Julio", "Agosto", "Septiembre", "Octubre", "Noviembre", "Diciembre"};
            List<String> giveMeTheYears = new ArrayList<String>();

            while (CurrentYear > 1900) {
                giveMeTheYears.add(Integer.toString(CurrentYear));
                CurrentYear = CurrentYear - 1;
            }

            ArrayAdapter adapterMeses =
                    new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, Meses);

            ArrayAdapter aAdapter =
                    new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, giveMeTheYears);

            spFechaMes.setAdapter(adapterMeses);

            spFechaAnio.setAdapter(aAdapter);

            // Start dates are parsed unless the text is empty or equals the
            // subtitle_formacion_fecha_inicio placeholder. Unlike the end-date dialogs, there is
            // no "Actualmente" check here.
            if (!tvRegistroFormacionDoctoradoFechaInicio.getText().toString().equals("") &&
                    !tvRegistroFormacionDoctoradoFechaInicio.getText().toString().equals(getString(R.string.subtitle_formacion_fecha_inicio))) {
                arFecha = tvRegistroFormacionDoctoradoFechaInicio.getText().toString().split(" ");
            }

            if (arFecha != null) {
                spFechaMes.setSelection(clsUtil.SetSelected(adapterMeses, arFecha[0]));
                spFechaAnio.setSelection(clsUtil.SetSelected(aAdapter, arFecha[1]));
            }


            // Start-date dialogs use the title_cv_fecha_inico title, while end-date dialogs use
            // title_cv_fecha_fin.
            builder.setTitle(R.string.title_cv_fecha_inico);

            builder.setView(view)

                    // Add action buttons
                    .setPositiveButton(R.string.title_button_aceptar, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            AnioInicio = spFechaAnio.getSelectedItem().toString();
                            MesInicio = spFechaMes.getSelectedItem().toString();
                            // Overwrites the FechaInicio that is shared with the other-courses
                            // start dialog.
                            FechaInicio = clsUtil.FechaAPI(MesInicio, AnioInicio);

                            // Keeps the "Month Year" form so the split above can restore both
                            // spinners next time.
                            clsUtil.SetValueTextView(MesInicio + " " + AnioInicio, tvRegistroFormacionDoctoradoFechaInicio);
                            dialog.cancel();
                        }
                    });

            AlertDialog alertDialog = builder.create();
            alertDialog.show();

            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.Green));

            return alertDialog;
        }

    }

    /**
     * Clase static que crea y muestra el dialog con la fecha de finalización del doctorado
     */
    public static class dDialogFechaFinDoctorado extends DialogFragment {

        /**
         * Uses the same layout and flow as the master end-date dialog, bound to the doctorate end
         * TextView.
         */
        String AnioFin, MesFin;
        String[] arFecha;

        private Spinner spFechaMesFin;
        private Spinner spFechaAnioFin;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View view = inflater.inflate(R.layout.activity_dialog_fecha_experiencia, null);

            spFechaMesFin = (Spinner) view.findViewById(R.id.spFechaMesInicio);
            spFechaAnioFin = (Spinner) view.findViewById(R.id.spFechaAnioInicio);

            Calendar calendar = Calendar.getInstance();
            int CurrentYear = calendar.get(Calendar.YEAR);

            String Meses[] = {"Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio", "Julio", "Agosto", "Septiembre", "Octubre", "Noviembre", "Diciembre"};
            List<String> giveMeTheYears = new ArrayList<String>();

            while (CurrentYear > 1900) {
                giveMeTheYears.add(Integer.toString(CurrentYear));
                CurrentYear = CurrentYear - 1;
            }

            ArrayAdapter adapterMeses =
                    new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, Meses);

            ArrayAdapter aAdapter =
                    new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, giveMeTheYears);

            spFechaMesFin.setAdapter(adapterMeses);

            spFechaAnioFin.setAdapter(aAdapter);

            // Excludes the same three values as the master end dialog, so "Actualmente" never
            // reaches the split.
            if (!tvRegistroFormacionDoctoradoFechaFin.getText().toString().equals("") &&
                    !tvRegistroFormacionDoctoradoFechaFin.getText().toString().equals(getString(R.string.subtitle_formacion_fecha_fin)) &&
                    !tvRegistroFormacionDoctoradoFechaFin.getText().toString().equals("Actualmente")) {
                arFecha = tvRegistroFormacionDoctoradoFechaFin.getText().toString().split(" ");
            }

            if (arFecha != null) {
                spFechaMesFin.setSelection(clsUtil.SetSelected(adapterMeses, arFecha[0]));
                spFechaAnioFin.setSelection(clsUtil.SetSelected(aAdapter, arFecha[1]));
            }


            builder.setTitle(R.string.title_cv_fecha_fin);

            builder.setView(view)

                    // Add action buttons
                    .setPositiveButton(R.string.title_button_aceptar, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            AnioFin = spFechaAnioFin.getSelectedItem().toString();
                            MesFin = spFechaMesFin.getSelectedItem().toString();
                            // Shares FechaFin with the master and other-course end dialogs, so the
                            // last confirmed end date of any kind is the one kept.
                            FechaFin = clsUtil.FechaAPI(MesFin, AnioFin);

                            clsUtil.SetValueTextView(MesFin + " " + AnioFin, tvRegistroFormacionDoctoradoFechaFin);
                            dialog.cancel();
                        }
                    });

            AlertDialog alertDialog = builder.create();
            // show precedes getButton for the same reason as in the master dialog.
            alertDialog.show();

            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.Green));

            return alertDialog;
        }

    }

    /**
     * Clase static que muestra el dialog con la fecha de inicio de otros cursos
     */
    public static class dDialogFechaInicioOtrosCursos extends DialogFragment {

        /**
         * Start-date dialog for other courses. Its flow matches the doctorate start dialog except
         * for the TextView it reads and writes.
         */
        String MesInicio, AnioInicio;
        String[] arFecha;

        private Spinner spFechaMes;
        private Spinner spFechaAnio;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View view = inflater.inflate(R.layout.activity_dialog_fecha_experiencia, null);

            spFechaMes = (Spinner) view.findViewById(R.id.spFechaMesInicio);
            spFechaAnio = (Spinner) view.findViewById(R.id.spFechaAnioInicio);

            Calendar calendar = Calendar.getInstance();
            int CurrentYear = calendar.get(Calendar.YEAR);

            String Meses[] = {"Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio", "Julio", "Agosto", "Septiembre", "Octubre", "Noviembre", "Diciembre"};
            List<String> giveMeTheYears = new ArrayList<String>();

            // Builds the same newest-first year list, from the current year at position 0 down to
            // 1901.
            while (CurrentYear > 1900) {
                giveMeTheYears.add(Integer.toString(CurrentYear));
                CurrentYear = CurrentYear - 1;
            }

            ArrayAdapter adapterMeses =
                    new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, Meses);

            ArrayAdapter aAdapter =
                    new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, giveMeTheYears);

            spFechaMes.setAdapter(adapterMeses);

            spFechaAnio.setAdapter(aAdapter);

            if (!tvRegistroFormacionOtrosCursosFechaInicio.getText().toString().equals("") &&
                    !tvRegistroFormacionOtrosCursosFechaInicio.getText().toString().equals(getString(R.string.subtitle_formacion_fecha_inicio))) {
                arFecha = tvRegistroFormacionOtrosCursosFechaInicio.getText().toString().split(" ");
            }

            if (arFecha != null) {
                // Restores the previous pick from the split text. When arFecha is null, Enero and
                // the current year stay selected.
                spFechaMes.setSelection(clsUtil.SetSelected(adapterMeses, arFecha[0]));
                spFechaAnio.setSelection(clsUtil.SetSelected(aAdapter, arFecha[1]));
            }


            builder.setTitle(R.string.title_cv_fecha_inico);

            builder.setView(view)

                    // Add action buttons
                    .setPositiveButton(R.string.title_button_aceptar, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            AnioInicio = spFechaAnio.getSelectedItem().toString();
                            MesInicio = spFechaMes.getSelectedItem().toString();
                            // Shares FechaInicio with the doctorate start dialog.
                            FechaInicio = clsUtil.FechaAPI(MesInicio, AnioInicio);

                            clsUtil.SetValueTextView(MesInicio + " " + AnioInicio, tvRegistroFormacionOtrosCursosFechaInicio);
                            // cancel closes the dialog only after the TextView has been updated.
                            dialog.cancel();
                        }
                    });

            AlertDialog alertDialog = builder.create();
            alertDialog.show();

            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.Green));

            return alertDialog;
        }

    }

    /**
     * Clase static que crea y muestra el dialog con la fecha de finalización de otros cursos
     */
    public static class dDialogFechaFinOtrosCursos extends DialogFragment {

        /**
         * End-date dialog for other courses. It reads and writes
         * tvRegistroFormacionOtrosCursosFechaFin and stores its result in FechaFin.
         */
        String AnioFin, MesFin;
        String[] arFecha;

        private Spinner spFechaMesFin;
        private Spinner spFechaAnioFin;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View view = inflater.inflate(R.layout.activity_dialog_fecha_experiencia, null);

            spFechaMesFin = (Spinner) view.findViewById(R.id.spFechaMesInicio);
            spFechaAnioFin = (Spinner) view.findViewById(R.id.spFechaAnioInicio);

            Calendar calendar = Calendar.getInstance();
            int CurrentYear = calendar.get(Calendar.YEAR);

            String Meses[] = {"Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio", "Julio", "Agosto", "Septiembre", "Octubre", "Noviembre", "Diciembre"};
            List<String> giveMeTheYears = new ArrayList<String>();

            while (CurrentYear > 1900) {
                giveMeTheYears.add(Integer.toString(CurrentYear));
                CurrentYear = CurrentYear - 1;
            }

            ArrayAdapter adapterMeses =
                    new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, Meses);

            ArrayAdapter aAdapter =
                    new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, giveMeTheYears);

            spFechaMesFin.setAdapter(adapterMeses);

            spFechaAnioFin.setAdapter(aAdapter);

            // Skips empty text, the end-date placeholder and "Actualmente" before splitting.
            if (!tvRegistroFormacionOtrosCursosFechaFin.getText().toString().equals("") &&
                    !tvRegistroFormacionOtrosCursosFechaFin.getText().toString().equals(getString(R.string.subtitle_formacion_fecha_fin)) &&
                    !tvRegistroFormacionOtrosCursosFechaFin.getText().toString().equals("Actualmente")) {
                arFecha = tvRegistroFormacionOtrosCursosFechaFin.getText().toString().split(" ");
            }

            if (arFecha != null) {
                spFechaMesFin.setSelection(clsUtil.SetSelected(adapterMeses, arFecha[0]));
                spFechaAnioFin.setSelection(clsUtil.SetSelected(aAdapter, arFecha[1]));
            }


            builder.setTitle(R.string.title_cv_fecha_fin);

            builder.setView(view)

                    // Add action buttons
                    .setPositiveButton(R.string.title_button_aceptar, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            AnioFin = spFechaAnioFin.getSelectedItem().toString();
                            MesFin = spFechaMesFin.getSelectedItem().toString();
                            // Replaces any FechaFin written earlier by the master or doctorate end
                            // dialogs.
                            FechaFin = clsUtil.FechaAPI(MesFin, AnioFin);

                            // Uses the same space-joined form as every other dialog here.
                            clsUtil.SetValueTextView(MesFin + " " + AnioFin, tvRegistroFormacionOtrosCursosFechaFin);
                            dialog.cancel();
                        }
                    });

            AlertDialog alertDialog = builder.create();
            alertDialog.show();

            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.Green));

            // Returns the already shown dialog to the fragment framework.
            return alertDialog;
        }

    }

}
