/*
 * EditText that takes its typeface from FontCache by a font index. The one-argument constructor
 * uses FONT_REGULAR. The XML constructor reads customFont from the CustomTextView styleable and
 * falls back to the same default. For FONT_CUSTOMIZED_URDU it also adds line spacing. Nothing is
 * applied in the layout editor, and when FontCache returns null the current font stays.
 */
package pk.valletia.gov.rahbar.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

public class CustomEditText extends EditText {
    public CustomEditText(Context context) {
        super(context);

        applyFont(FontPaths.FONT_REGULAR, context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs, pk.valletia.gov.rahbar.R.styleable.CustomTextView);

        applyFont(ta.getInt(pk.valletia.gov.rahbar.R.styleable.CustomTextView_customFont, FontPaths.FONT_REGULAR), context);

        // The TypedArray is pooled, so it must be recycled and must not be read after this call.
        ta.recycle();
    }

    public void applyFont(int fontIndex, Context context) {
        if (isInEditMode()) {
            return;
        }

        Typeface typeface = FontCache.getTypeface(fontIndex, context);

        if (typeface != null) {
            setTypeface(typeface);

            if (fontIndex == FontPaths.FONT_CUSTOMIZED_URDU) {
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
}
