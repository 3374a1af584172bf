/*
 * Shows a title and a number field. OK parses the trimmed text, and a value inside the bounds goes
 * with the caller's obj to the callback before the dialog closes. obj is never read here, only
 * handed back, so the caller can tell which item the number was for.
 */
package com.mivanix.CustomViewes.InputDialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mivanix.aftab8.R;

// asks a number and hands it on only inside min..max; else a Toast and the dialog stays
public class GetNumberDialog extends Dialog {
    private final Object obj;
    private final int min, max;
    private final Callback callback;
    private final String title;

    public interface Callback {
        void onSelect(int number, Object obj);
    }

    public GetNumberDialog(Context context, Object obj, int min, int max, Callback callback, String title) {
        super(context);
        this.obj = obj;
        this.min = min;
        this.max = max;
        this.callback = callback;
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_get_number);
        ((TextView) findViewById(R.id.dlg_get_number_txt_title)).setText(title);
        EditText edtNumber = findViewById(R.id.dlg_get_number_edt_number);
        findViewById(R.id.dlg_get_number_btn_ok).setOnClickListener(v -> {
            try {
                int number = Integer.parseInt(edtNumber.getText().toString().trim());
                // The bounds are inclusive: with min 1 and max 5, "5" is accepted, while "6" or
                // "0" gets the Toast. A value outside int range also fails to parse and lands
                // there.
                if (number >= min && number <= max) {
                    callback.onSelect(number, obj);
                    dismiss();
                    return;
                }
            } catch (NumberFormatException e) {
                // empty or not a number: refused below
            }
            Toast.makeText(getContext(), getContext().getString(R.string.number_between, min, max), Toast.LENGTH_SHORT).show();
        });
    }
}
