/*
 * Lets a candidate pick month-and-year dates for education entries, through six dialog fragments
 * each bound to one date label: Bup end, FP start and end, Carrera start and end, and Master
 * start. Every dialog fills two spinners, preselects the month and year already shown in its
 * label, and on accept writes "Mes Año" back into that label. It also stores a converted value in
 * the shared FechaInicio or FechaFin. The dialogs reach the labels only through static fields of
 * the activity, so those fields must point to live TextViews before any dialog is created.
 */
package com.brivonix.brivonix.controladores.registroCandidato;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import com.brivonix.brivonix.R;
import com.brivonix.brivonix.comun.clsUtil;

import java.util.ArrayList;
import java.util.Calendar;

public class Registro_Formacion extends AppCompatActivity {

    /**
     * Shared by every dialog: start dialogs write FechaInicio and end dialogs write FechaFin, each
     * with the result of clsUtil.FechaAPI. Each field therefore holds only the last accepted
     * value; accepting FP start and then Carrera start leaves Carrera's value in FechaInicio.
     */
    private static String FechaInicio, FechaFin;

    /**
     * Labels read and written by the nested dialogs, which also serve as their only memory of a
     * chosen date. A label holds either empty text, a placeholder subtitle string, or the "Mes
     * Año" text a dialog wrote. That text is parsed back to preselect the spinners the next time
     * the dialog opens.
     */
    private static TextView tvRegistroFormacionFPFechaInicio, tvRegistroFormacionFPFechaFin;
    private static TextView tvRegistroFormacionCarreraFechaInicio, tvRegistroFormacionCarreraFechaFin;
    /**
     * Only a start label exists for Master, so only dDialogFechaInicioMaster touches it.
     */
    private static TextView tvRegistroFormacionMasterFechaInicio;
    /**
     * Only an end label exists for Bup; dDialogFechaFinBup is the one dialog that reads and writes
     * it.
     */
    private static TextView tvRegistroFormacionBupFechaFin;


    /**
     * Month/year picker for the Bup end date; it writes FechaFin and
     * tvRegistroFormacionBupFechaFin.
     */
    public static class dDialogFechaFinBup extends DialogFragment {
        private Spinner spFechaAnioFin, spFechaMesFin;
        /**
         * Hold the spinner texts captured when the user accepts.
         */
        String AnioFin, MesFin;
        /**
         * Words of the label text; it stays null when the label holds no date to restore, which
         * leaves both spinners on their first entries: Enero and the current year.
         */
        String arFecha[];

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState){
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            // Obtener el layout inflater
            LayoutInflater inflater = getActivity().getLayoutInflater();

            // Pasar nulo como vista principal porque va en el diseño del diálogo
            View view = inflater.inflate(R.layout.activity_dialog_fecha_experiencia, null);

            // Recuperamos los controles
            spFechaMesFin = (Spinner) view.findViewById(R.id.spFechaMesInicio);
            spFechaAnioFin = (Spinner) view.findViewById(R.id.spFechaAnioInicio);

            // Obtenemos el año actual
            int year = Calendar.getInstance().get(Calendar.YEAR);

            // Creamos un array con los meses
            String meses[] = {"Enero","Febrero","Marzo","Abril","Mayo","Junio","Julio","Agosto","Septiembre","Octubre","Noviembre","Diciembre"};
            ArrayList<String> anios = new ArrayList<String>();

            // Cargamos los años
            while (year > 1900){
                anios.add(Integer.toString(year));
                year -= 1;
            }

            // Instanciamos los adaptadores
            ArrayAdapter mesesAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, meses);
            ArrayAdapter aniosAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, anios);

            // Months appear in meses order, so Enero is at position 0. The month and year strings
            // must match the words written into the label on accept, since preselection looks
            // those same strings up in these adapters.
            spFechaMesFin.setAdapter(mesesAdapter);
            spFechaAnioFin.setAdapter(aniosAdapter);

            // Three checks guard the split. Empty text, the subtitle_formacion_fecha_fin
            // placeholder and "Actualmente" all mean there is no month and year to restore, so
            // arFecha stays null.
            if (!tvRegistroFormacionBupFechaFin.getText().toString().equals("")){
                if (!tvRegistroFormacionBupFechaFin.getText().toString().equals(getString(R.string.subtitle_formacion_fecha_fin))){
                    if (!tvRegistroFormacionBupFechaFin.getText().toString().equals("Actualmente")){
                        arFecha = tvRegistroFormacionBupFechaFin.getText().toString().split(" ");
                    }
                }
            }

            // Runs only after a split. arFecha[0] is the month word and arFecha[1] the year,
            // matching the "Mes Año" text the accept handler writes. For example, the label "Marzo
            // Y" splits to ["Marzo","Y"], and the position clsUtil.SetSelected returns for each
            // string is applied to its spinner.
            if (arFecha != null){
                int pos = clsUtil.SetSelected(mesesAdapter,arFecha[0]);
                spFechaMesFin.setSelection(pos);
                pos = clsUtil.SetSelected(aniosAdapter,arFecha[1]);
                spFechaAnioFin.setSelection(pos);
            }

            builder.setTitle(R.string.title_cv_fecha_fin);
            // Only a positive button is set, so the dialog has no explicit cancel action; leaving
            // it without accepting changes neither the label nor FechaFin.
            builder.setView(view)
                    // Agregar el botón de acción
                    .setPositiveButton(R.string.title_button_aceptar, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Reads whatever is selected at click time, so accepting untouched
                            // spinners stores the preselected or default month and year.
                            AnioFin = spFechaAnioFin.getSelectedItem().toString();
                            MesFin = spFechaMesFin.getSelectedItem().toString();

                            // The converted value goes to the shared field and the readable text
                            // to the label, keeping the two in step. The label text is what later
                            // reopenings parse.
                            FechaFin = clsUtil.FechaAPI(MesFin,AnioFin);
                            clsUtil.SetValueTextView(MesFin + " " + AnioFin,tvRegistroFormacionBupFechaFin);
                            // Closes the dialog once both values are written.
                            dialog.cancel();
                        }
                    });

            // Crear el AlertDialog object y devolverlo
            AlertDialog dialog = builder.create();

            // show() comes before getButton because an AlertDialog builds its buttons only when it
            // is shown. Before that, getButton returns null.
            dialog.show();

            // Cambio el color de los botones //
            Button puButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            // Recolours the accept button, which is the only button this dialog has.
            puButton.setTextColor(getResources().getColor(R.color.Green));

            // The dialog handed back is the one already built and shown above.
            return dialog;

        }
    }

    /**
     * Month/year picker for the FP start date; it writes FechaInicio and
     * tvRegistroFormacionFPFechaInicio and uses the start-date title.
     */
    public static class dDialogFechaInicioFP extends DialogFragment {
        private Spinner spFechaAnio, spFechaMes;
        /**
         * Spinner texts captured on accept; they are used to build both FechaInicio and the label
         * text.
         */
        String AnioInicio, MesInicio;
        /**
         * Label words used for preselection; null means the spinners stay at Enero and the current
         * year.
         */
        String arFecha[];

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState){
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            // Obtener el layout inflater
            LayoutInflater inflater = getActivity().getLayoutInflater();

            // Pasar nulo como vista principal porque va en el diseño del diálogo
            View view = inflater.inflate(R.layout.activity_dialog_fecha_experiencia, null);

            // Recuperamos los controles
            spFechaMes = (Spinner) view.findViewById(R.id.spFechaMesInicio);
            // Same spinner ids and layout as every other dialog here.
            spFechaAnio = (Spinner) view.findViewById(R.id.spFechaAnioInicio);

            // Obtenemos el año actual
            int year = Calendar.getInstance().get(Calendar.YEAR);

            // Creamos un array con los meses
            String meses[] = {"Enero","Febrero","Marzo","Abril","Mayo","Junio","Julio","Agosto","Septiembre","Octubre","Noviembre","Diciembre"};
            ArrayList<String> anios = new ArrayList<String>();

            // Cargamos los años
            while (year > 1900){
                anios.add(Integer.toString(year));
                year -= 1;
            }

            // Instanciamos los adaptadores
            ArrayAdapter mesesAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, meses);
            ArrayAdapter aniosAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, anios);

            spFechaMes.setAdapter(mesesAdapter);
            spFechaAnio.setAdapter(aniosAdapter);

            // Start dialogs skip only empty text and the subtitle_formacion_fecha_inicio
            // placeholder. They do not test for "Actualmente", so any other text is split on
            // spaces.
            if (!tvRegistroFormacionFPFechaInicio.getText().toString().equals("")){
                if (!tvRegistroFormacionFPFechaInicio.getText().toString().equals(getString(R.string.subtitle_formacion_fecha_inicio))){
                    arFecha = tvRegistroFormacionFPFechaInicio.getText().toString().split(" ");
                }
            }

            // Restores the label's month and year into the two spinners.
            if (arFecha != null){
                int pos = clsUtil.SetSelected(mesesAdapter,arFecha[0]);
                spFechaMes.setSelection(pos);
                pos = clsUtil.SetSelected(aniosAdapter,arFecha[1]);
                spFechaAnio.setSelection(pos);
            }

            builder.setTitle(R.string.title_cv_fecha_inico);
            builder.setView(view)
                    // Agregar el botón de acción
                    .setPositiveButton(R.string.title_button_aceptar, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Captured at click time from the current selections.
                            AnioInicio = spFechaAnio.getSelectedItem().toString();
                            MesInicio = spFechaMes.getSelectedItem().toString();

                            // Overwrites the shared FechaInicio, so a later accept in another
                            // start dialog replaces this value.
                            FechaInicio = clsUtil.FechaAPI(MesInicio,AnioInicio);
                            clsUtil.SetValueTextView(MesInicio + " " + AnioInicio,tvRegistroFormacionFPFechaInicio);
                            dialog.cancel();
                        }
                    });

            // Crear el AlertDialog object y devolverlo
            AlertDialog dialog = builder.create();

            // Must precede getButton, which returns null until the dialog is shown.
            dialog.show();

            // Cambio el color de los botones //
            Button puButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            puButton.setTextColor(getResources().getColor(R.color.Green));

            return dialog;

        }
    }

    /**
     * Month/year picker for the FP end date; it writes FechaFin and tvRegistroFormacionFPFechaFin.
     */
    public static class dDialogFechaFinFP extends DialogFragment {
        private Spinner spFechaAnioFin, spFechaMesFin;
        /**
         * Spinner texts captured on accept.
         */
        String AnioFin, MesFin;
        String arFecha[];

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState){
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            // Obtener el layout inflater
            LayoutInflater inflater = getActivity().getLayoutInflater();

            // Pasar nulo como vista principal porque va en el diseño del diálogo
            View view = inflater.inflate(R.layout.activity_dialog_fecha_experiencia, null);

            // Recuperamos los controles
            spFechaMesFin = (Spinner) view.findViewById(R.id.spFechaMesInicio);
            spFechaAnioFin = (Spinner) view.findViewById(R.id.spFechaAnioInicio);

            // Obtenemos el año actual
            int year = Calendar.getInstance().get(Calendar.YEAR);

            // Creamos un array con los meses
            String meses[] = {"Enero","Febrero","Marzo","Abril","Mayo","Junio","Julio","Agosto","Septiembre","Octubre","Noviembre","Diciembre"};
            ArrayList<String> anios = new ArrayList<String>();

            // Cargamos los años
            while (year > 1900){
                anios.add(Integer.toString(year));
                year -= 1;
            }

            // Instanciamos los adaptadores
            ArrayAdapter mesesAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, meses);
            ArrayAdapter aniosAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, anios);

            spFechaMesFin.setAdapter(mesesAdapter);
            spFechaAnioFin.setAdapter(aniosAdapter);

            // Same three guards as the Bup end dialog: empty text, the end placeholder or
            // "Actualmente" leave arFecha null, so no preselection happens.
            if (!tvRegistroFormacionFPFechaFin.getText().toString().equals("")){
                if (!tvRegistroFormacionFPFechaFin.getText().toString().equals(getString(R.string.subtitle_formacion_fecha_fin))){
                    if (!tvRegistroFormacionFPFechaFin.getText().toString().equals("Actualmente")){
                        arFecha = tvRegistroFormacionFPFechaFin.getText().toString().split(" ");
                    }
                }
            }

            // Month word goes to the month spinner and the year word to the year spinner, via the
            // positions SetSelected returns.
            if (arFecha != null){
                int pos = clsUtil.SetSelected(mesesAdapter,arFecha[0]);
                spFechaMesFin.setSelection(pos);
                pos = clsUtil.SetSelected(aniosAdapter,arFecha[1]);
                spFechaAnioFin.setSelection(pos);
            }

            builder.setTitle(R.string.title_cv_fecha_fin);
            builder.setView(view)
                    // Agregar el botón de acción
                    .setPositiveButton(R.string.title_button_aceptar, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Reads the spinners at click time.
                            AnioFin = spFechaAnioFin.getSelectedItem().toString();
                            MesFin = spFechaMesFin.getSelectedItem().toString();

                            // Replaces whatever FechaFin held, including a value set by the Bup or
                            // Carrera end dialogs.
                            FechaFin = clsUtil.FechaAPI(MesFin,AnioFin);
                            clsUtil.SetValueTextView(MesFin + " " + AnioFin,tvRegistroFormacionFPFechaFin);
                            dialog.cancel();
                        }
                    });

            // Crear el AlertDialog object y devolverlo
            AlertDialog dialog = builder.create();

            // Shown first so the positive button exists when it is fetched next.
            dialog.show();

            // Cambio el color de los botones //
            Button puButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            puButton.setTextColor(getResources().getColor(R.color.Green));

            return dialog;

        }
    }

    /**
     * Month/year picker for the Carrera start date; it writes FechaInicio and
     * tvRegistroFormacionCarreraFechaInicio.
     */
    public static class dDialogFechaInicioCarrera extends DialogFragment {
        private Spinner spFechaAnio, spFechaMes;
        String AnioInicio, MesInicio;
        /**
         * Stays null unless the Carrera start label holds non-placeholder text.
         */
        String arFecha[];

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState){
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            // Obtener el layout inflater
            LayoutInflater inflater = getActivity().getLayoutInflater();

            // Pasar nulo como vista principal porque va en el diseño del diálogo
            View view = inflater.inflate(R.layout.activity_dialog_fecha_experiencia, null);

            // Recuperamos los controles
            spFechaMes = (Spinner) view.findViewById(R.id.spFechaMesInicio);
            spFechaAnio = (Spinner) view.findViewById(R.id.spFechaAnioInicio);

            // Obtenemos el año actual
            int year = Calendar.getInstance().get(Calendar.YEAR);

            // Creamos un array con los meses
            String meses[] = {"Enero","Febrero","Marzo","Abril","Mayo","Junio","Julio","Agosto","Septiembre","Octubre","Noviembre","Diciembre"};
            ArrayList<String> anios = new ArrayList<String>();

            // Cargamos los años
            while (year > 1900){
                anios.add(Integer.toString(year));
                year -= 1;
            }

            // Instanciamos los adaptadores
            ArrayAdapter mesesAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, meses);
            ArrayAdapter aniosAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, anios);

            spFechaMes.setAdapter(mesesAdapter);
            spFechaAnio.setAdapter(aniosAdapter);

            // Empty text or the start placeholder means nothing to restore; any other label text
            // is split.
            if (!tvRegistroFormacionCarreraFechaInicio.getText().toString().equals("")){
                if (!tvRegistroFormacionCarreraFechaInicio.getText().toString().equals(getString(R.string.subtitle_formacion_fecha_inicio))){
                    arFecha = tvRegistroFormacionCarreraFechaInicio.getText().toString().split(" ");
                }
            }

            // Expects at least two words, month first and year second, which is the shape the
            // accept handler writes.
            if (arFecha != null){
                int pos = clsUtil.SetSelected(mesesAdapter,arFecha[0]);
                spFechaMes.setSelection(pos);
                pos = clsUtil.SetSelected(aniosAdapter,arFecha[1]);
                spFechaAnio.setSelection(pos);
            }

            builder.setTitle(R.string.title_cv_fecha_inico);
            builder.setView(view)
                    // Agregar el botón de acción
                    .setPositiveButton(R.string.title_button_aceptar, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Taken from the current selections when the user accepts.
                            AnioInicio = spFechaAnio.getSelectedItem().toString();
                            MesInicio = spFechaMes.getSelectedItem().toString();

                            // Shares FechaInicio with the FP and Master start dialogs; the last
                            // accept wins.
                            FechaInicio = clsUtil.FechaAPI(MesInicio,AnioInicio);
                            clsUtil.SetValueTextView(MesInicio + " " + AnioInicio,tvRegistroFormacionCarreraFechaInicio);
                            dialog.cancel();
                        }
                    });

            // Crear el AlertDialog object y devolverlo
            AlertDialog dialog = builder.create();

            // Showing creates the buttons that are recoloured below.
            dialog.show();

            // Cambio el color de los botones //
            Button puButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            puButton.setTextColor(getResources().getColor(R.color.Green));

            return dialog;

        }
    }

    /**
     * Month/year picker for the Carrera end date; it writes FechaFin and
     * tvRegistroFormacionCarreraFechaFin.
     */
    public static class dDialogFechaFinCarrera extends DialogFragment {
        private Spinner spFechaAnioFin, spFechaMesFin;
        String AnioFin, MesFin;
        /**
         * Null unless the Carrera end label holds a real month and year.
         */
        String arFecha[];

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState){
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            // Obtener el layout inflater
            LayoutInflater inflater = getActivity().getLayoutInflater();

            // Pasar nulo como vista principal porque va en el diseño del diálogo
            View view = inflater.inflate(R.layout.activity_dialog_fecha_experiencia, null);

            // Recuperamos los controles
            spFechaMesFin = (Spinner) view.findViewById(R.id.spFechaMesInicio);
            spFechaAnioFin = (Spinner) view.findViewById(R.id.spFechaAnioInicio);

            // Obtenemos el año actual
            int year = Calendar.getInstance().get(Calendar.YEAR);

            // Creamos un array con los meses
            String meses[] = {"Enero","Febrero","Marzo","Abril","Mayo","Junio","Julio","Agosto","Septiembre","Octubre","Noviembre","Diciembre"};
            ArrayList<String> anios = new ArrayList<String>();

            // Cargamos los años
            while (year > 1900){
                anios.add(Integer.toString(year));
                year -= 1;
            }

            // Instanciamos los adaptadores
            ArrayAdapter mesesAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, meses);
            ArrayAdapter aniosAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, anios);

            spFechaMesFin.setAdapter(mesesAdapter);
            spFechaAnioFin.setAdapter(aniosAdapter);

            // End-date guard: empty text, the subtitle_formacion_fecha_fin placeholder and
            // "Actualmente" all skip preselection.
            if (!tvRegistroFormacionCarreraFechaFin.getText().toString().equals("")){
                if (!tvRegistroFormacionCarreraFechaFin.getText().toString().equals(getString(R.string.subtitle_formacion_fecha_fin))){
                    if (!tvRegistroFormacionCarreraFechaFin.getText().toString().equals("Actualmente")){
                        arFecha = tvRegistroFormacionCarreraFechaFin.getText().toString().split(" ");
                    }
                }
            }

            // Selects the stored month and year so that reopening shows the last accepted choice.
            if (arFecha != null){
                int pos = clsUtil.SetSelected(mesesAdapter,arFecha[0]);
                spFechaMesFin.setSelection(pos);
                pos = clsUtil.SetSelected(aniosAdapter,arFecha[1]);
                spFechaAnioFin.setSelection(pos);
            }

            builder.setTitle(R.string.title_cv_fecha_fin);
            builder.setView(view)
                    // Agregar el botón de acción
                    .setPositiveButton(R.string.title_button_aceptar, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Taken from the current selections when the user accepts.
                            AnioFin = spFechaAnioFin.getSelectedItem().toString();
                            MesFin = spFechaMesFin.getSelectedItem().toString();

                            // Shares FechaFin with the other end dialogs; only the most recent
                            // accept is kept.
                            FechaFin = clsUtil.FechaAPI(MesFin,AnioFin);
                            clsUtil.SetValueTextView(MesFin + " " + AnioFin,tvRegistroFormacionCarreraFechaFin);
                            dialog.cancel();
                        }
                    });

            // Crear el AlertDialog object y devolverlo
            AlertDialog dialog = builder.create();

            // Needed before getButton, which returns null on an unshown AlertDialog.
            dialog.show();

            // Cambio el color de los botones //
            Button puButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            puButton.setTextColor(getResources().getColor(R.color.Green));

            return dialog;

        }
    }

    /**
     * Month/year picker for the Master start date; it writes FechaInicio and
     * tvRegistroFormacionMasterFechaInicio.
     */
    public static class dDialogFechaInicioMaster extends DialogFragment {
        private Spinner spFechaAnio, spFechaMes;
        String AnioInicio, MesInicio;
        /**
         * Null unless the Master label holds text other than empty or the start placeholder.
         */
        String arFecha[];

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState){
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            // Obtener el layout inflater
            LayoutInflater inflater = getActivity().getLayoutInflater();

            // Pasar nulo como vista principal porque va en el diseño del diálogo
            View view = inflater.inflate(R.layout.activity_dialog_fecha_experiencia, null);

            // Recuperamos los controles
            spFechaMes = (Spinner) view.findViewById(R.id.spFechaMesInicio);
            spFechaAnio = (Spinner) view.findViewById(R.id.spFechaAnioInicio);

            // Obtenemos el año actual
            int year = Calendar.getInstance().get(Calendar.YEAR);

            // Creamos un array con los meses
            String meses[] = {"Enero","Febrero","Marzo","Abril","Mayo","Junio","Julio","Agosto","Septiembre","Octubre","Noviembre","Diciembre"};
            ArrayList<String> anios = new ArrayList<String>();

            // Cargamos los años
            while (year > 1900){
                anios.add(Integer.toString(year));
                year -= 1;
            }

            // Instanciamos los adaptadores
            ArrayAdapter mesesAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, meses);
            ArrayAdapter aniosAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, anios);

            spFechaMes.setAdapter(mesesAdapter);
            spFechaAnio.setAdapter(aniosAdapter);

            // Same start-date guard as FP and Carrera; "Actualmente" is not treated specially.
            if (!tvRegistroFormacionMasterFechaInicio.getText().toString().equals("")){
                if (!tvRegistroFormacionMasterFechaInicio.getText().toString().equals(getString(R.string.subtitle_formacion_fecha_inicio))){
                    arFecha = tvRegistroFormacionMasterFechaInicio.getText().toString().split(" ");
                }
            }

            // Turns the stored "Mes Año" text back into spinner positions.
            if (arFecha != null){
                int pos = clsUtil.SetSelected(mesesAdapter,arFecha[0]);
                spFechaMes.setSelection(pos);
                pos = clsUtil.SetSelected(aniosAdapter,arFecha[1]);
                spFechaAnio.setSelection(pos);
            }

            builder.setTitle(R.string.title_cv_fecha_inico);
            builder.setView(view)
                    // Agregar el botón de acción
                    .setPositiveButton(R.string.title_button_aceptar, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AnioInicio = spFechaAnio.getSelectedItem().toString();
                            MesInicio = spFechaMes.getSelectedItem().toString();

                            // Writes the converted start date into the shared field that the FP
                            // and Carrera start dialogs also use.
                            FechaInicio = clsUtil.FechaAPI(MesInicio,AnioInicio);
                            // The label receives the same "Mes Año" form that the split above
                            // expects on the next opening.
                            clsUtil.SetValueTextView(MesInicio + " " + AnioInicio,tvRegistroFormacionMasterFechaInicio);
                            dialog.cancel();
                        }
                    });

            // Crear el AlertDialog object y devolverlo
            AlertDialog dialog = builder.create();

            // Shown before recolouring, since the positive button only exists after show().
            dialog.show();

            // Cambio el color de los botones //
            Button puButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            puButton.setTextColor(getResources().getColor(R.color.Green));

            return dialog;

        }
    }



}
