/*
 * Maps the integer font indexes used by the widgets' customFont attribute to TTF file paths under
 * the assets fonts folder.
 */
package pk.valletia.gov.rahbar.widget;

public class FontPaths {

    public static final int FONT_REGULAR = 1;
    public static final int FONT_BOLD = 2;
    public static final int FONT_LIGHT = 3;
    public static final int FONT_MEDIUM = 4;
    public static final int FONT_SEMIBOLD = 5;
    public static final int FONT_BOLD_ITALIC = 6;
    public static final int FONT_CUSTOMIZED_URDU = 9;

    public static String getFontPath(int index){
        switch (index){
            case FONT_REGULAR:
                return "fonts/Regular.ttf";

            case FONT_BOLD:
                return "fonts/Bold.ttf";

            case FONT_LIGHT:
                return "fonts/Light.ttf";

            case FONT_MEDIUM:
                return "fonts/Medium.ttf";

            case FONT_SEMIBOLD:
                return "fonts/SemiBold.ttf";

            case FONT_BOLD_ITALIC:
                return "fonts/BoldItalic.ttf";

            // Indexes 7 and 8 have no named constant, and both resolve to the same file.
            case 7:
                return "fonts/jameel.ttf";

            case 8:
                return "fonts/jameel.ttf";

            case FONT_CUSTOMIZED_URDU:
                return "fonts/CustomizedUrduFont.ttf";
        }

        // Any index not listed, such as 0, 10 or a negative number, falls back to the regular font
        // path. This means FontCache always gets a path to try.
        return "fonts/Regular.ttf";
    }

}
