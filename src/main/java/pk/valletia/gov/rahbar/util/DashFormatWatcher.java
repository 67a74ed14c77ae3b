/*
 * Inserts a dash before the fifth character as the user types. The field is limited to digits and
 * dashes, with at most 12 characters. previousLength tracks the field's length between edits, so
 * deletions are let through untouched and only growing text is reformatted.
 */
package pk.valletia.gov.rahbar.util;

import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.EditText;

public class DashFormatWatcher implements TextWatcher {
    private int previousLength;
    private EditText editText = null;

    public DashFormatWatcher(EditText editText) {
        this.editText = editText;

        this.editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Rejects an entire insertion if any character is not a digit or dash.
        this.editText.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> {
            for (int i = start; i < end; i++) {
                if (!Character.isDigit(source.charAt(i)) && !(source.charAt(i) == '-')) {
                    return "";
                }
            }
            return null;
        }, new InputFilter.LengthFilter(12)});
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A shorter field means a deletion; recording the new length and returning lets the user
        // delete the dash without it being added back.
        if (previousLength > editText.getText().length()) {
            previousLength = editText.getText().length();
            return;
        }

        previousLength = editText.getText().length();
        // Typing "1234" then "5" gives "1234-5". If the fifth character typed is itself "-",
        // symbol is empty and "1234-" stays as it is. The setText call re-enters with length 6, so
        // it doesn't loop.
        if (previousLength == 5) {
            String targetString = editText.getText().toString();
            String symbol = "-";
            if (targetString.charAt(targetString.length() - 1) == '-') symbol = "";
            targetString = targetString.substring(0, previousLength - 1) + symbol + targetString.substring(previousLength - 1, targetString.length());
            editText.setText(targetString);
            editText.setSelection(targetString.length());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }


}
