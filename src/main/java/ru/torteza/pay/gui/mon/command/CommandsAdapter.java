/*
 * Lists a set of commands as rows with a type label, an execution deadline and a status bullet.
 * The constructor sorts the list it is given in place so that the latest execute-till date comes
 * first. After that the adapter keeps that list and reads from it whenever a row is requested.
 */
package ru.torteza.pay.gui.mon.command;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import ru.torteza.pay.R;
import ru.torteza.pay.app.Logger;
import ru.torteza.pay.gui.BaseFragmentActivity;

import slat.model.Command;

public class CommandsAdapter extends BaseAdapter {
    private List<Command> commands;
    private LayoutInflater inflater;

    public CommandsAdapter(BaseFragmentActivity context, List<Command> commands) {
        if (null != commands && !commands.isEmpty()) {
            // Comparing rhs to lhs gives descending order, so a deadline of the 20th lists before
            // one on the 10th. Collections.sort reorders the caller's own list.
            Collections.sort(commands, new Comparator<Command>() {
                @Override
                public int compare(Command lhs, Command rhs) {
                    return rhs.getExecuteTill().compareTo(lhs.getExecuteTill());
                }
            });
        }
        this.commands = commands;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is never asked for a position.
        return (null != commands) ? commands.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return (null != commands) ? commands.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String[] commandTypes = parent.getResources().getStringArray(R.array.commands_type);
        // A new row is inflated on every call and convertView is not reused.
        View v = inflater.inflate(R.layout.layout_command, null);
        if (null != commands && !commands.isEmpty()) {
            Command command = commands.get(position);
            TextView type = (TextView)v.findViewById(R.id.command_type);
            TextView date = (TextView)v.findViewById(R.id.command_date);
            ImageView state = (ImageView)v.findViewById(R.id.command_status);

            Logger.i("command: " + command.getCommandType());
            // The command type indexes the commands_type string array. With a three-entry array,
            // type 2 shows entry 2 and type 3 falls back to undefined_cmd.
            if (command.getCommandType() < commandTypes.length) {
                type.setText(commandTypes[command.getCommandType()]);
            }
            else {
                type.setText(parent.getResources().getString(R.string.undefined_cmd));
            }
            date.setText(command.getExecuteTill().toString());

            int stateId;
            // Status codes map to bullets as follows: 0 is white, 2 yellow, 3 green, and 4 or 5
            // error. Code 6, code 1 and every other value show the delete bullet.
            switch (command.getStatus()) {
                case 0:
                    stateId = R.drawable.bullet_white;
                    break;
                case 2:
                    stateId = R.drawable.bullet_yellow;
                    break;
                case 3:
                    stateId = R.drawable.bullet_green;
                    break;
                case 4:
                case 5:
                    stateId = R.drawable.bullet_error;
                    break;
                case 6:
                    stateId = R.drawable.bullet_delete;
                    break;
                default:
                    stateId = R.drawable.bullet_delete;
                    break;
            }
            state.setImageDrawable(parent.getResources().getDrawable(stateId));
        }
        return v;
    }
}
