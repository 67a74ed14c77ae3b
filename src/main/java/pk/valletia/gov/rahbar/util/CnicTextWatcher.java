/*
 * Formats a 13-digit identity number into 5-7-1 dash-separated groups while the user types. It
 * enables the submit button only when the field holds exactly 15 characters. The constructor
 * installs a character filter and a length cap and starts with the button disabled. onTextChanged
 * then rewrites the text and updates the button on each edit.
 */
package pk.valletia.gov.rahbar.util;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import pk.valletia.gov.rahbar.R;

public class CnicTextWatcher implements TextWatcher {

    private EditText cnicField=null;
    private View submitButton=null;
    private Context context=null;

    public CnicTextWatcher(Context context,EditText cnicField, View submitButton) {
        this.cnicField = cnicField;
        this.submitButton = submitButton;
        this.context=context;
        this.submitButton.setEnabled(false);
        // The first filter rejects an entire insertion if any character is not a digit or dash;
        // returning null accepts it unchanged. The cap of 15 fits 13 digits plus two dashes.
        this.cnicField.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    if (!Character.isDigit(source.charAt(i)) && !(source.charAt(i)=='-')) {
                        return "";
                    }
                }
                return null;
            }
        }, new InputFilter.LengthFilter(15)});
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any exception from the string indexing or setText is printed and ignored, so typing is
        // never interrupted.
        try {
            String text = cnicField.getText().toString().trim();
            String digits = text.replaceAll("-", "").trim();
            // Reformats once 13 digits exist and either no dash is present or index 13 is not a
            // dash. For example, "3520212345671" becomes "35202-1234567-1". The charAt is safe
            // here, since dashes plus 13 digits mean at least 14 characters.
            if(digits.length() >= 13 && (text.length() <= digits.length() || !(text.charAt(13)=='-')))
            {
                // setText calls this method again, but the new text already has the right form, so
                // neither branch fires and the recursion stops.
                cnicField.setText(digits.substring(0, 5) + "-" + digits.substring(5, 12) + "-" + digits.substring(12));
                cnicField.setSelection(cnicField.getText().toString().length());
            }
            else if(digits.length() >= 6 && !(text.charAt(5)=='-'))
            {
                cnicField.setText(digits.substring(0, 5) + "-" + digits.substring(5));
                cnicField.setSelection(cnicField.getText().toString().length());
            }

            if (submitButton !=null) {
                // Only a full 15-character value, such as "35202-1234567-1", turns the button blue
                // and enables it.
                if ((cnicField.getText().toString().trim().replace(" ", "").length() == 15))
                {
                    submitButton.setBackground(context.getResources().getDrawable(R.drawable.bg_round_corner_dialog_btn_blue_1));
                    submitButton.setEnabled(true);
                }
                else
                {
                    submitButton.setBackground(context.getResources().getDrawable(R.drawable.bg_round_corner_dialog_btn_grey_1));
                    submitButton.setEnabled(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }


}
