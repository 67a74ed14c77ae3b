/*
 * TextView that takes its typeface from FontCache by a font index. The index is FONT_REGULAR by
 * default, or the customFont attribute of the CustomTextView styleable when inflated from XML.
 * Only a successfully loaded typeface is set. The Urdu index also gets extra line spacing, and the
 * whole step is skipped in the layout editor.
 */
package pk.valletia.gov.rahbar.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class CustomTextView extends TextView {
    public CustomTextView(Context context) {
        super(context);

        applyFont(FontPaths.FONT_REGULAR, context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs, pk.valletia.gov.rahbar.R.styleable.CustomTextView);

        applyFont(ta.getInt(pk.valletia.gov.rahbar.R.styleable.CustomTextView_customFont, FontPaths.FONT_REGULAR), context);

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
                // The text size in pixels is scaled by 0.75, and applyDimension then treats that
                // number as dp. Example: 32px text at density 2 gives 24, which becomes 48px of
                // extra spacing.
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
