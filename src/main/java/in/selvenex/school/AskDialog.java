/*
 * Builds an alert dialog with one vertical text field per hint resource and, on Save, hands the
 * Answer the trimmed texts in hint order; Cancel just closes it.
 */
package in.selvenex.school;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

/**
 * A dialog that asks for one value for each hint.
 */
public class AskDialog {

    public interface Answer {
        /**
         * The values typed, trimmed, in the order of the hints.
         */
        void onAnswer(String[] values);
    }

    public static void show(Context context, int title, int[] hints, final Answer answer) {
        LinearLayout fields = new LinearLayout(context);
        fields.setOrientation(LinearLayout.VERTICAL);
        // Index i ties hint i, field i and value i together; the array is final so the Save
        // listener can reach the fields after the dialog is built.
        final EditText[] inputs = new EditText[hints.length];
        for (int i = 0; i < hints.length; i++) {
            inputs[i] = new EditText(context);
            inputs[i].setHint(hints[i]);
            fields.addView(inputs[i]);
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(fields)
                .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Fields are read only when Save is pressed, so every edit up to then
                        // counts; an empty field gives "", never null, and no hints gives an empty
                        // array.
                        String[] values = new String[inputs.length];
                        for (int i = 0; i < inputs.length; i++) {
                            values[i] = inputs[i].getText().toString().trim();
                        }
                        answer.onAnswer(values);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
