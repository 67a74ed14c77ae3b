/*
 * RadioButton that applies a FontCache typeface chosen by font index. The default is FONT_REGULAR,
 * or the customFont attribute of the CustomTextView styleable when the view is built from XML,
 * with or without a default style. The Urdu index also gets extra line spacing derived from the
 * current text size. No font is applied while in the layout editor.
 */
package pk.valletia.gov.rahbar.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RadioButton;

public class CustomRadioButton extends RadioButton {
    public CustomRadioButton(Context context) {
        super(context);

        applyFont(FontPaths.FONT_REGULAR, context);
    }

    public CustomRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs, pk.valletia.gov.rahbar.R.styleable.CustomTextView);

        applyFont(ta.getInt(pk.valletia.gov.rahbar.R.styleable.CustomTextView_customFont, FontPaths.FONT_REGULAR), context);

        ta.recycle();
    }

    public CustomRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // defStyle is passed only to the superclass. customFont is read from attrs alone, so a
        // customFont set only in that style is not seen here.
        TypedArray ta = context.obtainStyledAttributes(attrs, pk.valletia.gov.rahbar.R.styleable.CustomTextView);

        applyFont(ta.getInt(pk.valletia.gov.rahbar.R.styleable.CustomTextView_customFont, FontPaths.FONT_REGULAR), context);

        ta.recycle();

    }

    public void applyFont(int fontindex, Context context) {
        if (isInEditMode()) {
            return;
        }

        Typeface typeface = FontCache.getTypeface(fontindex, context);
        // The typeface goes to setTypeface without a null check, so a failed load is passed in as
        // null. The Urdu spacing step below still runs in that case.
        setTypeface(typeface);

        if (fontindex == FontPaths.FONT_CUSTOMIZED_URDU) {
            // getTextSize is in pixels. Example: a size of 40px gives 30.
            double lineSpacingExtra = getTextSize() * 0.75;
            setLineSpacing((float) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    (float) lineSpacingExtra,
                    getResources().getDisplayMetrics()),
                    1.0f);

            setIncludeFontPadding(true);
        }
    }
}
