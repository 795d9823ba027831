/*
 * Month-and-year picker dialogs for the start and end dates of training entries on a CV edit
 * screen. Each nested DialogFragment fills two spinners with Spanish month names and years,
 * pre-selects the date already shown in its target TextView, and on accept does two things: it
 * writes "Month Year" back to that view and stores the result of clsUtil.FechaAPI in a shared
 * static field. The fragments reach the screen only through the outer class's static fields, so
 * each target TextView must be assigned before its dialog is created. All start dialogs write
 * FechaInicio and all end dialogs write FechaFin, so the last dialog accepted of each kind decides
 * the stored value.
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

// Date-picker dialog fragments used to set start and end dates for training entries.
public class EditFormacionActivity extends AppCompatActivity {

    /**
     * Set from clsUtil.FechaAPI by the OtrosCursos and Doctorado start dialogs; both write this
     * one field, so it holds whichever was accepted last.
     */
    private static String FechaInicio;
    /**
     * Shared end-date result written by the OtrosCursos, Doctorado and Master end dialogs; a later
     * accept in any of them overwrites an earlier one.
     */
    private static String FechaFin;
    /**
     * Static so the static nested fragments can read and update it; it must point at a live view
     * when its dialog opens, because onCreateDialog calls getText on it directly.
     */
    private static TextView tvEditFormacionMasterFechaFin;
    private static TextView tvEditFormacionDoctoradoFechaInicio;
    private static TextView tvEditFormacionDoctoradoFechaFin;
    private static TextView tvEditFormacionOtrosCursosFechaInicio;
    private static TextView tvEditFormacionOtrosCursosFechaFin;

    /**
     * Start-date picker for the OtrosCursos entry; reads and writes
     * tvEditFormacionOtrosCursosFechaInicio and sets FechaInicio on accept.
     */
    public static class dDialogFechaInicioOtrosCursos extends DialogFragment {

        private Spinner spFechaMes;
        private Spinner spFechaAnio;
        String MesInicio;
        String AnioInicio;
        /**
         * Stays null unless the target view holds a real date, in which case the spinners keep
         * position 0, the first month and the current year.
         */
        String[] arFecha;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // Get the layout inflater
            LayoutInflater inflater = getActivity().getLayoutInflater();
            // The same dialog layout serves every fragment in this class, which is why all of them
            // look up the "Inicio" spinner ids.
            View v = inflater.inflate(R.layout.activity_dialog_fecha_experiencia, null);

            spFechaMes = v.findViewById(R.id.spFechaMesInicio);
            spFechaAnio = v.findViewById(R.id.spFechaAnioInicio);

            Calendar c = Calendar.getInstance();
            // The year list starts from the device's current year, so its contents change with the
            // clock rather than being fixed.
            int iAnio = c.get(Calendar.YEAR);
            String[] arMeses = {"Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio", "Julio", "Agosto", "Septiembre",
                    "Octubre", "Noviembre", "Diciembre"};
            List listAnios = new ArrayList();
            // Builds years newest first, down to 1901 inclusive; with a current year of 2024 that
            // is 124 entries and position 0 is "2024".
            while (iAnio > 1900) {
                listAnios.add(Integer.toString(iAnio));
                iAnio--;
            }
            // Raw ArrayAdapters built over plain strings, so getSelectedItem().toString() later
            // returns exactly the shown month or year text.
            ArrayAdapter adapterMes = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, arMeses);
            ArrayAdapter adapterAnio = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, listAnios);

            spFechaMes.setAdapter(adapterMes);
            spFechaAnio.setAdapter(adapterAnio);

            // Pre-selection only applies when the view holds something other than empty text or
            // the start-date placeholder string; the text is then split on a single space into
            // month and year.
            if (!tvEditFormacionOtrosCursosFechaInicio.getText().toString().equals("") &&
                    !tvEditFormacionOtrosCursosFechaInicio.getText().toString().equals(getString(R.string.subtitle_formacion_fecha_inicio)))
                arFecha = tvEditFormacionOtrosCursosFechaInicio.getText().toString().split(" ");
            if (arFecha != null) {
                // For "Marzo 2019" the split gives "Marzo" and "2019", looked up in the month and
                // year adapters; the text must contain a space, since arFecha[1] is read
                // unconditionally.
                int iMes = clsUtil.SetSelected(adapterMes, arFecha[0]);
                spFechaMes.setSelection(iMes);
                int iAnios = clsUtil.SetSelected(adapterAnio, arFecha[1]);
                spFechaAnio.setSelection(iAnios);
            }


            builder.setTitle(R.string.title_cv_fecha_inico);

            // Inflate and set the layout for the dialog
            // Pass null as the parent view because its going in the dialog layout
            builder.setView(v)
                    // Add action buttons
                    .setPositiveButton(R.string.title_button_aceptar, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // Reads the current spinner choices at the moment of accepting, not
                            // values captured when the dialog was built.
                            AnioInicio = spFechaAnio.getSelectedItem().toString();
                            MesInicio = spFechaMes.getSelectedItem().toString();
                            // Stored in the outer static field so the activity can read the
                            // API-form date after the dialog closes.
                            FechaInicio = clsUtil.FechaAPI(MesInicio, AnioInicio);
                            // Written as "Month Year", the same form the pre-selection step
                            // splits, so reopening this dialog restores the chosen values.
                            clsUtil.SetValueTextView(MesInicio + " " + AnioInicio, tvEditFormacionOtrosCursosFechaInicio);
                            // There is no negative button; closing by back or touching outside
                            // leaves both the view and FechaInicio unchanged.
                            dialog.cancel();
                        }
                    });

            AlertDialog dialog = builder.create();
            // Shown before styling because AlertDialog creates its buttons only once shown;
            // getButton would return null earlier.
            dialog.show();
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.Green));

            // Returning the already shown dialog hands it to the DialogFragment, which manages it
            // from here.
            return dialog;
        }
    }

    /**
     * End-date picker for the OtrosCursos entry; its flow matches the start picker, but it targets
     * tvEditFormacionOtrosCursosFechaFin and sets FechaFin.
     */
    public static class dDialogFechaFinOtrosCursos extends DialogFragment {

        private Spinner spFechaMesFin;
        private Spinner spFechaAnioFin;
        String MesFin;
        String AnioFin;
        /**
         * Null unless the end-date view held a parseable date when the dialog was built; a fresh
         * fragment starts with it null.
         */
        String[] arFecha;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // Get the layout inflater
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View v = inflater.inflate(R.layout.activity_dialog_fecha_experiencia, null);


            // The layout is shared with the start pickers, so the end spinners are found under the
            // "Inicio" ids.
            spFechaMesFin = v.findViewById(R.id.spFechaMesInicio);
            spFechaAnioFin = v.findViewById(R.id.spFechaAnioInicio);

            Calendar c = Calendar.getInstance();
            int iAnio = c.get(Calendar.YEAR);
            String[] arMeses = {"Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio", "Julio", "Agosto", "Septiembre",
                    "Octubre", "Noviembre", "Diciembre"};
            List listAnios = new ArrayList();
            while (iAnio > 1900) {
                listAnios.add(Integer.toString(iAnio));
                iAnio--;
            }
            ArrayAdapter adapterMes = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, arMeses);
            ArrayAdapter adapterAnio = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, listAnios);

            spFechaMesFin.setAdapter(adapterMes);
            spFechaAnioFin.setAdapter(adapterAnio);

            // Besides empty and placeholder text, "Actualmente" is also excluded, since it is a
            // single word with no year to split out.
            if (!tvEditFormacionOtrosCursosFechaFin.getText().toString().equals("") &&
                    !tvEditFormacionOtrosCursosFechaFin.getText().toString().equals(getString(R.string.subtitle_formacion_fecha_fin)) &&
                    !tvEditFormacionOtrosCursosFechaFin.getText().toString().equals("Actualmente"))
                arFecha = tvEditFormacionOtrosCursosFechaFin.getText().toString().split(" ");
            if (arFecha != null) {
                int iMes = clsUtil.SetSelected(adapterMes, arFecha[0]);
                spFechaMesFin.setSelection(iMes);
                int iAnios = clsUtil.SetSelected(adapterAnio, arFecha[1]);
                spFechaAnioFin.setSelection(iAnios);
            }

            builder.setTitle(R.string.title_cv_fecha_fin);

            // Inflate and set the layout for the dialog
            // Pass null as the parent view because its going in the dialog layout
            builder.setView(v)
                    // Add action buttons
                    .setPositiveButton(R.string.title_button_aceptar, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {

                            AnioFin = spFechaAnioFin.getSelectedItem().toString();
                            MesFin = spFechaMesFin.getSelectedItem().toString();
                            // Overwrites the shared end date even if another entry's end dialog
                            // set it before.
                            FechaFin = clsUtil.FechaAPI(MesFin, AnioFin);
                            // Replaces an "Actualmente" or placeholder text with the concrete
                            // month and year picked.
                            clsUtil.SetValueTextView(MesFin + " " + AnioFin, tvEditFormacionOtrosCursosFechaFin);

                            dialog.cancel();

                        }
                    });

            AlertDialog dialog = builder.create();
            dialog.show();
            // Colours the accept button green; it must follow show() for the button to exist.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.Green));

            return dialog;
        }
    }

    /**
     * Start-date picker for the Doctorado entry; it is the OtrosCursos start flow pointed at
     * tvEditFormacionDoctoradoFechaInicio.
     */
    public static class dDialogFechaInicioDoctorado extends DialogFragment {

        private Spinner spFechaMes;
        private Spinner spFechaAnio;
        String MesInicio;
        String AnioInicio;
        String[] arFecha;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // Get the layout inflater
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View v = inflater.inflate(R.layout.activity_dialog_fecha_experiencia, null);

            spFechaMes = v.findViewById(R.id.spFechaMesInicio);
            spFechaAnio = v.findViewById(R.id.spFechaAnioInicio);

            Calendar c = Calendar.getInstance();
            int iAnio = c.get(Calendar.YEAR);
            String[] arMeses = {"Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio", "Julio", "Agosto", "Septiembre",
                    "Octubre", "Noviembre", "Diciembre"};
            List listAnios = new ArrayList();
            while (iAnio > 1900) {
                listAnios.add(Integer.toString(iAnio));
                iAnio--;
            }
            ArrayAdapter adapterMes = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, arMeses);
            ArrayAdapter adapterAnio = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, listAnios);

            spFechaMes.setAdapter(adapterMes);
            spFechaAnio.setAdapter(adapterAnio);

            // Only the empty string and the start placeholder are excluded here; any other text
            // without a space fails at arFecha[1].
            if (!tvEditFormacionDoctoradoFechaInicio.getText().toString().equals("") &&
                    !tvEditFormacionDoctoradoFechaInicio.getText().toString().equals(getString(R.string.subtitle_formacion_fecha_inicio)))
                arFecha = tvEditFormacionDoctoradoFechaInicio.getText().toString().split(" ");
            if (arFecha != null) {
                int iMes = clsUtil.SetSelected(adapterMes, arFecha[0]);
                spFechaMes.setSelection(iMes);
                int iAnios = clsUtil.SetSelected(adapterAnio, arFecha[1]);
                spFechaAnio.setSelection(iAnios);
            }


            // Uses the shared start-date title resource, so start dialogs for different entries
            // look identical.
            builder.setTitle(R.string.title_cv_fecha_inico);

            // Inflate and set the layout for the dialog
            // Pass null as the parent view because its going in the dialog layout
            builder.setView(v)
                    // Add action buttons
                    .setPositiveButton(R.string.title_button_aceptar, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            AnioInicio = spFechaAnio.getSelectedItem().toString();
                            MesInicio = spFechaMes.getSelectedItem().toString();
                            // Shares FechaInicio with the OtrosCursos start dialog.
                            FechaInicio = clsUtil.FechaAPI(MesInicio, AnioInicio);
                            // The view text feeds the next opening of this dialog through the
                            // split above.
                            clsUtil.SetValueTextView(MesInicio + " " + AnioInicio, tvEditFormacionDoctoradoFechaInicio);
                            dialog.cancel();
                        }
                    });

            AlertDialog dialog = builder.create();
            dialog.show();
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.Green));

            return dialog;
        }
    }

    /**
     * End-date picker for the Doctorado entry, writing tvEditFormacionDoctoradoFechaFin and
     * FechaFin.
     */
    public static class dDialogFechaFinDoctorado extends DialogFragment {

        private Spinner spFechaMesFin;
        private Spinner spFechaAnioFin;
        String MesFin;
        String AnioFin;
        String[] arFecha;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // Get the layout inflater
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View v = inflater.inflate(R.layout.activity_dialog_fecha_experiencia, null);


            spFechaMesFin = v.findViewById(R.id.spFechaMesInicio);
            spFechaAnioFin = v.findViewById(R.id.spFechaAnioInicio);

            Calendar c = Calendar.getInstance();
            int iAnio = c.get(Calendar.YEAR);
            String[] arMeses = {"Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio", "Julio", "Agosto", "Septiembre",
                    "Octubre", "Noviembre", "Diciembre"};
            List listAnios = new ArrayList();
            while (iAnio > 1900) {
                listAnios.add(Integer.toString(iAnio));
                iAnio--;
            }
            ArrayAdapter adapterMes = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, arMeses);
            ArrayAdapter adapterAnio = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, listAnios);

            spFechaMesFin.setAdapter(adapterMes);
            spFechaAnioFin.setAdapter(adapterAnio);

            // "Actualmente" is skipped like empty and placeholder text, leaving the spinners at
            // the first month and current year.
            if (!tvEditFormacionDoctoradoFechaFin.getText().toString().equals("") &&
                    !tvEditFormacionDoctoradoFechaFin.getText().toString().equals(getString(R.string.subtitle_formacion_fecha_fin)) &&
                    !tvEditFormacionDoctoradoFechaFin.getText().toString().equals("Actualmente"))
                arFecha = tvEditFormacionDoctoradoFechaFin.getText().toString().split(" ");
            if (arFecha != null) {
                int iMes = clsUtil.SetSelected(adapterMes, arFecha[0]);
                spFechaMesFin.setSelection(iMes);
                int iAnios = clsUtil.SetSelected(adapterAnio, arFecha[1]);
                spFechaAnioFin.setSelection(iAnios);
            }

            builder.setTitle(R.string.title_cv_fecha_fin);

            // Inflate and set the layout for the dialog
            // Pass null as the parent view because its going in the dialog layout
            builder.setView(v)
                    // Add action buttons
                    .setPositiveButton(R.string.title_button_aceptar, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {

                            AnioFin = spFechaAnioFin.getSelectedItem().toString();
                            MesFin = spFechaMesFin.getSelectedItem().toString();
                            // The same FechaFin field the OtrosCursos and Master end dialogs
                            // write.
                            FechaFin = clsUtil.FechaAPI(MesFin, AnioFin);
                            clsUtil.SetValueTextView(MesFin + " " + AnioFin, tvEditFormacionDoctoradoFechaFin);

                            dialog.cancel();

                        }
                    });

            AlertDialog dialog = builder.create();
            dialog.show();
            // Accept button tint applied after show(), as in the other pickers.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.Green));

            return dialog;
        }
    }

    /**
     * End-date picker for the Master entry; the only Master dialog here, updating
     * tvEditFormacionMasterFechaFin and FechaFin.
     */
    public static class dDialogFechaFinMaster extends DialogFragment {

        private Spinner spFechaMesFin;
        private Spinner spFechaAnioFin;
        String MesFin;
        String AnioFin;
        /**
         * Holds the split month and year from the Master end-date view, or stays null for empty,
         * placeholder or "Actualmente" text.
         */
        String[] arFecha;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // Get the layout inflater
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View v = inflater.inflate(R.layout.activity_dialog_fecha_experiencia, null);

            spFechaMesFin = v.findViewById(R.id.spFechaMesInicio);
            spFechaAnioFin = v.findViewById(R.id.spFechaAnioInicio);

            Calendar c = Calendar.getInstance();
            int iAnio = c.get(Calendar.YEAR);
            String[] arMeses = {"Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio", "Julio", "Agosto", "Septiembre",
                    "Octubre", "Noviembre", "Diciembre"};
            List listAnios = new ArrayList();
            while (iAnio > 1900) {
                listAnios.add(Integer.toString(iAnio));
                iAnio--;
            }
            ArrayAdapter adapterMes = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, arMeses);
            ArrayAdapter adapterAnio = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, listAnios);

            spFechaMesFin.setAdapter(adapterMes);
            spFechaAnioFin.setAdapter(adapterAnio);

            // Pre-selects from the Master end-date text only when it is a real "Month Year" value.
            if (!tvEditFormacionMasterFechaFin.getText().toString().equals("") &&
                    !tvEditFormacionMasterFechaFin.getText().toString().equals(getString(R.string.subtitle_formacion_fecha_fin)) &&
                    !tvEditFormacionMasterFechaFin.getText().toString().equals("Actualmente"))
                arFecha = tvEditFormacionMasterFechaFin.getText().toString().split(" ");
            if (arFecha != null) {
                int iMes = clsUtil.SetSelected(adapterMes, arFecha[0]);
                spFechaMesFin.setSelection(iMes);
                int iAnios = clsUtil.SetSelected(adapterAnio, arFecha[1]);
                spFechaAnioFin.setSelection(iAnios);
            }


            builder.setTitle(R.string.title_cv_fecha_fin);

            // Inflate and set the layout for the dialog
            // Pass null as the parent view because its going in the dialog layout
            builder.setView(v)
                    // Add action buttons
                    .setPositiveButton(R.string.title_button_aceptar, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {

                            AnioFin = spFechaAnioFin.getSelectedItem().toString();
                            MesFin = spFechaMesFin.getSelectedItem().toString();
                            // The last end dialog to be accepted, of any entry, decides FechaFin.
                            FechaFin = clsUtil.FechaAPI(MesFin, AnioFin);
                            // Keeps the "Month Year" form so a later reopening of this picker
                            // restores the selection.
                            clsUtil.SetValueTextView(MesFin + " " + AnioFin, tvEditFormacionMasterFechaFin);

                            dialog.cancel();

                        }
                    });

            AlertDialog dialog = builder.create();
            dialog.show();
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.Green));

            // Returned already shown and styled; the fragment manager owns its dismissal from here
            // on.
            return dialog;
        }
    }
}
