/*
 * Dialog for building a remote command for one point. The user picks a command type in a spinner
 * whose position is the type code, fills in only the inputs that type needs, and can pick dates
 * through a nested date dialog. On OK the command is assembled and validated, then sent by
 * CreateCommandTask with the caller's listener. SelectTypeListener sets which inputs are visible,
 * and createCommand relies on that visibility when it validates the email. The OK handler is
 * attached in show, so the dialog closes only when a command was actually created.
 */
package ru.torteza.pay.gui.mon.command;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import ru.torteza.pay.R;
import ru.torteza.pay.app.Logger;
import ru.torteza.pay.gui.BaseFragmentActivity;
import ru.torteza.pay.tasks.UniversalTaskListener;
import ru.torteza.pay.util.TimeCondition;

import slat.model.Command;

public class CommandCreateDialog extends AlertDialog {

    private Spinner type;

    private LinearLayout execLayout;

    private CheckBox rebootCheckBox;

    private EditText execute;

    private EditText email;

    private EditText sendLog;

    private EditText text;

    /**
     * Views shown or hidden by command type. The execute date field is not in this list, so it
     * stays visible for every type.
     */
    private List<View> listView;

    private BaseFragmentActivity context;

    private View layout;

    private int pointId;

    private UniversalTaskListener<Command> listener;

    public CommandCreateDialog(BaseFragmentActivity context, int pointId, UniversalTaskListener<Command> listener) {
        super(context);
        this.context = context;
        this.pointId = pointId;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Title, view and buttons are set before super.onCreate, because AlertDialog builds its
        // content from them during onCreate.
        layout = LayoutInflater.from(context).inflate(R.layout.layout_command_create, null);
        setTitle(R.string.cmd_create);
        setView(layout);

        // Null listeners leave the default behaviour, which dismisses the dialog; the real OK
        // handler replaces it in show.
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (OnClickListener) null);
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.preferences_printer_ok), (OnClickListener) null);

        super.onCreate(savedInstanceState);

        type = (Spinner) findViewById(R.id.command_create_type);
        // Spinner positions must match the type constants at the bottom of this class, because the
        // position itself is used as the command type.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.spinner_item,
                context.getResources().getStringArray(R.array.commands_type));
        type.setAdapter(adapter);
        type.setOnItemSelectedListener(new SelectTypeListener());

        execute = (EditText) findViewById(R.id.command_create_execute);
        sendLog = (EditText) findViewById(R.id.command_create_send_log);
        email = (EditText) findViewById(R.id.command_create_email);
        text = (EditText) findViewById(R.id.command_create_text);
        rebootCheckBox = (CheckBox) findViewById(R.id.command_create_reboot);
        execLayout = (LinearLayout) findViewById(R.id.command_create_sendlayout);
        ImageButton selectDateExec = (ImageButton) findViewById(R.id.command_create_execselect);
        ImageButton selectDateSend = (ImageButton) findViewById(R.id.command_create_sendselect);

        listView = new ArrayList<>();
        listView.add(execLayout);
        listView.add(email);
        listView.add(text);
        listView.add(rebootCheckBox);

        selectDateExec.setOnClickListener(new DateSelect(execute));
        selectDateSend.setOnClickListener(new DateSelect(sendLog));

        java.text.DateFormat dateFormat = DateFormat.getDateFormat(context);
        // The default execute-till date is now plus 86,400,000 ms (24 h), and the default log date
        // is today, both in the device's short date format.
        Date tomorrow = new Date(new Date().getTime() + 24 * 60 * 60 * 1000);
        execute.setText(dateFormat.format(tomorrow));
        sendLog.setText(dateFormat.format(new Date()));
    }

    @Override
    public void show() {
        super.show();
        // getButton returns the button only once show has built the dialog. Replacing its listener
        // here keeps the dialog open when validation fails.
        getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new PositiveClick());
    }

    /**
     * Returns true only after the creation task has been started. It returns false if the execute
     * date can't be parsed or the visible email is invalid, and the dialog then stays open.
     */
    private boolean createCommand() {

        boolean created = false;

        try {
            java.text.DateFormat dateFormat = DateFormat.getDateFormat(context);

            Command command = new Command();
            command.setPoint(pointId);
            // The spinner position is sent as the command type, so the array order defines the
            // codes.
            command.setCommandType((short) type.getSelectedItemPosition());
            java.util.Date date = dateFormat.parse(execute.getText().toString());
            // The execute date is parsed back from the locale format it was shown in, then
            // converted to java.sql.Date.
            command.setExecuteTill(new java.sql.Date(date.getTime()));

            if (email != null) {
                String emailValue = email.getText().toString();

                if (email.getVisibility() != View.VISIBLE || emailValue.matches("(?=.{2,128}$).+@.+\\..+")) {

                    // Fills the parameters each type needs. The first parameter holds the email,
                    // the command text or the log date, depending on the type.
                    switch (type.getSelectedItemPosition()) {
                        case REBOOT:
                            command.setReboot(true);
                            break;
                        case SEND_JAVA_DUMP:
                        case SEND_INFO_HWD:
                        case SEND_SCREEN:
                        case SEND_ALL_SCREENS:
                        case SEND_PROC_LIST:
                        case SEND_NET_STAT:
                        case SEND_ECARD_DATA:
                        case PRINT_ZREPORT_MEM:
                            command.setParam1(emailValue);
                            break;
                        case SEND_ALL_LOGS:
                        case SEND_LOG:
                            // For log types, the first parameter is the log date as yyyy-MM-dd and
                            // the second is the email.
                            command.setParam1(formatForPg(sendLog.getText().toString()));
                            command.setParam2(emailValue);
                            break;
                        case EXEC_CMD:
                            command.setParam1(text.getText().toString());
                            command.setReboot(rebootCheckBox.isChecked());
                            break;
                        case TERMINAL_OFF:
                        case UPDATE_JAVA:
                        case UPDATE_BILL_ACCEPTOR:
                        case UPDATE_PS:
                            // These types carry no parameters beyond type, point and execute date.
                            break;
                        case CHECK_DISK:
                        case FORMAT_DATA:
                            command.setReboot(rebootCheckBox.isChecked());
                            break;
                        case USSD_CMD:
                            command.setParam1(text.getText().toString());
                            break;
                        case SEND_SMS:
                            command.setParam1(text.getText().toString());
                    }

                    new CreateCommandTask(command, listener).execute();
                    Logger.i("New command: " + command.toString());
                    created = true;
                } else {
                    email.setError(context.getString(R.string.cmd_incorrect_email));
                }
            }
        } catch (ParseException ex) {
            // incorrect format date
        }

        return created;
    }

    /**
     * Parses a date shown in the device's short format and writes it again as yyyy-MM-dd, so the
     * value sent no longer depends on the locale.
     */
    private String formatForPg(String data) throws ParseException {
        java.text.DateFormat dateFormat = DateFormat.getDateFormat(context);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        java.util.Date date = dateFormat.parse(data);
        return format.format(date);
    }

    private class DateSelect implements View.OnClickListener {

        private EditText editText;

        DateSelect(EditText et) {
            editText = et;
        }

        @Override
        public void onClick(View v) {
            new SelectDateDialog(editText).show();
        }
    }

    /**
     * Date picker dialog that writes the chosen date into the target field, in the same locale
     * format that createCommand later parses.
     */
    private class SelectDateDialog extends AlertDialog {

        private DatePicker datePicker;

        private EditText editText;

        SelectDateDialog(EditText view) {
            super(context);
            editText = view;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            View layout = LayoutInflater.from(context).
                    inflate(R.layout.layout_date_select, null);
            setTitle(R.string.cmd_select_date);
            setView(layout);

            setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (OnClickListener) null);
            setButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.ok), (OnClickListener) null);

            super.onCreate(savedInstanceState);

            datePicker = (DatePicker) findViewById(R.id.date_select);
        }

        @Override
        public void show() {
            super.show();

            Calendar calendar = Calendar.getInstance();
            // The picker starts at the current day plus one and can't go below the current time.
            datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DATE) + 1, null);
            datePicker.setMinDate(new Date().getTime());
            // Sets the OK handler after super.show, once the button exists, in the same way as the
            // outer dialog.
            getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editText != null) {
                        java.text.DateFormat dateFormat = DateFormat.getDateFormat(context);
                        // Formatted with the same DateFormat that createCommand parses with, so
                        // the text round-trips.
                        editText.setText(dateFormat.format(TimeCondition.getDateLongFromDatePicker(datePicker)));
                    }
                    dismiss();
                }
            });
        }
    }

    private class PositiveClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (createCommand()) {
                dismiss();
            }
        }
    }

    private class SelectTypeListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Each case sets the at most two inputs that the type uses and hides the rest, which
            // matches what createCommand reads for that type.
            switch (position) { // type item must be in the same order as types from commands_type array
                case REBOOT:
                case TERMINAL_OFF:
                case UPDATE_JAVA:
                case UPDATE_BILL_ACCEPTOR:
                case UPDATE_PS:
                    // Two nulls match no view, so every toggled input is hidden.
                    visibleOnlyView(null, null);
                    break;
                case SEND_ALL_LOGS:
                case SEND_LOG:
                    visibleOnlyView(execLayout, email);
                    break;
                case SEND_JAVA_DUMP:
                case SEND_INFO_HWD:
                case SEND_SCREEN:
                case SEND_ALL_SCREENS:
                case SEND_PROC_LIST:
                case SEND_ECARD_DATA:
                case SEND_NET_STAT:
                case PRINT_ZREPORT_MEM:
                    visibleOnlyView(email, null);
                    break;
                case EXEC_CMD:
                    visibleOnlyView(rebootCheckBox, text);
                    text.setHint(R.string.cmd_text_command);
                    break;
                case USSD_CMD:
                    visibleOnlyView(text, null);
                    text.setHint(R.string.cmd_text_command);
                    break;
                case SEND_SMS:
                    visibleOnlyView(text, null);
                    text.setHint(R.string.cmd_text_message);
                    break;
                case FORMAT_DATA:
                case CHECK_DISK:
                    visibleOnlyView(rebootCheckBox, null);
                    break;
            }
            layout.postInvalidateDelayed(1000L);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }

        /**
         * Shows view1 and view2 and hides every other view in listView; null arguments match
         * nothing.
         */
        private void visibleOnlyView(View view1, View view2) {
            for (View v : listView) {
                v.setVisibility(v != view1 && v != view2 ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * Type codes, equal to positions in the commands_type array; they are used both to switch the
     * visible inputs and as the command type that is sent.
     */
    private static final int REBOOT = 0;

    private static final int SEND_LOG = 1;

    private static final int SEND_ALL_LOGS = 2;

    private static final int EXEC_CMD = 3;

    private static final int CHECK_DISK = 4;

    private static final int FORMAT_DATA = 5;

    private static final int SEND_INFO_HWD = 6;

    private static final int TERMINAL_OFF = 7;

    private static final int SEND_JAVA_DUMP = 8;

    private static final int SEND_SMS = 9;

    private static final int SEND_SCREEN = 10;

    private static final int SEND_ALL_SCREENS = 11;

    private static final int UPDATE_JAVA = 12;

    private static final int SEND_PROC_LIST = 13;

    private static final int UPDATE_BILL_ACCEPTOR = 14;

    private static final int USSD_CMD = 15;

    private static final int UPDATE_PS = 16;

    private static final int SEND_NET_STAT = 17;

    private static final int SEND_ECARD_DATA = 18;

    private static final int PRINT_ZREPORT_MEM = 19;
}
