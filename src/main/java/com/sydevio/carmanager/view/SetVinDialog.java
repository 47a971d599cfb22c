/*
 * The edit text comes from the layout set in onCreate, so it exists only once the dialog is shown.
 * onClick either closes the dialog on cancel or validates the text and passes it on.
 */
package com.sydevio.carmanager.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.sydevio.carmanager.R;

/**
 * Asks for the 17-character VIN of the vehicle an OBD device sits in. Confirm hands the VIN to
 * the listener, which sends it and dismisses the dialog; cancel just closes it.
 */
public class SetVinDialog extends Dialog implements View.OnClickListener {
    private EditText vinEditText;
    /**
     * Optional; when it is unset, a valid VIN does nothing and the dialog stays open.
     */
    private ClickListenerInterface clickListenerInterface;

    public SetVinDialog(Context context) {
        super(context, R.style.MoreDialog);
    }

    public void setClickListenerInterface(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_set_vin);
        vinEditText = findViewById(R.id.vin_edittext);
        findViewById(R.id.vin_cancel_textview).setOnClickListener(this);
        findViewById(R.id.vin_sure_textview).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every other registered view, that is the confirm button, falls through to validation.
        if (v.getId() == R.id.vin_cancel_textview) {
            dismiss();
            return;
        }
        // Trimming and upper-casing happen before the length check, so seventeen lower-case
        // characters with spaces around them pass and reach the listener in upper case.
        String vin = vinEditText.getText().toString().trim().toUpperCase();
        if (vin.length() != 17) {
            // A wrong length keeps the dialog open and shows a short toast.
            Toast.makeText(getContext(), "请输入17位VIN码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (clickListenerInterface != null) {
            clickListenerInterface.doConfirm(vin);
        }
    }

    public interface ClickListenerInterface {
        void doConfirm(String vin);
    }
}
